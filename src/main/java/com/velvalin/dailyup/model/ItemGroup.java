/*
 * Holds one chapter. Its items are Catalog objects, the same type that holds ItemGroup lists, so
 * the tree nests the two types in turn.
 */
package com.velvalin.dailyup.model;

import java.util.List;

/**
 * A chapter of a course with its sections (Catalog).
 */
public class ItemGroup {

    private int id;
    private List<Catalog> items;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public List<Catalog> getItems() {
        return items;
    }

    public void setItems(List<Catalog> items) {
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
