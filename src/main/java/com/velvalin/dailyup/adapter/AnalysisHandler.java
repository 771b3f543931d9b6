/*
 * Handles messages sent to the question pager's handler: a what=1 message carrying a parsed
 * question opens PaperExamAnalysisActivity with that question, using the owning adapter's context.
 * The no-argument super() binds the handler to the looper of the thread that constructs it.
 */
package com.velvalin.dailyup.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velvalin.dailyup.PaperExamAnalysisActivity;
import com.velvalin.dailyup.model.PaperExamQuestionEntity;

class AnalysisHandler extends Handler {
    final QuestionPagerAdapter mOwner;

    AnalysisHandler(QuestionPagerAdapter owner) {
        super();
        this.mOwner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only code 1 is handled, the code JsonParseTask sends, and msg.obj must then be a
        // PaperExamQuestionEntity or the cast fails.
        switch (msg.what) {
            case 1:
                //接收js传递过来的数据
                PaperExamQuestionEntity paperQuestion = (PaperExamQuestionEntity) msg.obj;
                //启动解析界面
                Intent intent = new Intent();
                intent.putExtra(QuestionPagerAdapter.EXTRA_QUESTION_INFO, paperQuestion);
                intent.setClass(mOwner.mContext, PaperExamAnalysisActivity.class);
                mOwner.mContext.startActivity(intent);
                break;
        }
    }
}
