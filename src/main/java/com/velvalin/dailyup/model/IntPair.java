/*
 * Holds two ints, first and second, each written through its own setter and 0 until then.
 */
package com.velvalin.dailyup.model;

/**
 * A pair of ints.
 */
public class IntPair {

    private int first;
    private int second;

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
