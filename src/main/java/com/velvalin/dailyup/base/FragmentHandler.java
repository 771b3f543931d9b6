/*
 * Hands each message this handler receives to its fragment's handleMessage;
 * BaseFragment.onDestroyView drops any still queued.
 */
package com.velvalin.dailyup.base;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {
    final BaseFragment fragment;
    
    FragmentHandler(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.handleMessage(msg);
    }
    
}
