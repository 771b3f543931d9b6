/*
 * Declares an empty class with no fields or methods.
 */
package com.velvalin.dailyup.callback;

public class Marker {
}
