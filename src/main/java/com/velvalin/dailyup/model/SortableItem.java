/*
 * Holds one cell of a grid in eight private fields that have getters but no setters or
 * constructor, so only reflective filling such as a JSON mapper can give them values.
 */
package com.velvalin.dailyup.model;

/**
 * A teacher of the sticky teacher grid: count holds the teacher id, rank the subject, key the
 * name, url the school, image the rank title, text the photo path, weight the star rating and
 * label the section title.
 */
public class SortableItem {

    private int count;
    private String image;
    private String key;
    private String label;
    private int rank;
    private String text;
    private String url;
    /**
     * A float, so a rating like 4.5 keeps its half; unset it reads 0.0.
     */
    private float weight;

    public int getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public int getRank() {
        return rank;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public float getWeight() {
        return weight;
    }
}
