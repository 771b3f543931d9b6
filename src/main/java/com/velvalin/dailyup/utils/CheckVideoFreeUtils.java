/*
 * Decides whether a video may be played, then starts either the player or a subscribe prompt.
 * requestSubscribeStatus asks the server about the user's subscription to the video's teacher. A
 * subscribed user plays at once; otherwise checkFreeWatch asks for the viewing right and either
 * plays or falls back to showSubscribeDialog. Both requests share one progress dialog, and their
 * callbacks act only while the context Activity is alive. The context must be an Activity, because
 * the callbacks and the navigation calls cast it.
 */
package com.velvalin.dailyup.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.velvalin.dailyup.DealInfoActivity;
import com.velvalin.dailyup.LoginActivity;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.VideoViewPlayingActivity;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.VideoEntity;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 视频免费
 */
public class CheckVideoFreeUtils {
	private Context context;
	/**
	 * Preferences file that, in this class, only showFreeWatchDialog writes to, storing one entry
	 * under each key passed to it.
	 */
	private SharedPreferences prefs;
	/**
	 * One dialog reused by both requests: each request shows it and each callback dismisses it.
	 */
	private JytProgressDialog progressDialog;
	private HttpUtils httpUtils;
	/**
	 * Caller tag read by the login route of showSubscribeDialog; the value "channelvideo" makes
	 * that route pass teacher data to LoginActivity.
	 */
	private String fromWhere;

	public CheckVideoFreeUtils(Context context) {
		this.context = context;
		this.prefs = context
				.getSharedPreferences("teacher_video_record", Activity.MODE_PRIVATE);
		this.progressDialog = new JytProgressDialog(context);
		this.httpUtils = ImageUtils.getHttpUtils();
	}

	/**
	 * 播放视频
	 * 
	 * @param data
	 *            视频的信息。
	 */
	public void playVideo(final VideoEntity data) {
		// Skips both server checks.
		startVideoPlayback(data);
	}

	/**
	 * 请求订阅状态（根据老师ID请求订阅状态）
	 */
	public void requestSubscribeStatus(final VideoEntity data) {
		// Shown before sending. Both onSuccess and onFailure dismiss it, but only while the
		// Activity is still alive.
		UiUtils.showDialog(progressDialog);
		String url = new StringBuffer("https://user.app.example/order/getSubscribeData.do?")
				.append("teacher_id=" + data.getmTeacherId()).toString();
		// buildUrl runs after teacher_id is appended, so its result is the URL actually requested.
		String realUrl = UrlUtils.buildUrl(url, context);
		httpUtils.send(HttpMethod.GET, realUrl,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (UiUtils.isActivityAlive((Activity)context)) {
							UiUtils.dismissDialog(progressDialog);
							try {
								BaseJsonInfo baseInfo = JsonParser.parseBaseJsonInfo(
										responseInfo.result, context);
								// Only code 3000 goes on to read the data; 3201, 3202 and every
								// other code show the same net_no_reason toast.
								if (baseInfo.getErrorCode() == 3000) {
									// A missing body or the literal text "null" ends the flow with
									// no message; the dialog is already dismissed.
									if (baseInfo.getJsonData() != null
											&& !baseInfo.getJsonData().equals("null")) {
										JSONObject jsonobject = new JSONObject(
												baseInfo.getJsonData());
										int subStatus = JsonParser
												.getInt(jsonobject, "sub_status");
										// A sub_status of 0 marks the entity as paid before
										// playback, so the player receives isPay true. Any other
										// value goes to checkFreeWatch, which sends a second
										// request.
										if (subStatus == 0) {
											// 已经订阅了该老师
											data.setmIsPay(true);
											startVideoPlayback(data);
										} else {
											// 未订阅该老师，检测是否有观看权限
											checkFreeWatch(data);
										}
									}
								} else if (baseInfo.getErrorCode() == 3201) {
									UiUtils.showToast(context,
											R.string.net_no_reason);
								} else if (baseInfo.getErrorCode() == 3202) {
									UiUtils.showToast(context,
											R.string.net_no_reason);
								} else {
									UiUtils.showToast(context,
											R.string.net_no_reason);
								}
							} catch (JSONException e) {
								// Parse failures are only printed: the user sees no toast and
								// nothing plays.
								e.printStackTrace();
							} catch (DataParseException e) {
								e.printStackTrace();
							} catch (NetworkException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						// A network failure only closes the dialog and shows no message.
						if (UiUtils.isActivityAlive((Activity)context)) {
							UiUtils.dismissDialog(progressDialog);
						}
					}
				});
	}

