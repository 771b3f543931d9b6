/*
 * Handles the five buttons of TeacherCourseShowActivity's share dialog. The first four set a share
 * type from 1 to 4 on activity.shareInfo, build a new ShareHelper with it, call shareByType and
 * record a per-channel event. The fifth records its event and calls activity.shareToWeibo instead.
 */
package com.velvalin.dailyup;

import android.app.AlertDialog;
import android.view.View;

import com.velvalin.dailyup.dataprovider.ShareHelper;
import com.velvalin.dailyup.utils.UrlUtils;

class ShareDialogClickListener2
	implements android.view.View.OnClickListener
{

	ShareDialogClickListener2(TeacherCourseShowActivity activity, AlertDialog alertdialog)
	{
		this.activity = activity;
		this.alertdialog = alertdialog;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.share_text1: //微信
			// The type is written into the shared shareInfo before ShareHelper is built, so the
			// helper sees the chosen type. That type also stays on shareInfo after the click.
			activity.shareInfo.setShareType(1);
			(new ShareHelper(activity, activity.shareInfo)).shareByType();
			UrlUtils.recordEvent(activity.getApplicationContext(), "share_wx_click");
			break;
		case R.id.share_text2:// 朋友圈
			activity.shareInfo.setShareType(2);
			(new ShareHelper(activity, activity.shareInfo)).shareByType();
			UrlUtils.recordEvent(activity.getApplicationContext(), "share_pyq_click");
			break;
		case R.id.share_text3:// QQ好友
			activity.shareInfo.setShareType(3);
			(new ShareHelper(activity, activity.shareInfo)).shareByType();
			UrlUtils.recordEvent(activity.getApplicationContext(), "share_qq_click");
			break;
		case R.id.share_text4:// QQ空间
			activity.shareInfo.setShareType(4);
			(new ShareHelper(activity, activity.shareInfo)).shareByType();
			UrlUtils.recordEvent(activity.getApplicationContext(), "share_qzone_click");
			break;
		case R.id.share_text5:// 微博
			UrlUtils.recordEvent(activity.getApplicationContext(), "share_wb_click");
			activity.shareToWeibo();
			break;

		}
		// The dialog is dismissed on every click, including a view whose id matches no case.
		alertdialog.dismiss();
	}

	final TeacherCourseShowActivity activity;
	final AlertDialog alertdialog;
}
