/*
 * Android screen for choosing a city. onCreate binds the views and shows a progress dialog, then
 * starts a 30-second location timeout and requests hot cities from the server. It either loads the
 * city database whose file name is saved in preferences on a background thread, or asks the server
 * for a database version to download. Network, timer and thread results come back through helper
 * classes built with this activity (CityHandler, CityDbLoader and the request callbacks), which
 * read and write the fields declared here. A successful location fix triggers a city-id lookup.
 * Choosing a city ends in saveSelectedCity, which stores the choice and closes the screen.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.velvalin.base.data.location.LocationHolder;
import com.velvalin.dailyup.adapter.HotCityAdapter;
import com.velvalin.dailyup.event.ContentHolder;
import com.velvalin.dailyup.event.ResultFlag;
import com.velvalin.dailyup.model.Area;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.DataBasesUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.LocationUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.PreferencesUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.ScrollGridView;
import com.velvalin.dailyup.widget.sortlistview.CharacterParser;
import com.velvalin.dailyup.adapter.SchoolCourseAdapter;
import com.velvalin.dailyup.widget.sortlistview.PinyinComparator;
import com.velvalin.dailyup.widget.sortlistview.PinyinUtils;
import com.velvalin.dailyup.widget.sortlistview.SideBar;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 选择城市页面
 */
public class ChooseCityActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        LocationUtils.LocationCallback, LocationUtils.LocationTimeoutListener, StickyListHeadersListView.OnHeaderClickListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {

    /**
     * Preference key holding the file name of the downloaded city database; initData reuses that
     * database only when this name is set and the file exists.
     */
    public static final String cityDbNameKey = "SP_city_dbName_key";

    FrameLayout frameLayout;
    LinearLayout hintLayout;
    private TextView hintTextView;

    /**
     * 热门城市
     */
    TextView hotCityTitle;
    private ScrollGridView hotCityGrid;

    /**
     * 页面头部
     */
    private View headerView;
    /**
     * 加载进度
     */
    ProgressBar progressBar;
    /**
     * 定位城市
     */
    TextView locationText;

    /**
     * 城市列表
     */
    StickyListHeadersListView cityListView;
    /**
     * Built over the same cityList instance, so anything added to cityList becomes the hot-city
     * grid's data once the adapter is notified.
     */
    HotCityAdapter cityAdapter;
    List<Area> allCityList;
    List<Area> cityList;

    /**
     * Read by onItemClick; while it is null, taps on list rows are ignored.
     */
    SchoolCourseAdapter searchAdapter;

    JytProgressDialog progressDialog;

    String selectedCityName;
    int selectedParentId;
    int selectedCityId;

    /**
     * 入口,0:默认进入
     */
    int comeFrom;

    /**
     * 城市名称拼音转换
     */
    private CharacterParser characterParser;

    DataBasesUtils cityDb;

    /**
     * Holds the city database name; initData appends the saved name before starting
     * cityDbRunnable, so the loader thread finds it already filled.
     */
    StringBuffer dbNameBuffer;
    LocationUtils locationUtils;
    private LocationClient locationClient;

    /**
     * 侧边字母栏
     */
    SideBar sideBar;

    TextView dialogText;

    PinyinComparator pinyinComparator;

    private Timer locateTimer;
    /**
     * Used as the base of the temporary download file name in downloadCityDb, so it must be set
     * before that method runs.
     */
    String cityDbVersion;
    String cityDbZipUrl;

    private final int typeOne;
    private final int typeTwo;
    private final int typeThree;

    public DbUtils dbUtils;

    private boolean dataReady;
    boolean isGetHotCityEnd;
    boolean isGetCityEnd;
    /**
     * Starts false and is not changed here; while false, onStickyHeaderOffsetChanged leaves header
     * alpha untouched.
     */
    private boolean fadeEnabled;

    /**
     * Receives empty message 3 from requestHotCity and requestCityDbVersion when no network is
     * available.
     */
    Handler handler;
    Runnable cityDbRunnable;

