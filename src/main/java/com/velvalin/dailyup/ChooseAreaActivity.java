/*
 * Shows the first, province-level step of a cascading area picker. On creation it binds the views,
 * registers with the EventBus and shows a progress dialog. If the network is up, it sends a GET
 * for the city database zip info and passes the response to ChooseAreaCityDbCallback; otherwise it
 * swaps the list for a hint panel. Picking a row sets ChooseSchoolActivity.defaultLevel to 2 or 3
 * and opens ChooseAreaTwoActivity with the chosen id, name and database name. When a later step
 * posts a NameHolder, onEvent finishes this screen, so the whole chain closes after a final
 * choice.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalin.dailyup.adapter.SchoolCourseAdapter;
import com.velvalin.dailyup.event.NameHolder;
import com.velvalin.dailyup.model.Area;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.DataBasesUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.sortlistview.CharacterParser;
import com.velvalin.dailyup.widget.sortlistview.PinyinComparator;
import com.velvalin.dailyup.widget.sortlistview.PinyinUtils;
import com.velvalin.dailyup.widget.sortlistview.SideBar;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ChooseAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderChangedListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {

    public DbUtils dbUtils = null;
    List<Area> areas;
    DataBasesUtils dataBasesUtils;
    int parentId;
    StickyListHeadersListView listView;
    SchoolCourseAdapter adapter;
    String dbName;
    String choosedArea;
    /**
     * Whatever this buffer holds when a row is picked becomes the DBName extra for the next
     * screen; it starts empty in initData.
     */
    StringBuffer dbNameBuffer;
    FrameLayout listFrame;
    LinearLayout menuHint;
    SideBar sideBar;
    JytProgressDialog progressDialog;
    HttpUtils httpUtils = ImageUtils.getInstance();
    /**
     * The handler and the load task each hold a reference to this activity so they can reach its
     * fields.
     */
    Handler handler = new ChooseAreaHandler(ChooseAreaActivity.this);
    Runnable updateTask = new ChooseAreaLoadRunnable(ChooseAreaActivity.this);
    PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    private TextView middleBar;
    private TextView attachBar;
    private TextView areaDialog;
    private TextView menuHintText;
    /**
     * Gates the header fade in onStickyHeaderOffsetChanged; while false, sticky headers stay fully
     * opaque.
     */
    private boolean fadeEnabled = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosearea);
        initTitleBar();
        initData();
        initListeners();
    }

    private void initTitleBar() {
        listFrame = (FrameLayout) findViewById(R.id.mFram_list);
        menuHint = (LinearLayout) findViewById(R.id.mLin_menu_hite);
        areaDialog = (TextView) findViewById(R.id.area_dialog);
        listView = (StickyListHeadersListView) findViewById(R.id.change_area_listview);
        sideBar = (SideBar) findViewById(R.id.change_area_sidrbar);
        middleBar = (TextView) findViewById(R.id.middlebar);
        menuHintText = (TextView) findViewById(R.id.mTV_menu_hite_tv1);
        attachBar = (TextView) findViewById(R.id.attachbar);
    }

    private void initData() {
        dbNameBuffer = new StringBuffer();
        progressDialog = new JytProgressDialog(this);
        // Registration is paired with unregister in onDestroy; while registered, any posted
        // NameHolder finishes this screen.
        de.greenrobot.event.EventBus.getDefault().register(this);
        // Defaults to -1 when the launching intent carries no parentID extra.
        parentId = getIntent().getIntExtra("parentID", -1);
        dataBasesUtils = new DataBasesUtils(getApplicationContext());
        areas = new ArrayList<Area>();
        middleBar.setText("");
        attachBar.setVisibility(View.VISIBLE);
        attachBar.setText("选择省份");
        setTitleBar(true, "", R.drawable.btn_back_bg, true);
        initSorting();
        sideBar.setTextView(areaDialog);
        // The letter index stays hidden until something makes it visible again.
        sideBar.setVisibility(View.INVISIBLE);
        // Must run after the views are bound, because the no-network path changes the hint and
        // list containers.
        checkCityDbVersion();
    }

    private void initSorting() {
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

    }

    @Override
    protected void onTitleBarClick(View v) {
    }

    /**
     * Called by the EventBus when ChooseAreaTwoActivity or ChooseAreaThreeActivity posts a
     * NameHolder after saving the final area.
     */
    public void onEvent(NameHolder nameHolder) {
        finish();
    }

    private void initListeners() {
        sideBar.setOnTouchingLetterChangedListener(new ChooseAreaSideBarListener(this));
        menuHintText.setOnClickListener(new ChooseAreaClickListener(this));
    }

    /**
     * Stores areaId as the user's parent id and passes the same areaId as the next screen's
     * parentID; the caller's choosedArea becomes the prefix of the full area name.
     */
    private void openNextArea(int newParentId, String choosedArea, int areaId) {
        UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setParentId(areaId);
        UiUtils.startActivityWithSlideRight(this, new Intent(getApplicationContext(), ChooseAreaTwoActivity.class).putExtra("parentID", areaId).putExtra("choosedArea",
                choosedArea).putExtra("DBName", dbNameBuffer.toString()));
    }

    /**
     * Fills the sort fields in place from each area's stored pinyin and returns the same list. An
     * empty pinyin string makes substring(0, 1) throw StringIndexOutOfBoundsException.
     */
    List<Area> sortByPinyin(List<Area> areas) {
        for (int i = 0; i < areas.size(); i++) {
            Area mSortList = areas.get(i);
            PinyinUtils.init();
            mSortList.setFirstSpell(PinyinUtils.getPinyin(areas.get(i).getPinYin()).toUpperCase());
            areas.get(i).setFullSpell(areas.get(i).getPinYin().toUpperCase());
            // For example, the pinyin "beijing" gives "B" here and the full spell "BEIJING".
            String sortString = areas.get(i).getPinYin().substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                areas.get(i).setSortLetters(sortString.toUpperCase());
            }
        }
        return areas;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later NameHolder posts from reaching a destroyed activity, and
        // cancelling the toast removes any download message still on screen.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        UiUtils.cancelToast();
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area area = adapter.getEntity(position);
        // These areas are chosen in two levels, all others in three
        if (area.getId() == 1 || area.getId() == 18 || area.getId() == 792 || area.getId() == 2240) {
            // The level is stored in a static field so ChooseAreaTwoActivity can read it and
            // decide whether a third screen follows.
            ChooseSchoolActivity.defaultLevel = 2;
        } else {
            ChooseSchoolActivity.defaultLevel = 3;
        }
        // area.getParent() fills the newParentId parameter, while area.getId() is what the next
        // screen is actually given.
        openNextArea(area.getParent(), area.getName(), area.getId());
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
        // Resets a header that may have been faded so the new sticky header starts fully opaque.
        header.setAlpha(1.0F);
    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
        if (fadeEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Alpha falls linearly as the header is pushed up; for example, offset 20 with a
                // measured height of 80 gives 1 - 0.25 = 0.75.
                header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
            }
        }
    }

    /**
     * The dialog is shown before the network check so that both paths have something to dismiss;
     * showNetworkError dismisses it on the offline path.
     */
    final void checkCityDbVersion() {
        UiUtils.showDialogSafely(progressDialog);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNetworkError();
            return;
        }
        // The base endpoint is joined with zipType=1, then the shared request parameters are
        // appended before sending.
        String url = UrlUtils.joinUrl(new String[]{"http://api.service.example/app/main/userinfo/getZipData?", "zipType=1"});
        url = UrlUtils.appendCommonParams(url, getApplicationContext());
        com.lidroid.xutils.util.LogUtils.d("Log_getCityDB_VersionURL:" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new ChooseAreaCityDbCallback(ChooseAreaActivity.this));
    }

    void downloadDatabase(String url) {
        UiUtils.showToastText(this, "城市数据库下载中，请稍候！");
        // Writes to a ".temp" file named after dbName under AppConstants.DB_DIR, so dbName must
        // already be set when this is called.
        ImageUtils.getInstance().download("http://api.service.example/" + url, AppConstants.DB_DIR + dbName + ".temp", new DbDownloadCallback(ChooseAreaActivity.this));
    }

    /**
     * Replaces the list with the hint panel and closes the progress dialog; the hint text's click
     * listener was set in initListeners.
     */
    final void showNetworkError() {
        menuHint.setVisibility(View.VISIBLE);
        listFrame.setVisibility(View.GONE);
        UiUtils.dismissDialogSafely(progressDialog);
    }

}
