/*
 * Shares an ImageItem to WeChat, QQ, Qzone or Weibo. The item's fields are reused across
 * platforms: title and subtitle become the message text, description becomes the link, url becomes
 * the image, and position chooses the target. The constructor registers the WeChat API and creates
 * the Tencent instance. shareByType then routes by position to one platform method, and each
 * method checks whether its client is installed before sending. Results from QQ and Qzone come
 * back through listener objects that toast and report events.
 */
package com.velvalin.dailyup.dataprovider;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.ImageItem;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.BitmapUtils2;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.lidroid.xutils.BitmapUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 
 * @ClassName ShareHelper
 * @Description 各种分享的帮助类
 *
 */
public class ShareHelper {

	/**
	 * The QQ, Qzone and Weibo paths cast this to Activity, so for those calls the helper must be
	 * built with an Activity.
	 */
	Context context;
	/**微信相关*/
	private IWXAPI wxApi;
	/**qq相关*/
	private Tencent mTencent;
	private String appId = "YOUR_QQ_APP_ID";
	/**
	 * Holds the file name of the cached image found by the last WeChat share.
	 */
	String imagePath = "";
	private BitmapUtils imageLoader;
	/**分享对象*/
	private ImageItem shareInfo;
	/**微博相关*/
	IWeiboShareAPI weiboApi;
	
	Bitmap thumbBitmap;
	/**
	 * WeChat is created and registered with the application context. Tencent gets the context as
	 * passed.
	 */
	public ShareHelper(Context context,ImageItem shareInfo) {
		this.context = context;
		this.shareInfo = shareInfo;
		wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		mTencent = Tencent.createInstance(appId, context);
		imageLoader= ImageUtils.getBitmapUtils(context);
	}
	
