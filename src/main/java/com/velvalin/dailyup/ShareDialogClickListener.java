/*
 * Click handler for the share dialog's five targets. The first four set a share type from 1 to 4
 * on the activity's shareInfo and hand it to a new ShareHelper; the fifth goes through initWeibo
 * instead. Each target records its own analytics event. The dialog is dismissed after every click,
 * including clicks on ids the switch does not handle.
 */
package com.velvalin.dailyup;

import android.app.AlertDialog;
import android.view.View;

import com.velvalin.dailyup.dataprovider.ShareHelper;
import com.velvalin.dailyup.utils.UrlUtils;

/**
 * 用于精品课视频分享弹窗的点击事件
 * 
 */
class ShareDialogClickListener implements View.OnClickListener {
	final ExcellentCourseDetailsWebViewActivity activity;
	final AlertDialog dialog;

	ShareDialogClickListener(
			ExcellentCourseDetailsWebViewActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_text1:
			// shareInfo belongs to the activity, so the type set here stays on that object until
			// another click changes it; ShareHelper reads it when shareByType runs.
			this.activity.shareInfo.setShareType(1);
			ShareHelper shareHelper1 = new ShareHelper(this.activity,
					this.activity.shareInfo);
			shareHelper1.shareByType();

			UrlUtils.onEvent(this.activity.getApplicationContext(),
					"share_wx_click");
			break;
		case R.id.share_text2:
			this.activity.shareInfo.setShareType(2);
			ShareHelper shareHelper2 = new ShareHelper(this.activity,
					this.activity.shareInfo);
			shareHelper2.shareByType();
			UrlUtils.onEvent(this.activity.getApplicationContext(),
					"share_pyq_click");
			break;
		case R.id.share_text3:
			this.activity.shareInfo.setShareType(3);
			ShareHelper shareHelper3 = new ShareHelper(this.activity,
					this.activity.shareInfo);
			shareHelper3.shareByType();

			// 用于统计分析
			UrlUtils.onEvent(this.activity.getApplicationContext(),
					"share_qq_click");
			break;
		case R.id.share_text4:
			this.activity.shareInfo.setShareType(4);
			ShareHelper shareHelper4 = new ShareHelper(this.activity,
					this.activity.shareInfo);
			shareHelper4.shareByType();
			UrlUtils.onEvent(this.activity.getApplicationContext(),
					"share_qzone_click");
			break;
		case R.id.share_text5:
			// 用于统计分析
			UrlUtils.onEvent(this.activity.getApplicationContext(),
					"share_wb_click");
			this.activity.initWeibo();
			break;

		default:
			break;
		}
		dialog.dismiss();
	}
}
