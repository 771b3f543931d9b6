/*
 * A Comparator for SchoolModel that applies the same letter rule as PinyinComparator, so schools
 * also end with the "#" group.
 */
package com.velvalin.dailyup.widget.sortlistview;

import com.velvalin.dailyup.model.SchoolModel;

import java.util.Comparator;

/**
 * Orders schools by their sort letter, "#" (no letter) last.
 */
public class SortAdapter implements Comparator<SchoolModel> {

    @Override
    public int compare(SchoolModel o1, SchoolModel o2) {
        return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