    /**
     * Creates the handler and the database loader up front, so initData always finds them when it
     * sends a message or starts the loader thread.
     */
    public ChooseCityActivity() {
        dbUtils = null;
        comeFrom = 0;
        dataReady = false;
        isGetHotCityEnd = false;
        isGetCityEnd = false;
        fadeEnabled = false;
        handler = new CityHandler(this);
        cityDbRunnable = new CityDbLoader(this);
        typeOne = 1;
        typeTwo = 2;
        typeThree = 3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar looks up views, and initTitleBar must run
        // before initData, which uses hotCityGrid, sideBar and the header views.
        setContentView(R.layout.activity_choosecity);
        initTitleBar();
        initData();

        locationUtils = new LocationUtils(getApplicationContext());
        locationUtils.setLocationCallback(this);
        locationUtils.setTimeoutListener(this);
        // Location starts after initData has already scheduled the 30-second timeout, so a device
        // that never reports a fix still reaches onTimeout.
        locationUtils.startLocating(true);

        bindListeners();

    }

    private void initTitleBar() {
        frameLayout = (FrameLayout) findViewById(R.id.mFramLay_chooseCity);
        hintLayout = (LinearLayout) findViewById(R.id.mLin_chooseCity_hite);
        hintTextView = (TextView) findViewById(R.id.mTV_chooseCity_hite_tv2);
        dialogText = (TextView) findViewById(R.id.dialog);

        cityListView = (StickyListHeadersListView) findViewById(R.id.change_city_listview);
        sideBar = (SideBar) findViewById(R.id.change_city_sidrbar);
        // The letter side bar starts hidden and is never shown by this class itself.
        sideBar.setVisibility(View.INVISIBLE);

        headerView = getLayoutInflater().inflate(R.layout.head_choosecity, null);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progress_city);
        locationText = (TextView) headerView.findViewById(R.id.tv_location_city);
        hotCityTitle = (TextView) headerView.findViewById(R.id.mTV_hotCity_title);
        hotCityGrid = (ScrollGridView) headerView.findViewById(R.id.gv_hotCity);
        // The header view occupies list position 0, which is why onItemClick ignores position 0
        // and subtracts one before indexing the adapter.
        cityListView.addHeaderView(headerView);
    }

    private void initData() {
        // An intent without a "come_from" extra gets 0, so neither the event posts nor the
        // MainActivity jump in saveSelectedCity and onKeyDown happen.
        comeFrom = getIntent().getIntExtra("come_from", 0);
        setTitleLeft(true, "", R.mipmap.search_back);
        setTitleCenter(true, "选择城市");

        dbNameBuffer = new StringBuffer();
        progressDialog = new JytProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // Shown while data loads; onTimeout dismisses it.
        UiUtils.showDialogSafely(progressDialog);

        allCityList = new ArrayList<Area>();
        cityList = new ArrayList<Area>();
        cityAdapter = new HotCityAdapter(this, cityList, this);
        hotCityGrid.setAdapter(cityAdapter);

        // Must run before fillPinyin, which dereferences characterParser.
        initHelpers();

        startLocateTimeout();

        requestHotCity();
        DataBasesUtils databaseUtil = new DataBasesUtils(getApplicationContext());
        // Concatenating with an empty string turns the stored preference value into a String
        // before it is checked.
        String savedDB_name = PreferencesUtils.getValue(getApplicationContext(), cityDbNameKey, "") + "";
        com.lidroid.xutils.util.LogUtils.d("log_savedDB_name:" + savedDB_name);
        // With no saved name, or a name whose database file is gone, the database is fetched again
        // through the version request. Otherwise the existing file is loaded on a new thread so
        // the UI thread is not blocked.
        if (StringUtils.isEmpty(savedDB_name) || !databaseUtil.isDatabaseExist(savedDB_name)) {
            requestCityDbVersion();
        } else {
            dbNameBuffer.append(savedDB_name);
            new Thread(cityDbRunnable).start();
        }
        sideBar.setTextView(dialogText);
    }

    /**
     * Each listener receives this activity, so the side bar, the hot-city grid and the hint text
     * all act on this screen's fields.
     */
    private void bindListeners() {
        sideBar.setOnTouchingLetterChangedListener(new CitySideBarListener(this));
        hotCityGrid.setOnItemClickListener(new HotCityItemClickListener(this));
        hintTextView.setOnClickListener(new CityViewSwitchListener(this));

    }

    @Override
    protected void onTitleBarClick(View v) {
    }

    private void initHelpers() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    /**
     * 填充首字母与拼音
     */
    List<Area> fillPinyin(List<Area> cityList) {
        // Changes each Area in place and returns the same list. For every name it stores the
        // uppercased pinyin, the uppercased spelling, and, when the spelling's first character is
        // a letter A–Z, that letter as the sort key. A name whose spelling starts with anything
        // else keeps its previous sort key. An empty spelling makes substring(0, 1) throw
        // StringIndexOutOfBoundsException.
        for (int i = 0; i < cityList.size(); i++) {
            Area city = cityList.get(i);
            // 汉字转换成拼音
            PinyinUtils.getInstance();
            String pinyin = PinyinUtils.toPinyin(cityList.get(i).getName());
            city.setPinyin(pinyin.toUpperCase());
            cityList.get(i).setSpelling(characterParser.getSpelling(cityList.get(i).getName()).toUpperCase());

            // 正则表达式，判断首字母是否是英文字母
            String sortString = characterParser.getSpelling(cityList.get(i).getName()).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                cityList.get(i).setSortLetters(sortString.toUpperCase());
            }
        }
        return cityList;
    }

    final void requestHotCity() {
        // When offline, no request is sent; the handler gets the same message 3 used by
        // requestCityDbVersion.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            handler.sendEmptyMessage(3);
            return;
        }
        // Asks for ten hot cities; appendCommonParams adds the app-wide query parameters to the
        // joined URL.
        String url = UrlUtils.appendCommonParams(UrlUtils.join("http://api.example/app/service/microclass/getHotCity",
                "?size=", "10"), getApplicationContext());
        com.lidroid.xutils.util.LogUtils.d("log_getHotCityURL" + url);
        HttpUtils httpUtils = ImageUtils.createHttpUtils(15000);
        // A zero cache expiry makes the xUtils client fetch a fresh response instead of a cached
        // one.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new HotCityRequestCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the location client started in onCreate.
        locationUtils.destroy();
        UiUtils.cancelToast();
    }

    /**
     * 根据百度定位信息，查询对应的城市ID
     */
    private void requestLocateCityId(BDLocation location) {
        HttpUtils httpUtils = ImageUtils.createHttpUtils(15000);
        String url = null;
        try {
            // Only the city name is URL-encoded as UTF-8, and a null city is sent as an empty
            // name. Longitude and latitude are appended as plain decimal text.
            url = UrlUtils.join("http://api.example/app/service/microclass/getLocationCityId?",
                    "cityName=" + URLEncoder.encode(location.getCity() == null ? "" : location.getCity(), "UTF-8"),
                    "&longitude=" + location.getLongitude() + "&latitude=" + location.getLatitude());
            url = UrlUtils.appendCommonParams(url, getApplicationContext());
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        com.lidroid.xutils.util.LogUtils.d("mUrlGetCityid:" + url);
        // The callback receives this activity and handles the server's city-id response.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new CityLocateCallback2(this));
    }

    /**
     * 保存选定的城市并跳转至对应的页面
     */
    void saveSelectedCity(int currentParentId, String cityName, int cityId) {
        // A parentId of 0 means the area is itself top level, so its own id is stored as the
        // parent with rank 1. For example, parentId 0 and cityId 5 store parent 5 and rank 1,
        // while parentId 5 and cityId 12 store parent 5 and rank 2.
        if (currentParentId == 0) {
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setCityParentId(cityId);
            PreferencesUtils.putValue(getApplicationContext(), "sp_school_city_rank", 1);
        } else {
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setCityParentId(currentParentId);
            PreferencesUtils.putValue(getApplicationContext(), "sp_school_city_rank", 2);
        }
        com.lidroid.xutils.util.LogUtils.d("log_选择城市放入CityParentID："
                + UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getCityParentId());

        UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setCityName(cityName);
        UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setCityId(cityId);
        // Persists the name, id and parent id just set on the cached user info.
        UserInfoCache.getInstance(getApplicationContext()).save(getApplicationContext());
        // comeFrom 1 posts a ContentHolder and a ResultFlag event, and 3 opens MainActivity first.
        // Every path then finishes this activity.
        if (comeFrom == 1) {
            de.greenrobot.event.EventBus.getDefault().post(new ContentHolder(""));
            de.greenrobot.event.EventBus.getDefault().post(new ResultFlag(true, ""));
        } else if (comeFrom == 3) {
            // 跳转到首页
            UiUtils.startActivityWithSlideRight(this, new Intent(getApplicationContext(), MainActivity.class));
        }
        UiUtils.finishActivity(this);
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int position, long headerId, boolean currentlySticky) {

    }

    /**
     * 按城市索引 ListView的item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view added in initTitleBar, so adapter entries are shifted by
        // one.
        if (searchAdapter != null && position > 0) { // position 0 is the list header
            Area area = searchAdapter.getEntity(position - 1);
            UrlUtils.onEvent(getApplicationContext(), "locate_city_click");
            saveSelectedCity(area.getParentId(), area.getName(), area.getCityId());
        }
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int position, long headerId) {
        // Resets full opacity whenever a new header becomes sticky, undoing any fade applied by
        // the offset listener.
        header.setAlpha(1.0f);
    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
        if (fadeEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Alpha falls linearly as the header is pushed out. For example, a 60-pixel header at
            // offset 15 gives 1 − 15/60 = 0.75.
            float alpha = 1.0f - (float) offset / (float) header.getMeasuredHeight();
            header.setAlpha(alpha);
        }
    }

    /**
     * 发送请求，获取城市对应的DB
     */
    final void requestCityDbVersion() {
        // Without a network the download chain never starts and the handler is told with message
        // 3.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            handler.sendEmptyMessage(3);
            return;
        }
        // zipType=1 selects which zip data the server reports; CityDbVersionCallback receives the
        // answer.
        String url = UrlUtils.appendCommonParams(
                UrlUtils.join(new String[]{"http://api.example/app/service/userinfo/getZipData?", "zipType=1"}),
                getApplicationContext());

        com.lidroid.xutils.util.LogUtils.d("Log_getCityDB_VersionURL:" + url);
        HttpUtils httpUtils = ImageUtils.createHttpUtils(15000);
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new CityDbVersionCallback(this));
    }

    /**
     * 下载城市数据库到数据库目录
     */
    void downloadCityDb(String url) {
        // 创建数据库目录
        try {
            // A failure to create the directory is only logged, and the download is still
            // attempted.
            File dbfile = new File(AppConstants.DB_DIR);
            if (!dbfile.exists()) {
                dbfile.mkdirs();
            }
        } catch (Exception e) {
            com.lidroid.xutils.util.LogUtils.d("log_Make_DB_Error:" + e.getMessage());
        }
        HttpUtils httpUtils = ImageUtils.createHttpUtils(15000);
        httpUtils.configCurrentHttpCacheExpiry(0L);
        // The server-supplied path is appended to the host, and the file is written with a ".temp"
        // suffix. For example, version "7" writes DB_DIR + "7.temp".
        httpUtils.download("http://api.example/" + url, AppConstants.DB_DIR + cityDbVersion + ".temp",
                new CityDbDownloadCallback(this));
    }

    final void startLocateTimeout() {
        // Runs CityLocateCallback after 30000 ms, whether or not a location has arrived by then.
        UrlUtils.schedule(30000L, new CityLocateCallback(this));
    }

    @Override
    public void onTimeout() {
        // Shows a retry prompt in place of the spinner and dismisses the loading dialog.
        locationText.setVisibility(View.VISIBLE);
        locationText.setText("定位失败,请重试");
        progressBar.setVisibility(View.GONE);
        UiUtils.dismissDialogSafely(progressDialog);
        // Clearing the old listener first makes CityReloadClickListener the only action bound to
        // the location text.
        locationText.setOnClickListener(null);
        locationText.setOnClickListener(new CityReloadClickListener(this));
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        if (location != null) {
            com.lidroid.xutils.util.LogUtils.i("log_locType = " + location.getLocType());

            // Only network and GPS fixes count as success; every other location type goes to one
            // of the failure branches below.
            if (location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeGpsLocation) { // 定位成功
                locationUtils.setLocating(true);
                String currentCityName1 = location.getCity() == null ? "" : location.getCity();
                // Removes every "市" from the displayed name, so "北京市" is shown as "北京".
                if (currentCityName1.contains("市")) {
                    currentCityName1 = currentCityName1.replace("市", "");
                }
                // The holder keeps the raw city name with its suffix, plus province and country.
                LocationHolder.getInstance().setLocation(location.getCity(), location.getProvince(), location.getCountry());
                locationText.setText(currentCityName1);
                progressBar.setVisibility(View.GONE);
                locationText.setVisibility(View.VISIBLE);
                locationText.setOnClickListener(null);
                // Location updates stop once a fix is accepted, so later fixes do not send further
                // city-id requests.
                locationUtils.stopLocating();
                // 打印定位信息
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
                sb.append("\nProvince : ");
                sb.append(location.getProvince());
                sb.append("\nCity : ");
                sb.append(location.getCity());
                sb.append("\nDistrict : ");
                sb.append(location.getDistrict());
                sb.append("\nAddrStr : ");
                sb.append(location.getAddrStr());
                sb.append("\nNetworkLocationType : ");
                sb.append(location.getNetworkLocationType());
                sb.append("\nStreet : ");
                sb.append(location.getStreet());
                sb.append("\nStreetNumber : ");
                sb.append(location.getStreetNumber());
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 单位：公里每小时
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    sb.append("\naddr : ");
                    sb.append(location.getAddrStr());
                }
                // 根据百度定位，查询对应的城市Id
                requestLocateCityId(location);
                com.lidroid.xutils.util.LogUtils.d("log_定位信息：" + sb.toString());
            } else if (location.getLocType() == 62) { // 定位失败，请检查网络
                locationText.setVisibility(View.VISIBLE);
                locationText.setText("定位失败,请检查网络");
                LocationHolder.getInstance().setLocation("", "", "");
                progressBar.setVisibility(View.GONE);
                locationUtils.stopLocating();
                locationText.setOnClickListener(null);
                locationText.setOnClickListener(new CityRefreshClickListener(this));
            } else {
                // Unlike the other failure branches, this one does not force locationText visible.
                progressBar.setVisibility(View.GONE);
                locationText.setText("定位失败");
                // Clearing the shared location holder keeps no stale city after a failed fix.
                LocationHolder.getInstance().setLocation("", "", "");
                locationUtils.stopLocating();
                locationText.setOnClickListener(null);
                locationText.setOnClickListener(new CityLocateClickListener(this));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event is handled, so repeated events from a held key fall through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (comeFrom == 3) {
                // 跳转到首页
                UiUtils.startActivityWithSlideRight(this, new Intent(this, MainActivity.class));
            }
            UiUtils.finishActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start and resume analytics calls, paired with the page-end and pause calls in
        // onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing started in onResume under the same simple class name.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);

    }

}
