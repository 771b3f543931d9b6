/*
 * Sorts Area objects through compareLetters, which SortAdapter reuses so that areas and schools
 * share one order.
 */
package com.velvalin.dailyup.widget.sortlistview;

import com.velvalin.dailyup.model.Area;

import java.util.Comparator;

/**
 * Orders areas by their sort letter, "#" (no letter) last.
 */
public class PinyinComparator implements Comparator<Area> {

    @Override
    public int compare(Area o1, Area o2) {
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    static int compareLetters(String a, String b) {
        if ("#".equals(a) && !"#".equals(b)) {
            return 1;
        }
        if ("#".equals(b) && !"#".equals(a)) {
            return -1;
        }
        // Otherwise this is plain String order: two "#" values compare equal, and uppercase
        // letters come before lowercase ones.
        return a.compareTo(b);
    }
}
