/*
 * Jumps the list to the first row for the letter touched on the side bar; when
 * getPositionForSection returns -1, the list stays where it is.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.sortlistview.SideBar;

class ChoiceSchoolSideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final ChoiceSchoolLactionActivity activity;

    ChoiceSchoolSideBarListener(ChoiceSchoolLactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int i = activity.adapter.getPositionForSection(s.charAt(0));
        if (i != -1)
            activity.listView.setSelection(i);
    }
}
