/*
 * Shows the latest-messages screen with a back button and a fixed title, and leaves loading the
 * list to MessageListProvider.
 */
package com.velvalin.dailyup;

import android.os.Message;
import android.view.View;

import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.dataprovider.MessageListProvider;

/**
 * 最新留言界面
 */
public class MessageActivity extends BaseActivity2 {

    @Override
    protected void initWidgets() {
        showBackButton(true);
        setTitleText("最新留言");
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void initView(View view) {
         // The provider gets this activity and the root view; no reference to it is kept here.
         new MessageListProvider(this, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

}
