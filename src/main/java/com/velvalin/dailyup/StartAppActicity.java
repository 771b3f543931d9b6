/*
 * Runs a four-page first-launch guide and sends the user on to city selection or the main screen.
 * The first three pages each hold a VideoView that plays a raw video resource, and the fourth page
 * holds seven grade choices and an enter button. onCreate builds the pages, starts locating, draws
 * one dot per page and then binds listeners. Each step relies on the views the previous one
 * created. onLocationReceived fills cityName, and the enter branch of onClick reads it to pick the
 * next screen. selectGrade writes the grade into the shared UserInfoCache user, which is saved
 * both on entering and in onDestroy.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.velvalin.dailyup.model.User;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.LocationUtils;
import com.velvalin.dailyup.utils.PreferencesUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.eventbus.StatsTracker;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：前三页播放介绍视频，最后一页选择年级，
 * 选择年级后点击进入按钮，未定位到城市时跳转到选择城市页，否则进入主页。
 */

public class StartAppActicity extends android.support.v4.app.FragmentActivity implements View.OnClickListener,
        LocationUtils.LocationCallback {

    private static final String TAG = "StartAppActicity";

    private static final String PAGE_SELECTED_KEY = "StartAppActivity.pageSelectedItem";

    private ViewPager viewPager;

    private List<View> pageViews = null;

    private ImageView[] dots = null;

    private LinearLayout dotsLayout;

    private Button goInButton;

    /**
     * Grade choice images found in the fourth page by bindStartViews. selectGrade resets all seven
     * to the unchosen background before marking the tapped one, so at most one looks chosen.
     */
    private ImageView classOneMidChoose, classThreeMidChoose, classTwoMidChoose;

    private ImageView classOneHighChoose, classTwoHighChoose, classThreeHighChoose;

    private ImageView classSixChoose;

    /**
     * Set to true by the first selectGrade and never reset. The enter branch of onClick checks it
     * before saving anything.
     */
    private boolean gradeChosen;

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    private User userDataStore;

    /**
     * Stays null until the first network or GPS fix. A fix with no city stores "" instead, so
     * onClick treats that case as located and goes to MainActivity.
     */
    private String cityName;

    private LocationClient locationClient;

    /**
     * Created in onCreate with this activity as callback and released in onDestroy. Fixes come
     * back through onLocationReceived.
     */
    private LocationUtils locationUtils;

    /**
     * Index of the page last reported by onPageSelected.
     */
    int currentPage;

    boolean flag;

    /**
     * Parallel to videoViews: initVideos reads videoResIds[i] for video i. Both need the same
     * length and order, or the loop indexes past this array.
     */
    private int[] videoResIds = { R.raw.new1, R.raw.new2, R.raw.new3 };

    /**
     * The three guide VideoViews in page order. Their indexes match page indexes 0 to 2, which
     * onPageSelected relies on.
     */
    private List<VideoView> videoViews;

    /**
     * Preference key that is written as false once the user enters past the guide.
     */
    public static final String onestartKey = "onestart";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. initViews fills pageViews and, through bindStartViews, the
        // button and grade fields. initDots needs pageViews.size(), and bindListeners dereferences
        // the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startapp);
        initViews();
        // 可以获取当前城市
        locationUtils = new LocationUtils(getApplicationContext());
        locationUtils.setLocationCallback(this);
        // With the callback set on the line above, results arrive in onLocationReceived.
        locationUtils.startLocating(false);

        initDots();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the calls in onPause so that page time is tracked per visible span.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        StatsTracker.getInstance().onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        StatsTracker.getInstance().onPagePause(this);
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pageViews = new ArrayList<View>();

        videoViews = new ArrayList<VideoView>();

        // Inflated with no parent. The adapter attaches each page to the ViewPager when it
        // instantiates it.
        View tabOne = getLayoutInflater().inflate(R.layout.start_tab1, null);
        View tab2 = getLayoutInflater().inflate(R.layout.start_tab2, null);
        View tab3 = getLayoutInflater().inflate(R.layout.start_tab3, null);
        View tab4 = getLayoutInflater().inflate(R.layout.start_tab4, null);

        videoViews.add((VideoView) tabOne.findViewById(R.id.videoview));
        videoViews.add((VideoView) tab2.findViewById(R.id.videoview));
        videoViews.add((VideoView) tab3.findViewById(R.id.videoview));

        // Runs after the three VideoViews are added, because it loops over videoViews.
        initVideos();

        bindStartViews(tab4);

        pageViews.add(tabOne);
        pageViews.add(tab2);
        pageViews.add(tab3);
        pageViews.add(tab4);

        // A limit of 3 keeps every page within reach of any current page among four. All pages
        // therefore stay attached, and destroyItem is not reached by ordinary swiping.
        viewPager.setOffscreenPageLimit(videoViews.size());
        viewPager.setAdapter(new PageAdapter(pageViews));

    }

    private void initVideos() {
        for (int i = 0; i < videoViews.size(); i++) {
            final VideoView videoView = videoViews.get(i);
            videoView.setZOrderOnTop(true);
            // Builds an android.resource URI from the package name and the raw resource id, e.g.
            // ".../" + R.raw.new1 for video 0.
            videoView.setVideoPath("android.resource://" + getPackageName() + "/" + videoResIds[i]);
            // The listener receives the activity, the page index and the view.
            videoView.setOnPreparedListener(new VideoPreparedListener(this, i, videoView));
        }
    }

    private void initDots() {
        // Reads the cached user before the dots are built.
        userDataStore = UserInfoCache.getInstance(this).getUserInfo();
        dots = new ImageView[pageViews.size()];
        dotsLayout = (LinearLayout) findViewById(R.id.mLin_startapp_dots);
        // One dot per page, four in all. Only dot 0 starts selected, matching the ViewPager's
        // initial page.
        for (int i = 0; i < pageViews.size(); i += 1) {
            ImageView imageView = new ImageView(this);
            // 如果不是最后一个点，设置一个右边距
            if (i != pageViews.size() - 1) {
                LinearLayout.LayoutParams dotLayoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dotLayoutParam.setMargins(0, 0, UiUtils.dpToPx(getApplicationContext(), 12f), 0);
                imageView.setLayoutParams(dotLayoutParam);
            }
            dots[i] = imageView;
            if (i == 0) {
                dots[i].setBackgroundResource(R.mipmap.dot_selected);
            } else {
                dots[i].setBackgroundResource(R.mipmap.dot_normal);
            }
            // Every dot, the last one included, ends up with these params: a 7dp right margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, UiUtils.dpToPx(this, 7f), 0);
            dots[i].setLayoutParams(layoutParams);
            dotsLayout.addView(dots[i]);
        }
    }

    /**
     * 绑定相应按钮的监听事件，
     */
    private void bindListeners() {
        goInButton.setOnClickListener(this);
        classOneMidChoose.setOnClickListener(this);
        classTwoMidChoose.setOnClickListener(this);
        classThreeMidChoose.setOnClickListener(this);
        classOneHighChoose.setOnClickListener(this);
        classTwoHighChoose.setOnClickListener(this);
        classThreeHighChoose.setOnClickListener(this);
        classSixChoose.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Keeps dots and videos in step with the visible page.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int i) {
            currentPage = i;
            // Exactly one dot, the one at the selected index, gets the selected image.
            for (int j = 0; j < dots.length; j += 1) {
                if (i == j) {
                    dots[j].setBackgroundResource(R.mipmap.dot_selected);
                } else {
                    dots[j].setBackgroundResource(R.mipmap.dot_normal);
                }
            }

            // Example: selecting page 1 pauses videos 0 and 2 if they are playing and restarts
            // video 1 from 0. Selecting page 3 (grades) fails i < size for every j, so no video is
            // paused or started.
            for (int j = 0; j < videoViews.size(); j++) {
                if (i < videoViews.size()) {
                    if (i != j && videoViews.get(j).isPlaying()) {
                        videoViews.get(j).pause();
                    } else if (i == j) {
                        videoViews.get(j).seekTo(0);
                        videoViews.get(j).start();
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    class PageAdapter extends android.support.v4.view.PagerAdapter {

        /**
         * Holds the same list passed in by initViews, not a copy.
         */
        private List<View> views;

        public PageAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, because instantiateItem(ViewGroup, int) returns the page view
            // as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored page view and returns that same view as the key, which
            // isViewFromObject compares against.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page by position and ignores the key object, which is the same view
            // anyway.
            container.removeView(views.get(position));
        }

    }

    @Override
    public void onClick(View v) {
        // The seven grade ids fall through to one selectGrade call. Only the enter button has its
        // own branch, and other ids are ignored.
        switch (v.getId()) {

            /**
             * 选择年级：高中（三个年级） 初中（三个年级） 小学（一个年级）
             */

            case R.id.img_classTwo_Mid_choose:
            case R.id.img_classOne_Mid_choose:
            case R.id.img_classThree_Mid_choose:

            case R.id.img_classTwo_High_choose:
            case R.id.img_classOne_High_choose:
            case R.id.img_classThree_High_choose:

            case R.id.img_class_six_choose:
                selectGrade(v);
                break;
            case R.id.btn_goIn:
                /**
                 * 没有选择年级时提示选择年级；否则保存用户信息，未定位到城市时跳到选择城市页，否则进入主页
                 */
                if (!gradeChosen) {
                    UiUtils.showToastResource(this, R.string.choose_grade);
                } else {
                    // Persists the cached user with its grade before flagging the guide as done
                    // and leaving.
                    UserInfoCache.getInstance(getApplicationContext()).saveUserInfo(getApplicationContext());
                    PreferencesUtils.putValue(getApplicationContext(), onestartKey, Boolean.valueOf(false));
                    Intent intent = new Intent();
                    if (cityName == null) {
                        // The "come_from" extra of 3 tells ChooseCityActivity where it was opened
                        // from.
                        intent.setClass(getApplicationContext(), ChooseCityActivity.class).putExtra("come_from", 3);
                    } else {
                        intent.setClass(getApplicationContext(), MainActivity.class);
                    }
                    startActivity(intent);
                    // Finishing keeps the guide out of the back stack of the next screen.
                    finish();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取当前所在的城市
     */
    @Override
    public void onLocationReceived(BDLocation location) {
        if (location != null) {
            // 返回码 61：GPS定位成功，161：网络定位成功
            LogUtils.i("locType = " + location.getLocType());
            // A network fix (161) or a GPS fix (61) counts as success. Any other type falls to the
            // else branch and is recorded as a failed locate.
            if (location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeGpsLocation) {
                // Records the success event before stopping locating and parsing the city.
                UrlUtils.recordEvent(getApplicationContext(), "home_locate_succeed");
                LogUtils.i("地址 = " + location.getAddrStr());
                // Locating stops after the first such fix, so cityName is set once per run.
                locationUtils.stopLocating(); // 定位成功后则停止定位
                // Null city becomes "". Example: "北京市" becomes "北京" after the replace, which
                // removes every "市" in the name.
                cityName = location.getCity() == null ? "" : location.getCity();
                if (cityName.contains("市")) {
                    cityName = cityName.replace("市", "");
                }
                // 设置定位数据
                StatsTracker.getInstance().setLocation(location.getCity(), location.getProvince(), location.getCountry());

                LogUtils.i("城市 = " + location.getCity());
                UiUtils.showToastText(getApplicationContext(), "当前定位城市：" + cityName);
                // 打印定位的所有数据。
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nerror code : ");
                sb.append(location.getLocType());
                sb.append("\nlatitude : ");
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");
                sb.append(location.getLongitude());
                sb.append("\nradius : ");
                sb.append(location.getRadius());
                sb.append("\nCountry : ");
                sb.append(location.getCountry());
                sb.append("\nProvince : ");
                sb.append(location.getProvince());
                sb.append("\nDistrict : ");
                sb.append(location.getDistrict());
                sb.append("\nCity : ");
                sb.append(location.getCity());
                sb.append("\nStreet : ");
                sb.append(location.getStreet());
                sb.append("\nStreetNumber : ");
                sb.append(location.getStreetNumber());
                sb.append("\nFloor : ");
                sb.append(location.getFloor());
                sb.append("\nCityCode : ");
                sb.append(location.getCityCode());

                sb.append("\nCoorType : ");
                sb.append(location.getCoorType());

                // GPS fixes add speed and satellite count. Network fixes add the address string
                // instead.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    // 网络定位结果
                    sb.append("\naddr : ");
                    sb.append(location.getAddrStr());
                }

                HttpUtils httpUtils = ImageUtils.getHttpUtils();

                String mUrlGetCityid = null;
                try {
                    // The query carries the URL-encoded raw city (empty when null) plus longitude
                    // and latitude. A null city on a network fix still sends the coordinates.
                    mUrlGetCityid = UrlUtils.buildCityIdUrl("http://api.service.example/app/ttxs/microclass/getLocationCityId?",
                            "cityName=" + URLEncoder.encode(location.getCity() == null ? "" : location.getCity(), "UTF-8"),
                            "&longitude=" + location.getLongitude() + "&latitude=" + location.getLatitude());

                    // Adds the common request parameters that UrlUtils derives from the context.
                    mUrlGetCityid = UrlUtils.appendParams(mUrlGetCityid, getApplicationContext());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                LogUtils.d("log_mUrlGetCityid:" + mUrlGetCityid);
                // Asynchronous GET. The response goes to CityIdCallback, which receives this
                // activity.
                httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, mUrlGetCityid, new CityIdCallback(this));
                LogUtils.i("Log_全部信息 = " + sb.toString());
            } else {
                // 重置定位数据
                StatsTracker.getInstance().setLocation("", "", "");
                UrlUtils.recordEvent(getApplicationContext(), "home_locate_failed");
            }
        }
    }

    private void bindStartViews(View tab4) {
        goInButton = (Button) tab4.findViewById(R.id.btn_goIn);
        // Stays disabled until selectGrade enables it, so the enter button only responds after a
        // grade is picked.
        goInButton.setEnabled(false);
        classOneMidChoose = (ImageView) tab4.findViewById(R.id.img_classOne_Mid_choose);
        classTwoMidChoose = (ImageView) tab4.findViewById(R.id.img_classTwo_Mid_choose);
        classThreeMidChoose = (ImageView) tab4.findViewById(R.id.img_classThree_Mid_choose);

        classOneHighChoose = (ImageView) tab4.findViewById(R.id.img_classOne_High_choose);
        classTwoHighChoose = (ImageView) tab4.findViewById(R.id.img_classTwo_High_choose);
        classThreeHighChoose = (ImageView) tab4.findViewById(R.id.img_classThree_High_choose);

        classSixChoose = (ImageView) tab4.findViewById(R.id.img_class_six_choose);

    }

    /**
     * 记录选择的年级，以及年级的id
     */
    private void selectGrade(View v) {
        gradeChosen = true;
        classOneMidChoose.setBackgroundResource(R.mipmap.img_head_choosedno);
        classTwoMidChoose.setBackgroundResource(R.mipmap.img_head_choosedno);
        classThreeMidChoose.setBackgroundResource(R.mipmap.img_head_choosedno);
        classOneHighChoose.setBackgroundResource(R.mipmap.img_head_choosedno);
        classTwoHighChoose.setBackgroundResource(R.mipmap.img_head_choosedno);
        classThreeHighChoose.setBackgroundResource(R.mipmap.img_head_choosedno);
        classSixChoose.setBackgroundResource(R.mipmap.img_head_choosedno);
        // The tapped view is marked chosen after all seven are reset, so it ends up as the only
        // chosen one.
        v.setBackgroundResource(R.mipmap.img_head_choosed);
        goInButton.setEnabled(true);

        if (v == classOneMidChoose) {
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setGrade("初一");
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setGradeId(5);
        } else if (v == classTwoMidChoose) {
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setGrade("初二");
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setGradeId(6);
        } else if (v == classThreeMidChoose) {
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setGrade("初三");
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setGradeId(7);
        } else if (v == classOneHighChoose) {
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setGrade("高一");
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setGradeId(1);
        } else if (v == classTwoHighChoose) {
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setGrade("高二");
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setGradeId(2);
        } else if (v == classThreeHighChoose) {
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setGrade("高三");
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setGradeId(3);
        } else if (v == classSixChoose) {
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setGrade("六年级");
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setGradeId(4);
        }
    }

    /**
     * Also saves the cached user here, so a chosen grade is kept even when the guide is closed
     * with back instead of the enter button.
     */
    @Override
    protected void onDestroy() {

        // Releases the locating client created in onCreate.
        locationUtils.destroy();
        UserInfoCache.getInstance(getApplicationContext()).saveUserInfo(getApplicationContext());
        UiUtils.cancelToast();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MENU:
                finish();
                break;
        }
        return super.dispatchKeyEvent(event);
    }

}
