package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.KeyboardListenRelativeLayout;

class KeyboardVisibilityListener implements KeyboardListenRelativeLayout.OnKeyboardStateChangedListener
{
    final AppraiseActivity activity;

    KeyboardVisibilityListener(AppraiseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(int i)
    {
        switch(i)
        {
        // Only the shown state triggers scrolling; it is posted so it runs later, not inside
        // this callback.
        case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW: 
            activity.handler.post(activity.scrollRunnable);
            break;
        }
    }
}
