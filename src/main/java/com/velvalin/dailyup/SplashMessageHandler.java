/*
 * Applies splash screen updates for SplashActivity by message code. 3 loads the ad image from the
 * URL in obj, and 5 shows the countdown. 6 and 7 hide the countdown layout and make the ad
 * unclickable, 8 sets clickability by stage and shows the ad, and 9 shows the countdown layout. 1
 * and 2 go to main only at zero, and any other code, 4 included, goes to main at once.
 */
package com.velvalin.dailyup;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SplashMessageHandler extends Handler {

    final SplashActivity activity;

    SplashMessageHandler(SplashActivity activity) {

        super();

        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (activity.secondsLeft == 0) {
                    activity.jumpToMain();
                }
                break;
            case 2:
                // The label is updated before the zero check, so 0 is shown just as the app goes
                // to main.
                activity.countDownText.setText("" + activity.countdown);
                if (activity.countdown == 0) {
                    activity.jumpToMain();
                }
                break;
            case 3:
                String url = (String) msg.obj;
                activity.bitmapUtils.display(activity.adImageView, url);
                break;
            case 5:
                activity.countDownText.setText("" + activity.countdown);
                break;
            case 6:
                activity.countDownLayout.setVisibility(View.GONE);
                activity.adImageView.setOnClickListener(null);
                break;
            case 7:
                activity.adImageView.setOnClickListener(null);
                activity.countDownLayout.setVisibility(View.GONE);
                break;
            case 8:
                if(msg.obj != null){
                    int stage = (Integer) msg.obj;
                    // With stage 2 the activity itself becomes the click listener; the ad is made
                    // visible even when obj is null.
                    if (stage == 2) {
                        activity.adImageView.setOnClickListener(activity);
                    } else if (stage == 3) {
                        activity.adImageView.setOnClickListener(null);
                    }
                }
                activity.adImageView.setVisibility(View.VISIBLE);
                break;
                case 9:
                	activity.countDownLayout.setVisibility(View.VISIBLE);
                	break;
            default:
                activity.jumpToMain();
                break;
        }
    }
}
