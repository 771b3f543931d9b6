/*
 * Shows a teacher's information on two swipeable pages, the profile fragment first and the intro
 * fragment second, with a radio-group indicator tied to the ViewPager. initData reads teacherId,
 * teacherStatus and isPay from the intent and exposes them through public getters. The first tab
 * is labelled as a personal profile when teacherStatus is 0 and as studio information for any
 * other value.
 */
package com.velvalin.dailyup;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.velvalin.dailyup.base.BaseActivity;
import com.velvalin.dailyup.fragment.TeacherIntroFragment;
import com.velvalin.dailyup.fragment.TeacherProfileFragment;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.widget.SimpleRadioGroupIndicator4ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息
 * 
 */
public class TeacherInfoActivity extends BaseActivity {
	
	private ViewPager viewPager;
	private SimpleRadioGroupIndicator4ViewPager indicator;
	private TeacherIntroFragment introFragment;
	private TeacherProfileFragment profileFragment;
	private ArrayList<Fragment> fragments = new ArrayList();
	private RadioButton rbProfile;
	/**
	 * Stays empty unless the intent supplies a non-empty teacherId.
	 */
	private String teacherId = "";
	private int teacherStatus = 0;
	private int payStatus = 0;
	
	@Override
	public int getLayoutId() {
		
		return R.layout.activity_info_teacher;
	}
	
	@Override
	protected void initView(View v) {
		
		viewPager = (ViewPager) findViewById(R.id.vp_myView);
		indicator = (SimpleRadioGroupIndicator4ViewPager) findViewById(R.id.indicator_my_couser);
		rbProfile = (RadioButton) findViewById(R.id.btn_myCouser);
		
	}
	
	@Override
	protected void initData() {
		
		if( !StringUtils.isEmpty( getIntent().getStringExtra( "teacherId" ) ) )
			teacherId = getIntent().getStringExtra( "teacherId" );
		teacherStatus = getIntent().getIntExtra( "teacherStatus", 0 );
		// The pay status comes from the "isPay" extra and defaults to 0.
		payStatus = getIntent().getIntExtra( "isPay", 0 );
		if( teacherStatus == 0 )
			rbProfile.setText( "个人资料" );
		else
			rbProfile.setText( "工作室资料" );
		showBackButton( true );
		showTitle( true, "介绍" );
		profileFragment = new TeacherProfileFragment();
		introFragment = new TeacherIntroFragment();
		// The order of these calls fixes the tab order: profile at 0, intro at 1.
		fragments.add( profileFragment );
		fragments.add( introFragment );
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentAdapter adapter = new FragmentAdapter(fragmentManager, fragments);
		viewPager.setAdapter( adapter );
		
		indicator.setViewPager( viewPager );
		// Every branch moves the pager to the reported position, so each index, including one past
		// the two pages, is handled the same way.
		indicator.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled( int i, float v, int i2 ) {
				
			}
			
			@Override
			public void onPageSelected( int i ) {
				
				if( i == 0 ) {
					
					viewPager.setCurrentItem( i );
				} else if( i == 1 ) {
					
					viewPager.setCurrentItem( i );
				} else if( i == 2 ) {
					
					viewPager.setCurrentItem( i );
				} else {
					
					viewPager.setCurrentItem( i );
				}
			}
			
			@Override
			public void onPageScrollStateChanged( int i ) {
				
			}
		} );
		
	}
	
	public static interface OnPageSelectedListener {
		
		public void onPageSelected( int position );
	}
	
	@Override
	protected void handleMessage( Message msg ) {
		
	}
	
	/**
	 * vp适配器
	 * 
	 * 
	 */
	public class FragmentAdapter extends FragmentPagerAdapter {
		
		/**
		 * Holds the list passed in by the activity, so the count and the items follow whatever
		 * that list contains.
		 */
		private List<Fragment> fragments;
		
		public FragmentAdapter( FragmentManager fm, List<Fragment> fragments ) {
			
			super( fm );
			this.fragments = fragments;
		}
		
		@Override
		public Fragment getItem( int position ) {
			
			return fragments.get( position );
		}
		
		@Override
		public int getCount() {
			
			return fragments.size();
		}
	}
	
	public String getTeacherId() {
		
		return teacherId;
	}
	
	public int getTeacherStatus() {
		
		return teacherStatus;
	}
	
	public int getPayStatus() {
		
		return payStatus;
	}
}