	/**
	 * @Title shareByType
	 * @Description 分享到不同的位置
	 */
	public void shareByType(){
		// Position 1 is a WeChat chat, 2 is WeChat Moments, 3 is QQ and 4 is Qzone. Position 5
		// deliberately does nothing, and any other value shows an error toast.
		switch (shareInfo.getPosition()) {
		case 1:
			shareToWeChat();
			break;
		case 2:
			shareToWeChat();
			break;
		case 3:
			shareToQq();
			break;
		case 4:
			shareToQzone();
			break;
		case 5:
			break;
		default:
			Toast.makeText(context.getApplicationContext(),"分享出错啦", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/**
	 * @Title shareToWeChat
	 * @Description 分享到微信
	 */
	public void shareToWeChat() {
		if(!isWeChatAvailable()){
			 UiUtils.showToastText(context, "客户端未安装");
		}else{
			WXWebpageObject webpage = new WXWebpageObject();
			// The item's description field carries the link that the shared card opens.
			webpage.webpageUrl = shareInfo.getDescription();
			WXImageObject mWXImageObject = new WXImageObject();
			mWXImageObject.setImagePath(shareInfo.getUrl());
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// For Moments (position 2) the subtitle is used as the title. For a chat the title is
			// used, and the subtitle is always the description.
			if(shareInfo.getPosition()==2){
			msg.title = shareInfo.getSubtitle();
			}else{
			msg.title = shareInfo.getTitle();
			}
			msg.description = shareInfo.getSubtitle();
			// Thumbnail selection works in three steps. With no image URL the launcher icon is
			// used. Otherwise the image's file in the disk cache is decoded from IMG_CACHE_DIR,
			// and a selected item gets toThumbnail while an unselected one is scaled within
			// 320x720. Any exception during lookup or decoding falls back to the launcher icon.
			if(TextUtils.isEmpty(shareInfo.getUrl())) {
				thumbBitmap  = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);
			} else {
				try{
					imagePath = imageLoader.getBitmapFileFromDiskCache(shareInfo.getUrl()).getName();
					if (shareInfo.isSelected()) {
						
						thumbBitmap  = BitmapUtils2.toThumbnail(BitmapFactory.decodeFile(AppConstants.IMG_CACHE_DIR+imagePath),15);
					}else{
						
						thumbBitmap  = BitmapUtils2.toScaledThumbnail(BitmapFactory.decodeFile(AppConstants.IMG_CACHE_DIR+imagePath), 320, 720,15);
					}
				}catch (Exception e) {
					thumbBitmap  = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);
				}
			} 
			msg.setThumbImage(thumbBitmap);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current millisecond time serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Only position 1 selects a chat. Any other position sent here goes to Moments.
			req.scene = shareInfo.getPosition()==1?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;//判断是好友分享还是朋友圈分享
			wxApi.sendReq(req);
		}
	}
	
	/**
	 * @Title isWeChatAvailable
	 * @Description 判断微信是否可用
	 */
	public boolean isWeChatAvailable(){
		// WeChat counts as available only if it is installed and also supports the SDK API.
		return wxApi.isWXAppInstalled()&&wxApi.isWXAppSupportAPI();
	}
	
	/**
	 * @Title shareToQq
	 * @Description 分享到qq
	 */
	public void shareToQq(){
		if(!isQqInstalled()){
			 UiUtils.showToastText(context, "客户端未安装");
		}else{
			final Bundle params = new Bundle();
			 params.putInt("req_type", 1);
			 params.putString("title", shareInfo.getTitle());
			 params.putString("summary", shareInfo.getSubtitle());
			 // As in the WeChat path, the description is the target link and the url is the image.
			 params.putString("targetUrl", shareInfo.getDescription());
			 params.putString("imageUrl",shareInfo.getUrl());
			 params.putString("appName", shareInfo.getHint());
			 // QqShareListener receives this helper and reads its context when QQ returns.
			 mTencent.shareToQQ((Activity) context, params, new QqShareListener(this));
		}
	}

	/**
	 * @Title shareToQzone
	 * @Description 分享到qqQzone
	 */
	public void shareToQzone(){
		if(!isQqInstalled()){
			 UiUtils.showToastText(context, "客户端未安装");
		}else{
				Bundle params = new Bundle();
				// Qzone expects a list of image URLs, so the single image is wrapped in a
				// one-element list.
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(shareInfo.getUrl());
				params.putInt("req_type", 1);
				params.putString("title", shareInfo.getTitle());
				params.putString("summary", shareInfo.getSubtitle());
				params.putString("targetUrl", shareInfo.getDescription());
				params.putStringArrayList("imageUrl", imageUrls);
				mTencent.shareToQzone((Activity) context, params, new QzoneShareListener());
		}
	}

	/**
	 * @Title shareToWeibo
	 * @Description 分享到新浪微博
	 */
	public void shareToWeibo(){
		  // The Weibo message carries only the fixed text object built below.
		  WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		weiboMessage.textObject = createTextObject();

          SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
          request.transaction = String.valueOf(System.currentTimeMillis());
          request.multiMessage = weiboMessage;

          weiboApi.sendRequest((Activity) context, request);
	}

	private TextObject createTextObject() {
		TextObject textObject = new TextObject();
		textObject.text = "发送请求消息到微博，唤起微博分享界面";
		return textObject;
	}
	// 创建微博图片消息对象。
	  private ImageObject createImageObject() {
		  return new ImageObject();
	}
	/**
	 * Mirrors QqShareListener but reads the enclosing helper's context directly and reports
	 * "share_qzone_*" events.
	 */
	class QzoneShareListener implements IUiListener{

			@Override
			public void onCancel() {
				UiUtils.showToastText(context, context.getString(R.string.share_cancle));
				UrlUtils.reportEvent(context, "share_qzone_failed");
			}

			@Override
			public void onComplete(Object response) {
				UiUtils.showToastText(context, context.getString(R.string.share_sucess));
				UrlUtils.reportEvent(context, "share_qzone_succeed");
			}

			@Override
			public void onError(UiError e) {
				com.lidroid.xutils.util.LogUtils.e("shareErro"+e.errorDetail);
				UiUtils.showToastText(context, context.getString(R.string.share_fail));
				UrlUtils.reportEvent(context, "share_qzone_failed");
			}
	 		
	 	}
	/**
	 * @Title isQqInstalled
	 * @Description 判断qq是否可用
	 */
	public boolean isQqInstalled(){
		try {  
            // The package lookup succeeds or throws. With GET_UNINSTALLED_PACKAGES, a QQ package
            // removed with its data kept is still found and counts as installed.
            context.getPackageManager().getApplicationInfo("com.tencent.mobileqq",  PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {  
            return false;
        } 
	}
	
}
