/*
 * Security settings screen with two rows. The change-password row always opens
 * SetEditPassWordActivity; the bind-phone row opens SetPhoneActivity only while no phone is known.
 * When the cached user has a phone, that row shows the number and hides the arrow; otherwise it
 * shows the arrow. hasPhone records which state is shown and gates the bind row's click. A
 * PayStatusEvent with status 1000 rereads the cache and can switch the row to the bound state.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.PayStatusEvent;
import com.velvalin.dailyup.model.User;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能：安全设置类
 * 
 */
public class SetSecurityActivity extends BaseActivity implements View.OnClickListener
{
	/** 布局根容器 */
	private RelativeLayout titleRoot;
	/** 标题栏左侧控件 */
	private TextView leftBar;
	/** 标题栏中间控件 */
	private TextView middleBar;
	/** 标题栏右侧动作控件 */
	private TextView rightLactionBar;
	private TextView rightBar;
	/** 标题控件 */
	private TextView attachBar;
	private LinearLayout editPasswordLayout;
	private LinearLayout bindPhoneLayout;
	private TextView phoneText;
	private ImageView arrowImage;
	/**
	 * Starts false and is set true by initTitle or onEvent; nothing here sets it back, so once a
	 * phone is shown the bind row stops responding.
	 */
	private boolean hasPhone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_safety);
		initTitleBar();
		initTitle();
		initData();
		bindListeners();
		// Registered after the views are found and set up, so events delivered from here on can
		// update phoneText and arrowImage.
		EventBus.getDefault().register(this);
	}

	private void initTitleBar()
	{
		titleRoot = (RelativeLayout) this.findViewById(R.id.titleRoot);
		leftBar = (TextView) this.findViewById(R.id.leftbar);
		middleBar = (TextView) this.findViewById(R.id.middlebar);
		rightLactionBar = (TextView) this.findViewById(R.id.rightLactionbar);
		rightBar = (TextView) this.findViewById(R.id.rightbar);
		attachBar = (TextView) this.findViewById(R.id.attachbar);
		editPasswordLayout = (LinearLayout) this.findViewById(R.id.ll_edit_password);
		bindPhoneLayout = (LinearLayout) this.findViewById(R.id.ll_bangding_phone);
		phoneText = (TextView) this.findViewById(R.id.tv_myphone);
		arrowImage = (ImageView) this.findViewById(R.id.tv_phone_arrows);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEvent(PayStatusEvent event)
	{
		// Any other status is ignored. Only the bound state is applied here: an empty phone leaves
		// the row as it was.
		if(event.status == 1000)
		{
			UserInfoCache userInfoCache = UserInfoCache.getInstance(this.getApplicationContext());
			User user = userInfoCache.getUserInfo();
			String phone = user.getPhone();
			if(!phone.isEmpty())
			{
				phoneText.setVisibility(View.VISIBLE);
				phoneText.setText(phone);
				arrowImage.setVisibility(View.GONE);
				hasPhone = true;
			}
		}
	}

	private void initTitle()
	{
		middleBar.setText("");
		attachBar.setVisibility(View.VISIBLE);
		attachBar.setText("安全设置");
		setupTitleBar(true, "", R.drawable.btn_back_bg, true);
		// 判断用户是否绑定手机
		UserInfoCache cache = UserInfoCache.getInstance(getApplicationContext());
		User user = cache.getUserInfo();
		// Treats null, the empty string and the literal text "null" all as no phone.
		if (user.getPhone() != null && !"".equals(user.getPhone()) && !user.getPhone().equals("null"))
		{
			phoneText.setVisibility(View.VISIBLE);
			phoneText.setText(user.getPhone());
			arrowImage.setVisibility(View.GONE);
			hasPhone = true;
		} else
		{
			phoneText.setVisibility(View.GONE);
			arrowImage.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{

	}

	/**
	 * 绑定事件监听
	 */
	private void bindListeners()
	{
		editPasswordLayout.setOnClickListener(this);
		bindPhoneLayout.setOnClickListener(this);
	}

	@Override
	protected void onTitleBarClick(View v)
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ll_edit_password:
				Intent intent = new Intent();
				intent.setClass(this, SetEditPassWordActivity.class);
				UiUtils.startActivityWithSlideRight(this, intent);
				UrlUtils.recordClick(getApplicationContext(), "safety_changepassword_click");
				break;
			case R.id.ll_bangding_phone:
				// When a phone is already bound the tap is ignored and no click is recorded.
				if(!hasPhone)
				{
					Intent intent2 = new Intent();
					intent2.setClass(this, SetPhoneActivity.class);
					UiUtils.startActivityWithSlideRight(this, intent2);
					UrlUtils.recordClick(getApplicationContext(), "safety_bindingphone_click");
				}

				break;
			default:
				break;
		}
	}
}
