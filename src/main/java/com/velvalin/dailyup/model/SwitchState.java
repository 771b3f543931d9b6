/*
 * Pairs a month count with a price and an on/off flag for one option, each with a plain getter and
 * setter.
 */
package com.velvalin.dailyup.model;

/**
 * A month/price option of the subscription screen: sourceId months, sortOrder price.
 */
public class SwitchState {

    private boolean enabled;
    /**
     * Price as an int, so it cannot hold a fraction; 0 until set.
     */
    private int sortOrder;
    private int sourceId;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
