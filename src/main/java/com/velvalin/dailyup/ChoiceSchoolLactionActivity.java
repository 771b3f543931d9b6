/*
 * Lets the user pick a city from a pinyin-sorted sticky-header list and returns it to the caller
 * as result code 1 with the city's id and name. initViews binds the views and hides the list.
 * initData builds the helpers and starts loadCityData, which asks the server for zip data
 * information through ChoiceSchoolCityDbCallback; a city database file can then be downloaded into
 * AppConstants.DB_DIR. handleMessage is where the list becomes visible: it builds the adapter from
 * cityList, attaches the listeners and closes the progress dialog. Without network, showEmptyState
 * shows the hint layout instead of the list.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalin.dailyup.adapter.SchoolCourseAdapter;
import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.model.Area;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.DataBasesUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.sortlistview.CharacterParser;
import com.velvalin.dailyup.widget.sortlistview.PinyinComparator;
import com.velvalin.dailyup.widget.sortlistview.PinyinUtils;
import com.velvalin.dailyup.widget.sortlistview.SideBar;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ChoiceSchoolLactionActivity extends BaseActivity2 implements
        StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
        StickyListHeadersListView.OnHeaderClickListener, AdapterView.OnItemClickListener,
        StickyListHeadersListView.OnStickyHeaderChangedListener {
    StickyListHeadersListView listView;
    private SideBar sideBar;

    private TextView areaDialogText;
    private TextView locationTextView;
    private TextView middleBarText;
    private TextView attachBarText;
    LinearLayout hintLayout;
    private TextView menuHintText;

    JytProgressDialog progressDialog;
    List<Area> cityList;
    /**
     * Field shared with the loading callbacks; it is not assigned in this class.
     */
    public DbUtils dbUtils = null;
    private View headerView;
    private CharacterParser characterParser;
    PinyinComparator pinyinComparator;
    private boolean isFadeEnabled = false;
    int currentIndex = 0;
    /**
     * Working buffer and file-name state that the download callbacks work with; cityDbName forms
     * the download target name.
     */
    StringBuffer cityBuffer;
    String cityDbName;
    String selectedCity;
    DataBasesUtils dataBasesUtils;

    HttpUtils httpUtils = ImageUtils.getHttpUtils();
    SchoolCourseAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choosearea;
    }

    @Override
    protected void initViews(View view) {
        headerView = getLayoutInflater().inflate(R.layout.item_header_allcity, null);
        listContainer = (FrameLayout) findViewById(R.id.mFram_list);
        hintLayout = (LinearLayout) findViewById(R.id.mLin_menu_hite);
        menuHintText = (TextView) findViewById(R.id.mTV_menu_hite_tv1);
        areaDialogText = (TextView) findViewById(R.id.area_dialog);
        listView = (StickyListHeadersListView) findViewById(R.id.change_area_listview);
        sideBar = (SideBar) findViewById(R.id.change_area_sidrbar);
        middleBarText = (TextView) findViewById(R.id.middlebar);
        attachBarText = (TextView) findViewById(R.id.attachbar);
        locationTextView = (TextView) headerView.findViewById(R.id.tv_location_allcity);
        listView.addHeaderView(headerView);
        // The list stays invisible until handleMessage attaches the adapter, so an empty list is
        // never shown while loading.
        listView.setVisibility(View.INVISIBLE);
    }

    FrameLayout listContainer;

    @Override
    protected void initData() {
        cityBuffer = new StringBuffer();
        progressDialog = new JytProgressDialog(this);
        dataBasesUtils = new DataBasesUtils(getApplicationContext());
        cityList = new ArrayList<Area>();
        middleBarText.setText("");
        attachBarText.setVisibility(View.VISIBLE);
        attachBarText.setText("选择省份");
        // 设置列表栏上的返回按钮事件
        setLeftButton(true, "", R.drawable.btn_back_bg, true);

        initSortTools();
        sideBar.setTextView(areaDialogText);
        // The index bar is hidden for the same reason as the list and is revealed in
        // handleMessage.
        sideBar.setVisibility(View.INVISIBLE);
        // 加载城市列表
        loadCityData();
        setListeners();
    }

    @Override
    protected void handleMessage(Message msg) {
        adapter = new SchoolCourseAdapter(this, cityList, 2);
        listView.setOnItemClickListener(this);
        listView.setOnHeaderClickListener(this);
        listView.setOnStickyHeaderChangedListener(this);
        listView.setOnStickyHeaderOffsetChangedListener(this);
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setDrawingListUnderStickyHeader(true);
        listView.setAreHeadersSticky(true);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        sideBar.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.VISIBLE);
        UiUtils.dismissDialogSafely(progressDialog);

    }

    private void setListeners() {
        sideBar.setOnTouchingLetterChangedListener(new ChoiceSchoolSideBarListener(this));
        menuHintText.setOnClickListener(new ChoiceSchoolClickListener(this));
        locationTextView.setOnClickListener(new ChoiceSchoolAllAreaClickListener(this));
    }

    /**
     * Fills the spelling fields of each city in place and returns the same list, or null for null
     * input. For pinyin "beijing", fullSpell becomes "BEIJING" and sortLetters "B". A first
     * character outside A–Z leaves sortLetters untouched. Every city needs a non-empty pinyin, or
     * the substring call throws.
     */
    List<Area> sortCities(List<Area> cities) {
        if (cities == null) return null;
        for (int i = 0; i < cities.size(); i++) {
            cities.get(i).setFirstSpell(PinyinUtils.getInstance().getFirstSpell(cities.get(i).getPinYin()).toUpperCase());
            cities.get(i).setFullSpell(cities.get(i).getPinYin().toUpperCase());
            String pinyin = cities.get(i).getPinYin();
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                cities.get(i).setSortLetters(sortString.toUpperCase());
            }
        }
        return cities;
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SchoolListActivity.class);
        // position 0 is the list header
        if (position > 0) {
            intent.putExtra("cityId", cityList.get(position - 1).getId());
            intent.putExtra("cityName", cityList.get(position - 1).getName());
            setResult(1, intent);
            UiUtils.finishActivity(this);
        }
    }


    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int scrollPosition) {
        // Fading happens only when isFadeEnabled is true, and setAlpha needs API 11 or newer. With
        // a header 40px tall and a scroll of 10, alpha is 1 - 10/40 = 0.75.
        if (isFadeEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            header.setAlpha(1 - (float) scrollPosition / header.getMeasuredHeight());
        }
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
        // A newly stuck header may keep the alpha left by a fade, so it is made fully opaque
        // again.
        header.setAlpha(1.0f);
    }

    private void initSortTools() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    Runnable delayedTask = new ChoiceSchoolLoadRunnable(this);

    final void loadCityData() {
        UiUtils.showDialogSafely(progressDialog);
        // The dialog is shown before the network check, so showEmptyState must dismiss it on the
        // offline path.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showEmptyState();
        } else {
            String cityDbVersionURL = UrlUtils.concat("http://api.example/app/ttxs/userinfo/getZipData?", "zipType=1");
            cityDbVersionURL = UrlUtils.buildUrl(cityDbVersionURL, getApplicationContext());
            LogUtils.d("Log_getCityDB_VersionURL:" + cityDbVersionURL);
            httpUtils.send(HttpRequest.HttpMethod.GET, cityDbVersionURL, new ChoiceSchoolCityDbCallback(this));
        }
    }

    final void showEmptyState() {
        hintLayout.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.GONE);
        UiUtils.dismissDialogSafely(progressDialog);
    }


    void downloadCityDb(String cityDbPath) {
        // The file is first written with a .temp suffix inside DB_DIR.
        String targetPath = AppConstants.DB_DIR + cityDbName + ".temp";
        // If the target resolves outside DB_DIR, the user gets the empty state and no download
        // starts.
        if (!isInsideDir(new File(AppConstants.DB_DIR), new File(targetPath))) {
            showEmptyState();
            return;
        }
        UiUtils.showToastText(this, "城市数据库下载中，请稍候！");
        HttpUtils xutils = ImageUtils.getHttpUtils();
        xutils.download("http://api.example/" + cityDbPath, targetPath, new ChoiceSchoolDbDownloadCallback(this));
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparison. Adding a separator stops
     * "/x/db2/a" from matching base "/x/db". Any IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
