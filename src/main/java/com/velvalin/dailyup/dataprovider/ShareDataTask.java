/*
 * Sends a ShareEntity's title, content, link and image to the share target its mode names. Mode 5
 * builds a Weibo text message. Every other mode is copied into an ImageItem and passed to
 * ShareHelper.shareByType, which does the rest.
 */
package com.velvalin.dailyup.dataprovider;

import android.app.Activity;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.ImageItem;
import com.velvalin.dailyup.model.ShareEntity;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * Shares a ShareEntity to the target its share mode names: 1 WeChat friend, 2 WeChat moments,
 * 3 QQ, 4 Qzone (these four through ShareHelper), 5 Weibo.
 */
public class ShareDataTask {

	private final Activity activity;
	private final ShareEntity shareEntity;

	public ShareDataTask(Activity activity, ShareEntity shareEntity) {
		this.activity = activity;
		this.shareEntity = shareEntity;
	}

	public void share() {
		// Mode 5 returns here, so ShareHelper never sees it; every other mode falls through,
		// including unknown ones.
		if (shareEntity.getmShareMode() == 5) {
			shareToWeibo();
			return;
		}
		// ShareHelper's fields: description = page link, url = image, subtitle = text, hint = app name.
		ImageItem item = new ImageItem();
		item.setTitle(shareEntity.getmShareTitle());
		item.setSubtitle(shareEntity.getmShareContent());
		item.setDescription(shareEntity.getmShareURl());
		item.setUrl(shareEntity.getmShareImageUrl());
		// An empty app name from the entity falls back to this app's name.
		item.setHint(StringUtils.isEmpty(shareEntity.getmShareAPP()) ? activity.getString(R.string.app_name)
				: shareEntity.getmShareAPP());
		// The selected flag is the reverse of isBigImage; ShareHelper reads it from the item.
		item.setSelected(!shareEntity.isBigImage());
		// The share mode travels as the item's share type, which is how ShareHelper picks the
		// target.
		item.setShareType(shareEntity.getmShareMode());
		new ShareHelper(activity, item).shareByType();
	}

	private void shareToWeibo() {
		IWeiboShareAPI weiboApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		// Without the Weibo client installed a toast shows and nothing is sent.
		if (!weiboApi.isWeiboAppInstalled()) {
			UiUtils.showToastText(activity, "未安装微博客户端");
			return;
		}
		TextObject textObject = new TextObject();
		textObject.text = shareEntity.getmShareTitle() + " " + shareEntity.getmShareContent() + " " + shareEntity.getmShareURl();
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = textObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		weiboApi.sendRequest(activity, request);
	}
}
