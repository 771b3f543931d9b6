/*
 * Shows one school's details: it reads the school id from the launching intent and sets up a
 * two-page ViewPager backed by a SchoolTeacherFragment and a SchoolVideoFragment. It then sends a
 * GET request for the school and its teachers, with SchoolDetailsCallback receiving the result.
 * While that runs, showLoading, showLoadError and showContent switch between the loading or error
 * panel and the scrolling content. A RadioGroup and an indicator line follow pager swipes, and
 * tapping a tab is handed to SchoolTabCheckListener. initData uses the viewPager found in
 * initViews, and bindListeners uses views found there too, so initViews has to run before either
 * of them.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvalin.dailyup.adapter.TeacherPairAdapter;
import com.velvalin.dailyup.base.BaseActivity;
import com.velvalin.dailyup.model.TeacherEntity;
import com.velvalin.dailyup.order.SchoolTeacherFragment;
import com.velvalin.dailyup.order.SchoolVideoFragment;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.JytScrollViewForSchoolDetails;
import com.velvalin.dailyup.widget.RoundAngleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 学校详情界面
 */
public class SchoolDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the school id, read in initData; an activity that starts this one must
     * put the id under this key or loading stops at the error panel.
     */
    public static final String EXTRA_PARAM = "param1";
    private List<TeacherEntity> schoolList;
    private TeacherPairAdapter schoolAdapter;
    private String schoolId;
    /**
     * Only schoolUrl is read in this class, in onClick; while it is null or empty, tapping the
     * title opens nothing.
     */
    String introUrl, teacherUrl, courseUrl, schoolUrl;
    private TextView infoText;
    private TextView subInfoText;
    ViewPager viewPager;
    private JytScrollViewForSchoolDetails scrollView;
    private LinearLayout titleLayout;
    private RadioGroup tabRadioGroup;
    private RadioButton introRadio;
    private RadioButton teacherRadio;
    private RadioButton courseRadio;
    private View tabIndicatorLine, beforeIndicatorLine, afterIndicatorLine;
    private LinearLayout loadAllLayout;
    private LinearLayout loadHintLayout;
    private ProgressBar loadProgressBar;
    private TextView retryText;
    /**
     * Backs TabPagerAdapter, so list order is page order: index 0 is introFragment and index 1 is
     * teacherFragment. onPageSelected relies on this order, because it checks the child at the
     * same index in tabRadioGroup and treats position 1 specially.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private SchoolTeacherFragment introFragment;
    private SchoolVideoFragment teacherFragment;

    TextView titleText;
    private LinearLayout logoContainer;
    RoundAngleImageView logoImage;
    TextView descText;
    /**
     * Sent as the page and size query parameters; nothing in this class changes page, so each
     * request asks for page 1 with 20 items.
     */
    private int page = 1;
    private int pageSize = 20;
    protected BitmapUtils bitmapUtils = null;

    /***
     *  设置标题栏颜色
     */
    @Override
    protected void setupTitleBar() {
        super.setupTitleBar();
        titleBarLayout.setBackgroundDrawable(getResources().getDrawable(R.color.title_green));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_schooldetails;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks the pager to measure and lay out again when the activity comes back to the
        // foreground.
        viewPager.requestLayout();
    }

    @Override
    protected void initViews(View view) {
        beforeIndicatorLine = view.findViewById(R.id.before_view_tab_indicator_line);
        afterIndicatorLine = view.findViewById(R.id.after_view_tab_indicator_line);
        // These load-panel views are looked up on the activity rather than on the passed-in view.
        loadAllLayout = (LinearLayout) findViewById(R.id.mLin_schoolDetailLoad_hite_all);
        loadHintLayout = (LinearLayout) findViewById(R.id.mLin_schoolDetailLoad_hite_tv);
        loadProgressBar = (ProgressBar) findViewById(R.id.mPro_schoolDetailLoad_hite);

        logoImage = (RoundAngleImageView) view.findViewById(R.id.iv_school_logo);
        titleText = (TextView) view.findViewById(R.id.tv_school_title);
        descText = (TextView) view.findViewById(R.id.tv_school_des);
        retryText = (TextView) view.findViewById(R.id.mTV_schoolDetailLoad_hite_tv2);

        viewPager = (ViewPager) view.findViewById(R.id.vp_schoolDetailContent_container);
        scrollView = (JytScrollViewForSchoolDetails) view.findViewById(R.id.mScollV_schoolDetails);
        int toolBarHeight = getToolBarHeight();
        LogUtils.d("dev------toolBarHeight =  " + toolBarHeight);
        // Passes the toolbar height negated to the custom scroll view; for example, a height of 48
        // becomes -48.
        scrollView.setHeadModifiedValue(-toolBarHeight);
        titleLayout = (LinearLayout) view.findViewById(R.id.mLin_school_details_title);

        // tab indicator
        tabRadioGroup = (RadioGroup) view.findViewById(R.id.rg_indicator);
        introRadio = (RadioButton) view.findViewById(R.id.tv_introduction);
        teacherRadio = (RadioButton) view.findViewById(R.id.tv_teacher_schooldetails);
        courseRadio = (RadioButton) view.findViewById(R.id.tv_wikecourse_schooldetails);

        tabIndicatorLine = view.findViewById(R.id.view_tab_indicator_line);
        titleTextView.setText("学校");
        rightLayout.setVisibility(View.GONE);
        leftLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.back_btn_press_bg));
    }

    @Override
    protected void initData() {
        bitmapUtils = ImageUtils.createBitmapUtils(UrlUtils.getAppContext());
        // 获取Intent，恢复数据
        Intent intent = getIntent();
        // Without an intent, schoolId stays null, and loadData then shows the error panel and the
        // "学校参数有误" toast instead of sending a request.
        if (intent != null) {
            schoolId = intent.getStringExtra(EXTRA_PARAM);
        } else {
            LogUtils.d("Log_学校id传递出问题。");
        }
        introFragment = new SchoolTeacherFragment();
        teacherFragment = new SchoolVideoFragment();
        fragments.add(introFragment);
        fragments.add(teacherFragment);

        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager);
        // With only two pages and a limit of 1, the page that is not shown is still kept alive
        // next to the current one.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        loadData(LoadState.LOADFIRST);// 加载各个界面数据
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        viewPager.setOnPageChangeListener(new PageChangeListener());
        tabRadioGroup.setOnCheckedChangeListener(new SchoolTabCheckListener(this));
        // loadHintLayout's clicks reach onClick, but its id matches no case there, so only the
        // inner retryText actually triggers a reload.
        loadHintLayout.setOnClickListener(this);
        titleLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        retryText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mTV_schoolDetailLoad_hite_tv2:// 加载失败—重试
                // A retry reloads the activity's own data and also tells both fragments to load
                // again, because one failure panel covers all three.
                loadData(LoadState.LOADFIRST);
                introFragment.loadData(LoadState.LOADFIRST);
                teacherFragment.loadVideos();
                break;
            case R.id.mLin_school_details_title:// 学校简介
                if (!StringUtils.isEmpty(schoolUrl)) {
                    Intent intent = new Intent();
                    intent.setClass(this, SchoolDetailsWebViewActivity.class);
                    intent.putExtra("title", "学校简介");
                    intent.putExtra("url", schoolUrl);
                    UiUtils.startActivityWithSlideRight(this, intent);
                }
                break;
            case R.id.mLeft_layout:
                UiUtils.finishActivity(this);
                break;
            default:
                break;
        }
    }

    /**
     * @param loadType 加载数据<br>
     *             首次者请求网络。
     */
    private void loadData(LoadState loadType) {
        // The loading panel is shown first; the offline and empty-id branches below replace it
        // with the error panel right away.
        showLoading();// 加载界面
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showLoadError();
        } else {
            // The two checks are complementary: an empty id gives the error panel and a toast, and
            // a non-empty id sends the request.
            if (TextUtils.isEmpty(schoolId)) {
                showLoadError();
                UiUtils.showToastText(SchoolDetailsActivity.this, "学校参数有误");
            }
            if (!TextUtils.isEmpty(schoolId)) {
                // Builds the request from schoolId, page and pageSize; for example, id 42 gives
                // "schoolId=42&page=1&size=20", which then goes through UrlUtils.appendParams with
                // this activity.
                String url = UrlUtils.appendParams(UrlUtils.buildUrl("http://api.school.example/app/ttxs/teacherinfo/v13/getSchoolAndTeachers?", "schoolId=",
                        schoolId + "&page=" + page + "&size=" + pageSize), this);
                LogUtils.d("Log_schoolDetails_URL:" + url);
                // The callback gets loadType; no panel changes here after sending, so the loading
                // panel stays until some other code switches it.
                httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, url, new SchoolDetailsCallback(this, loadType));
            }
        }
    }

    /**
     * Loading state: the whole load panel shows its spinner with the hint hidden. The content is
     * INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private void showLoading() {
        scrollView.setVisibility(View.INVISIBLE);
        loadAllLayout.setVisibility(View.VISIBLE);
        loadHintLayout.setVisibility(View.GONE);
        loadProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Error state: the same panel shows the retry hint and hides the spinner.
     */
    final void showLoadError() {
        scrollView.setVisibility(View.INVISIBLE);
        loadAllLayout.setVisibility(View.VISIBLE);
        loadHintLayout.setVisibility(View.VISIBLE);
        loadProgressBar.setVisibility(View.GONE);
    }

    /**
     * Content state hides the whole load panel, including the hint and spinner inside it, so their
     * visibility settings do not need to be reset.
     */
    final void showContent() {
        loadAllLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the activity closes through UiUtils.finishActivity instead of
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UiUtils.finishActivity(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Hands out the ready-made fragments from the fragments list instead of creating new ones. The
     * overridden isViewFromObject, destroyItem and instantiateItem only call the superclass.
     */
    class TabPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        public TabPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return super.isViewFromObject(view, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Moves the indicator to x = half the RadioGroup width times (position + offset) plus the
         * group's left edge, treating the group as two equal tabs. For example, a width of 600
         * (half is 300), a left edge of 20, position 0 and offset 0.5 give 300 × 0.5 + 20 = 170.
         */
        @Override
        public void onPageScrolled(int position, float Offset, int moveDistance) {
            // 滑动的距离 = （单个Tab宽度 * 当前位置 + 滑动偏移量） + 初始偏移量
            int leftMoveDistance = (int) (tabRadioGroup.getWidth() / 2 * (position + Offset) + tabRadioGroup.getLeft());
            // Only the horizontal position changes; the indicator keeps its current top, width and
            // height.
            tabIndicatorLine.layout(leftMoveDistance, tabIndicatorLine.getTop(), leftMoveDistance + tabIndicatorLine.getWidth(),
                    tabIndicatorLine.getTop() + tabIndicatorLine.getHeight());
        }

        @Override
        public void onPageSelected(int position) {
            ((RadioButton) tabRadioGroup.getChildAt(position)).setChecked(true);
            // The custom scroll view is told about the page switch after the matching tab has been
            // checked.
            scrollView.onPageChanged();
            // Only selecting page 1 sets the weights of the spacer lines, to 36 and 11. Selecting
            // page 0 leaves whatever weights were last set.
            if (position == 1) {
                // 重写tab指示器的左右宽度
                LinearLayout.LayoutParams beforeLayoutParams = (LinearLayout.LayoutParams) beforeIndicatorLine.getLayoutParams();
                beforeLayoutParams.weight = 36f;
                beforeIndicatorLine.setLayoutParams(beforeLayoutParams);

                LinearLayout.LayoutParams afterLayoutParams = (LinearLayout.LayoutParams) afterIndicatorLine.getLayoutParams();
                afterLayoutParams.weight = 11f;
                afterIndicatorLine.setLayoutParams(afterLayoutParams);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * Sets images as the view's background rather than its image content: the school_default
     * drawable is used while loading and on failure, and the loaded bitmap on success.
     */
    public class ImageLoadCallback extends com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack<ImageView> {

        @SuppressWarnings("deprecation")
        @Override
        public void onLoading(ImageView imageView, String uri, com.lidroid.xutils.bitmap.BitmapDisplayConfig config, long total, long current) {
            imageView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.school_default));
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onLoadCompleted(ImageView imageView, String uri, Bitmap bitmap, com.lidroid.xutils.bitmap.BitmapDisplayConfig config,
                com.lidroid.xutils.bitmap.callback.BitmapLoadFrom from) {
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        @SuppressWarnings({"deprecation"})
        @Override
        public void onLoadFailed(ImageView imageView, String uri, Drawable drawable) {
            imageView.setBackgroundDrawable(SchoolDetailsActivity.this.getResources().getDrawable(R.mipmap.school_default));
        }
    }

    public String getSchoolId() {
        return schoolId;
    }

}
