/*
 * Holds one course of the tree. Its items are ItemGroup chapters, whose own items are Catalog
 * objects again, so the tree alternates between the two types.
 */
package com.velvalin.dailyup.model;

import java.util.List;

/**
 * A course of a teacher with its chapters (ItemGroup), as shown in the course tree.
 */
public class Catalog {

    private int count;
    /**
     * Null until setItems is called; the list is held as given.
     */
    private List<ItemGroup> items;
    private String name;
    private int sortIndex;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ItemGroup> getItems() {
        return items;
    }

    public void setItems(List<ItemGroup> items) {
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
}
