/*
 * A video-playback overlay that inflates a set of notice panels (live ended, replay, no network,
 * error, no Wi-Fi, loading) and shows one at a time. Each show method makes the whole overlay
 * visible and toggles its own panel. When showing, it calls hideOthers so that the other five
 * panels become INVISIBLE. Clicks on back, replay and the three reload buttons go through one
 * shared listener to PlayNoticeListener. All fields are assigned in init by findViewById.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.utils.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PlayNoticeView extends RelativeLayout {
	
	public ImageView getmBackImg() {
		return mBackImg;
	}

	public void setPlayNoticeListener(PlayNoticeListener playNoticeListener){
		this.playNoticeListener=playNoticeListener;
	}

	/*直播结束通知*/
	@ViewInject(R.id.live_end_notice)
	TextView tv;
	@ViewInject(R.id.re_play_iv)
	LinearLayout re_play_iv;
	@ViewInject(R.id.repeat_text)
	TextView repeat_text;
	@ViewInject(R.id.audition_no_net_notice_rl)
	LinearLayout nnet;
	@ViewInject(R.id.no_net_tv)
	TextView no_net_tv;
	@ViewInject(R.id.video_loading_view)
	RelativeLayout loading_rltitle;
	
	@ViewInject(R.id.back_image)
	ImageView mBackImg;
	
	@ViewInject(R.id.no_net_reload_btn)
	TextView btnReloadNet;
	
	
	LinearLayout error;
	TextView error_tv;
	TextView error_reload_btn;
	
	LinearLayout audition_no_wifi_notice_rl;
	
	TextView no_wifi_tv;
	TextView no_wifi_reload_btn;

	
	PlayNoticeListener playNoticeListener;
	public interface PlayNoticeListener{
		 void onBack();
		void onReplay();
		void onReload();
		void onDismiss();
		 }
	
	
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks are dropped until a PlayNoticeListener has been set.
			if(playNoticeListener==null) return;
			switch (v.getId()) {
			case  R.id.back_image:				
				playNoticeListener.onBack();
				break;
			case  R.id.re_play_iv:
				playNoticeListener.onReplay();
				break;
			// The error, no-network and no-Wi-Fi reload buttons all end in the same onReload call.
			case  R.id.error_reload_btn:	
			case  R.id.no_net_reload_btn:
			case  R.id.no_wifi_reload_btn:
				playNoticeListener.onReload();
				break;
			
			}
			
		}
	};
	public PlayNoticeView(Context context) {
		super(context);
		init(context);
	}

	public PlayNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public PlayNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.video_play_splash_layout, this);
		
		tv=(TextView) findViewById(R.id.live_end_notice);
		
		re_play_iv=(LinearLayout) findViewById(R.id.re_play_iv);
		repeat_text=(TextView) findViewById(R.id.repeat_text);
		
		nnet = (LinearLayout) findViewById(R.id.audition_no_net_notice_rl);
		no_net_tv =(TextView) findViewById(R.id.no_net_tv);
		 
		loading_rltitle= (RelativeLayout) findViewById(R.id.video_loading_view);
		mBackImg=(ImageView) findViewById(R.id.back_image);
		
		btnReloadNet=(TextView) findViewById(R.id.no_net_reload_btn);
		
		error = (LinearLayout) findViewById(R.id.audition_error_notice_rl);
		error_tv=(TextView) findViewById(R.id.error_tv);
		error_reload_btn=(TextView) findViewById(R.id.error_reload_btn);
		
		audition_no_wifi_notice_rl    = (LinearLayout) findViewById(R.id.audition_no_wifi_notice_rl);
		no_wifi_tv = (TextView) findViewById(R.id.no_wifi_tv);
		no_wifi_reload_btn = (TextView) findViewById(R.id.no_wifi_reload_btn);
		
		// Runs after every lookup; each of the five bound views must exist in the inflated layout,
		// or findViewById returns null and this call throws.
		bindClickListeners();
	}
	
	private void bindClickListeners() {
		mBackImg.setOnClickListener(clickListener);
		btnReloadNet.setOnClickListener(clickListener);
		no_wifi_reload_btn.setOnClickListener(clickListener);
		re_play_iv.setOnClickListener(clickListener);
		error_reload_btn.setOnClickListener(clickListener);
	}

	public void showLiveEndNotice(String titletext, boolean isShow) {
		// Every show method makes the overlay visible even when isShow is false, so hiding a panel
		// leaves the container itself on screen.
		PlayNoticeView.this.setVisibility(VISIBLE);
		tv.setText(titletext);
		tv.setVisibility(isShow?VISIBLE:GONE);
		hideOthers(tv, isShow);
	}

	public void setNoNetTextAndShow(String text) {
		PlayNoticeView.this.setVisibility(VISIBLE);
		if (!StringUtils.isEmpty(text)) {
			no_net_tv.setText(text);
		}else{
			// An empty text falls back to a fixed message, whereas setReplayTextAndShow keeps the
			// previous text.
			no_net_tv.setText("网络开小差了");
		}
		setNoNetShow(true);
	}
	public void setNoNetShow(boolean isShow) {
		PlayNoticeView.this.setVisibility(VISIBLE);
		nnet.setVisibility(isShow?VISIBLE:GONE);
		hideOthers(nnet, isShow);
	}
	public void setErrorShow(boolean isShow) {
		PlayNoticeView.this.setVisibility(VISIBLE);
		error.setVisibility(isShow?VISIBLE:GONE);
		hideOthers(error, isShow);
	}
	
	
	public void setNoWifiShow(boolean isShow) {
		PlayNoticeView.this.setVisibility(VISIBLE);
		audition_no_wifi_notice_rl.setVisibility(isShow?VISIBLE:GONE);
		hideOthers(audition_no_wifi_notice_rl, isShow);
	}
	
	
	
	public void setLoadingShow(boolean isShow) {
		PlayNoticeView.this.setVisibility(VISIBLE);
		loading_rltitle.setVisibility(isShow?VISIBLE:GONE);
		hideOthers(loading_rltitle, isShow);
	}
	
	
	public void setReplayTextAndShow(String text) {
		PlayNoticeView.this.setVisibility(VISIBLE);
		if (!StringUtils.isEmpty(text)) {
			repeat_text.setText(text);
		}
		setReplayShow(true);
	}
	
	public void setReplayShow(boolean isShow) {
		PlayNoticeView.this.setVisibility(VISIBLE);
		re_play_iv.setVisibility(isShow?VISIBLE:GONE);
		hideOthers(re_play_iv, isShow);
	}
	
	/**
	 * Picks the other panels by the shown view's id. With isShow false nothing else changes:
	 * setLoadingShow(true) leaves loading VISIBLE and five panels INVISIBLE, and
	 * setLoadingShow(false) then makes only loading GONE.
	 */
	private void hideOthers(View view, boolean isShow){
		if(isShow){
			switch (view.getId()) {
			case R.id.live_end_notice:
				setViewsVisible(false, re_play_iv, nnet,loading_rltitle,error,audition_no_wifi_notice_rl);
				break;
			case R.id.re_play_iv:
				setViewsVisible(false, tv , nnet,loading_rltitle,error,audition_no_wifi_notice_rl);
				break;
			case R.id.audition_no_net_notice_rl:
				setViewsVisible(false, re_play_iv,tv,loading_rltitle,error,audition_no_wifi_notice_rl);
				break;
			case R.id.video_loading_view:
				setViewsVisible(false,tv,re_play_iv, nnet,error,audition_no_wifi_notice_rl);
				break;
			case R.id.audition_error_notice_rl:
				setViewsVisible(false,tv,re_play_iv, nnet,loading_rltitle,audition_no_wifi_notice_rl);
				break;
			case  R.id.audition_no_wifi_notice_rl:
				setViewsVisible(false, tv,re_play_iv, nnet,loading_rltitle,error);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * False gives INVISIBLE rather than GONE, so panels hidden this way keep their layout space.
	 */
	public void setViewsVisible(boolean isVisible, View... views) {
		  for (View view : views) {
			  view.setVisibility(isVisible?VISIBLE:INVISIBLE);
		  }

	}

	
	public void setBackImageShow(boolean isShow) {
		// The back image is left out of hideOthers and is controlled only here.
		mBackImg.setVisibility(isShow?VISIBLE:GONE);
	}
	
	
	
	
}
