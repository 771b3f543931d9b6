/*
 * Holds an int id as the base of the table entity classes.
 */
package com.velvalin.dailyup.database.table;

/**
 * Base of the xUtils table entities: the auto-increment row key.
 */
public class BaseTable {

    private int id;
}
