/*
 * Side-bar touch handler for ChooseAreaActivity: it maps the first character of the touched label
 * to a list position and scrolls there, unless the adapter returns -1.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.sortlistview.SideBar;

class ChooseAreaSideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final ChooseAreaActivity activity;

    ChooseAreaSideBarListener(ChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int i = activity.adapter.getPositionForSection(s.charAt(0));
        if (i != -1)
            activity.listView.setSelection(i);
    }
}
