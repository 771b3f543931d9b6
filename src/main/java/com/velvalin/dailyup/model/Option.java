/*
 * Holds a reply's code and data text. Both fields are final, so an instance never changes after
 * construction.
 */
package com.velvalin.dailyup.model;

/**
 * A parsed API reply (see JsonUtils.parseResponse): the result code and the JSON text of its
 * data, which callers read as either the label or the data.
 */
public class Option {

    private final int code;
    private final String data;

    public Option(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the same field as getData; the two names are interchangeable.
     */
    public String getLabel() {
        return data;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Option{code=" + code + ", data=" + data + "}";
    }
}
