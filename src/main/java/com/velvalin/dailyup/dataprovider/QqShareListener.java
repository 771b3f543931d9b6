/*
 * Reports the outcome of a QQ share started by ShareHelper.shareToQq. Each callback shows a toast
 * through the helper's context and reports an analytics event. Cancel and error are both reported
 * as "share_qq_failed", and an error also logs the SDK's error detail.
 */
package com.velvalin.dailyup.dataprovider;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
	final ShareHelper shareHelper;
	QqShareListener(ShareHelper shareHelper) {
		this.shareHelper = shareHelper;
	}
	@Override
	public void onCancel() {
		// The helper's context is used for both the string lookup and the toast, so it must stay
		// valid until QQ returns.
		UiUtils.showToastText(shareHelper.context, shareHelper.context.getString(R.string.share_cancle));
		UrlUtils.reportEvent(shareHelper.context, "share_qq_failed");
	}

	@Override
	public void onComplete(Object response) {
		UiUtils.showToastText(shareHelper.context, shareHelper.context.getString(R.string.share_sucess));
		UrlUtils.reportEvent(shareHelper.context, "share_qq_succeed");
	}

	@Override
	public void onError(UiError e) {
		com.lidroid.xutils.util.LogUtils.e("shareErro"+e.errorDetail);
		UiUtils.showToastText(shareHelper.context, shareHelper.context.getString(R.string.share_fail));
		UrlUtils.reportEvent(shareHelper.context, "share_qq_failed");
	}
}
