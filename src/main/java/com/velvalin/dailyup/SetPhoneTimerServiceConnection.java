/*
 * Receives the GetCodeTimerService binder for SetPhoneVerifyActivity, stores it in the activity
 * and configures it, then decides how to drive the countdown. The static
 * SetPhoneVerifyActivity.lastCode records which phone number the running timer belongs to.
 */
package com.velvalin.dailyup;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velvalin.dailyup.servise.GetCodeTimerService;

class SetPhoneTimerServiceConnection implements ServiceConnection {
    final SetPhoneVerifyActivity activity;
    SetPhoneTimerServiceConnection(SetPhoneVerifyActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Nothing is cleared here, so activity.timerBinder keeps the old binder after a disconnect.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.timerBinder = (GetCodeTimerService.TimerBinder) service;
        activity.timerBinder.setStopWhenIdle(false);
        activity.timerBinder.setHandler(activity.countdownHandler);
        activity.timerBinder.setTimerType(3);
        // The same phone with a running timer keeps counting unless its remaining time lies
        // outside 0 to 120; a different phone takes over the running timer and resets it; with no
        // timer running, it starts fresh.
        if(SetPhoneVerifyActivity.lastCode.equals(activity.phone) && activity.timerBinder.isRunning()){
            activity.readSecondText.setEnabled(false);
            int seconds = activity.timerBinder.getRemainingTime(3);
            if(seconds < 0 || seconds >= 121) {
                activity.timerBinder.resetTime(3);
            }
        }else if(!SetPhoneVerifyActivity.lastCode.equals(activity.phone) && activity.timerBinder.isRunning()){
            SetPhoneVerifyActivity.lastCode = activity.phone;
            activity.timerBinder.resetTime(3);
        }else{
            SetPhoneVerifyActivity.lastCode = activity.phone;
            activity.timerBinder.startTimer();
        }
				
    }
    
}