	/**
	 * 检测用户是否有免费观看视频的权限
	 * 
	 * @param data
	 *            视频的数据。
	 */
	public void checkFreeWatch(final VideoEntity data) {
		// 未登录时直接弹出订阅框
		if (!isLoggedIn()) {
			// 显示订阅框
			showSubscribeDialog(data);
			// A logged-out user gets no request and no progress dialog.
			return;
		}
		UiUtils.showDialog(progressDialog);
		String url = new StringBuffer(ApiConfig.getFreeWatchCheckUrl())
				.append("&teacherId=" + data.getmTeacherId()).toString();
		url = UrlUtils.buildUrl(url, context);
		LogUtils.d("log_isSurefree_Url:" + url);
		httpUtils.send(HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (UiUtils.isActivityAlive((Activity)context) && UiUtils.isActivityAlive((Activity)context)) {
							UiUtils.dismissDialog(progressDialog);
							try {
								BaseJsonInfo baseInfo = JsonParser.parseBaseJsonInfo(
										responseInfo.result, context);
								if (baseInfo.getErrorCode() == 3000) {
									if (baseInfo.getJsonData() != null
											&& !baseInfo.getJsonData().equals("null")) {
										JSONObject jsonobject = new JSONObject(
												baseInfo.getJsonData());

										// If rightToWatchVideo is absent, nothing further happens.
										// A value of 1 plays the video, and any other value, such
										// as 0, shows the subscribe prompt.
										if (jsonobject
												.has("rightToWatchVideo")) {
											int watch = jsonobject
													.getInt("rightToWatchVideo");
											if (watch == 1) {
												// 允许播放
												startVideoPlayback(data);
											} else {
												// 不允许观看,提示是否要订阅老师
												// 显示订阅框
												showSubscribeDialog(data);
											}
										}
									}
								} else if (baseInfo.getErrorCode() == 3201) {
									UiUtils.showToast(context,
											R.string.net_no_reason);
								} else if (baseInfo.getErrorCode() == 3202) {
									UiUtils.showToast(context,
											R.string.net_no_reason);
								} else {
									UiUtils.showToast(context,
											R.string.net_no_reason);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (DataParseException e) {
								e.printStackTrace();
							} catch (NetworkException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						if (UiUtils.isActivityAlive((Activity)context)) {
							UiUtils.dismissDialog(progressDialog);
						}
					}
				});
	}

	/**
	 * 播放视频
	 * 
	 * @param data
	 *            视频的数据。
	 */
	private void startVideoPlayback(VideoEntity data) {
		// A null entity does nothing.
		if (data != null) {
			String urls = CryptoUtils.decrypt(data.getUrl(), true); // 解密
			Log.d("testapp", "解密地址：" + urls);
			// Overwrites the entity's url with the decrypted value, so the caller's object now
			// holds the decrypted address as well.
			data.setUrl(urls);
			Intent intent = new Intent(context,VideoViewPlayingActivity.class);
			intent.putExtra("videoinfo", data);
			UiUtils.startActivity((Activity)context,intent);
		}
	}

	/**
	 * 显示免费观看弹出框
	 * @param key
	 * 			保存老师ID所用的键
	 * @param data
	 *            视频实体类
	 */
	private void showFreeWatchDialog(final String key, final VideoEntity data) {
		JytAlertDialog
				.showDialog(context,
						"",
						"每个教师可免费观看3次",
						"确定",
						true,
						true,
						new JytAlertDialog.OnConfirmListener() {

							@Override
							public void onConfirm() {
								// 记录该教师的ID
								SharedPreferences.Editor editor = prefs.edit();
								// Stores the teacher id under the key the caller passed; commit
								// writes synchronously and returns only after the write.
								editor.putString(key, data.getmTeacherId());
								editor.commit();
							}
						});
	}
	
	/**
	 * 判断用户是否登录
	 * 
	 */
	public boolean isLoggedIn() {
		return UserInfoCache.getInstance(context).isLoggedIn();
	}
	
	/**
	 * 显示订阅框
	 * @param data
	 *            视频的数据。
	 */
	public void showSubscribeDialog(final VideoEntity data) {
		JytAlertDialog.showDialog(context, "订阅该老师", "才可以继续观看呦~~",
				"去订阅", true, true,
				new JytAlertDialog.OnConfirmListener() {

					@Override
					public void onConfirm() {
						// Login is checked again when the user confirms, not when the dialog
						// opened, so a user who logged in meanwhile goes to DealInfoActivity.
						if (UserInfoCache.getInstance(context).isLoggedIn()) {
							// 去订阅界面,需要知道其老师的姓名和ID和科目
							Intent i = new Intent(context,DealInfoActivity.class);
							try {
								i.putExtra("teacherID", ""
										+ data.getmTeacherId());
							} catch (Exception e) {
								i.putExtra("teacherID", "0");
							}
							Log.d("testapp",
									"teacherID="
											+ Integer.parseInt(data
													.getmTeacherId()));
							// DealInfoActivity receives the teacher's id, name and subject as
							// string extras.
							i.putExtra("teacherName", data.getTeacherName());
							i.putExtra("teacherSubject",
									data.getTeacherSuject());
							UiUtils.startActivity((Activity)context,i);
						} else {
							// 跳转到登录页面
							Intent intent = new Intent(context,LoginActivity.class);
							// Teacher data is forwarded only for the "channelvideo" tag, as one
							// comma-joined string such as "12,name,subject"; a null entity skips
							// it.
							if ("channelvideo"
									.equals(fromWhere) && data != null) {
								String strFrom = data.getmTeacherId() + ","
										+ data.getTeacherName() + ","
										+ data.getTeacherSuject();
								intent.putExtra("fromwhere", strFrom);
							}
							UiUtils.startActivity((Activity)context,intent);
							// Clearing the tag here means the next login prompt forwards no
							// teacher data unless setFromWhere is called again. The logged-in
							// route leaves the tag unchanged.
							fromWhere = "";
						}
					}
				});
	}
	
	public String getFromWhere() {
		return fromWhere;
	}

	/**
	 * Returns this so a call can follow in the same expression, for example
	 * setFromWhere("channelvideo").showSubscribeDialog(data).
	 */
	public CheckVideoFreeUtils setFromWhere(String fromWhere) {
		this.fromWhere = fromWhere;
		return this;
	}

	/**
	 * Names the package screen uses: the caller tag (setFromWhere), whether the viewing right must
	 * be asked for (only for a logged-in user) and the subscribe prompt for a video that may not be
	 * watched.
	 */
	public CheckVideoFreeUtils setSource(String source) {
		return setFromWhere(source);
	}

	public boolean needCheck() {
		return isLoggedIn();
	}

	public void handleVideo(VideoEntity data) {
		showSubscribeDialog(data);
	}
}
