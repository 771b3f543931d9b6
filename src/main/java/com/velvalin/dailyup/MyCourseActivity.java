/*
 * Hosts three fragment pages in a ViewPager: course, course package and test, in that order.
 * initData builds the fragments, wraps them in CoursePagerAdapter, attaches the adapter to the
 * pager and then binds the radio-group indicator. The indicator's page listener records a tracking
 * event for pages 1 and 2.
 */
package com.velvalin.dailyup;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.fragment.CourseFragment;
import com.velvalin.dailyup.fragment.TestFragment;
import com.velvalin.dailyup.fragment.CoursePackageFragment;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.SimpleRadioGroupIndicator4ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：
* 我的课程
 */
public class MyCourseActivity extends BaseActivity2 {
    private ViewPager viewPager;
    private SimpleRadioGroupIndicator4ViewPager indicator;
    private CourseFragment courseFragment;
    private CoursePackageFragment coursePackageFragment;
    private TestFragment testFragment;
    /**
     * Order here is page order: index 0 is course, 1 course package, 2 test. The position checks
     * in onPageSelected rely on this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    protected void initViews(View rootView) {
        viewPager = (ViewPager) findViewById(R.id.vp_myView);
        indicator = (SimpleRadioGroupIndicator4ViewPager) findViewById(R.id.indicator_my_couser);
    }

    @Override
    protected void initData() {
        showBackButton(true);
        showTitle(true, "我的课程");
        courseFragment = new CourseFragment();
        coursePackageFragment = new CoursePackageFragment();
        testFragment = new TestFragment();
        fragments.add(courseFragment);
        fragments.add(coursePackageFragment);
        fragments.add(testFragment);
        FragmentManager fm = getSupportFragmentManager();
        CoursePagerAdapter adapter = new CoursePagerAdapter(fm,fragments);
        viewPager.setAdapter(adapter);
        // The indicator is bound after the pager has its adapter, and the page listener is set on
        // the indicator rather than on the pager.
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Every position ends in setCurrentItem on the pager; only positions 1 and 2 send
                // a named tracking event first.
                if (position == 0) {
                    viewPager.setCurrentItem(position);
                } else if (position == 1) {
                    UrlUtils.trackEvent(getApplicationContext(), "Mysubscribe_coursepackage_click");
                    viewPager.setCurrentItem(position);
                } else if (position == 2) {
                    UrlUtils.trackEvent(getApplicationContext(), "Mysubscribe_test_click");
                    viewPager.setCurrentItem(position);
                } else {
                    viewPager.setCurrentItem(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    protected void handleMessage(Message msg) {

    }
    /**
     * Pager adapter over the list passed in. It keeps that same list object, so page count and
     * content follow whatever the list holds.
     */
    public class CoursePagerAdapter extends FragmentPagerAdapter{
        private List<Fragment> fragments;
        public CoursePagerAdapter(FragmentManager fm,List<Fragment>fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
