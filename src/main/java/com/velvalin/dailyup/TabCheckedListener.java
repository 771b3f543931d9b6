/*
 * Turns tab selection in a radio group into page changes on the activity's content pager, with a
 * smooth scroll to page 0, 1 or 2.
 */
package com.velvalin.dailyup;

import android.widget.RadioGroup;

class TabCheckedListener  implements RadioGroup.OnCheckedChangeListener {


    final WorkRoomsDetailsActivity activity;

    TabCheckedListener(WorkRoomsDetailsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // If the pager is still null, a tab check does nothing.
        if (activity.contentPager != null) {
            // Any other checked id falls through without changing the page.
            switch (checkedId) {
                case R.id.tv_introduction:
                    activity.contentPager.setCurrentItem(0, true);
                    break;
                case R.id.tv_course:
                    activity.contentPager.setCurrentItem(1, true);
                    break;
                case R.id.tv_praise:
                    activity.contentPager.setCurrentItem(2, true);
                    break;
            }
        }
    }
}
