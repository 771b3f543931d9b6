/*
 * Moves the list to the first row of the section for the letter touched on the side bar.
 */
package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.sortlistview.SideBar;

class AreaThreeSideBarListener implements
        SideBar.OnTouchingLetterChangedListener {
    final ChooseAreaThreeActivity activity;

    AreaThreeSideBarListener(ChooseAreaThreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // Only the first character of the touched letter is used. A result of -1 means no section
        // matches, and the list stays where it is.
        int position = activity.adapter
                .getPositionForSection(letter.charAt(0));
        if (position != -1)
            activity.listView.setSelection(position);
    }
}
