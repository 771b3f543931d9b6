package com.velvalin.dailyup;

import com.velvalin.dailyup.widget.KeyboardListenRelativeLayout;

class KeyboardVisibilityListener implements KeyboardListenRelativeLayout.OnKeyboardStateChangedListener
{
    final AppraiseActivity activity;

    KeyboardVisibilityListener(AppraiseActivity appraiseactivity)
    {
        activity = appraiseactivity;
    }

    @Override
    public void onKeyboardStateChanged(int i)
    {
        switch(i)
        {
        // Only state -3 triggers scrolling; it is posted so it runs later, not inside this
        // callback.
        case -3: 
            activity.handler.post(activity.scrollRunnable);
            break;
        }
    }
}
