/*
 * Parses the JSON that a question page's JavaScript returns and sends the result as a what=1
 * message to the owning adapter's handler. There AnalysisHandler opens the analysis screen for the
 * question. The task is posted to that same handler, so parsing runs on the handler's thread.
 */
package com.velvalin.dailyup.adapter;

import android.os.Message;
import android.util.Log;

import com.velvalin.dailyup.model.PaperExamQuestionEntity;

import org.json.JSONException;
import org.json.JSONObject;

class JsonParseTask implements Runnable {
    final QuestionPagerAdapter.JsInterface mListener;
    final String mJson;

    JsonParseTask(QuestionPagerAdapter.JsInterface listener, String json) {
        this.mListener = listener;
        this.mJson = json;
    }

    @Override
    public void run() {
        try {
            Log.d("testapp", "试题H5返回json=" + mJson);
            JSONObject jsonObject = new JSONObject(mJson);
            // optInt and optString fall back to 0 and an empty string for missing keys, so JSON
            // without questId still yields the id "0".
            int questId = jsonObject.optInt("questId");
            int videoId = jsonObject.optInt("videoId");
            String subject = jsonObject.optString("subject");
            Message m = new Message();
            PaperExamQuestionEntity entity = new PaperExamQuestionEntity();
            entity.setExamQuesId(questId + "");
            entity.setVideoId(videoId + "");
            entity.setSubject(subject);
            m.obj = entity;
            m.what =1;
            mListener.mOwner.mHandler.sendMessage(m);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
