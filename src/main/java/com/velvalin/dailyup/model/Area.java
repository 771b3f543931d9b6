/*
 * Holds one row of the table through xUtils column annotations. Fields marked @Transient are left
 * out of database reads and writes, so they start null and must be filled before the list is
 * sorted.
 */
package com.velvalin.dailyup.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * Province, city or county row of the downloaded area database (table "area"; a province has
 * parent 0; cityId is the row's city: itself, or for a county its parent). Pinyin, spelling and sort letters are filled in on the client for the A-Z lists.
 */
@Table(name = "area")
public class Area {

    @Column(column = "id")
    private int id;
    @Column(column = "name")
    private String name;
    @Column(column = "parent")
    private int parent;
    /**
     * pinYin is a stored column, unlike the spellings below, yet setPinyin can overwrite it in
     * memory.
     */
    @Column(column = "pinYin")
    private String pinYin;
    /**
     * Stored per row, so a county's city is on the row itself.
     */
    @Column(column = "cityId")
    private int cityId;
    @Column(column = "parentId")
    private int parentId;
    @Transient
    private String sortLetters;
    @Transient
    private String fullSpell;
    @Transient
    private String firstSpell;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getFullSpell() {
        return fullSpell;
    }

    public void setFullSpell(String fullSpell) {
        this.fullSpell = fullSpell;
    }

    public void setFirstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
    }

    public int getCityId() {
        return cityId;
    }

    public int getParentId() {
        return parentId;
    }

    public String getPinYin() {
        return pinYin;
    }

    /**
     * Spelled with a lower-case y, unlike getPinYin; both touch the same field.
     */
    public void setPinyin(String pinYin) {
        this.pinYin = pinYin;
    }

    /** The full spelling of the name (ChooseCityActivity's name for setFullSpell). */
    public void setSpelling(String spelling) {
        // Writes the same field as setFullSpell, so whichever runs last wins.
        this.fullSpell = spelling;
    }
}
