/*
 * Shows the last, county-level step of the area picker. It reads the database name, parent id and
 * accumulated area name from the intent, opens that database and starts a background loader
 * thread. Choosing a row stores the area id and the joined name in the cached user info, saves it,
 * and posts a NameHolder. Because every picker screen is registered for that event, this screen
 * and the earlier ones all finish.
 */
package com.velvalin.dailyup;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvalin.dailyup.adapter.SchoolCourseAdapter;
import com.velvalin.dailyup.event.NameHolder;
import com.velvalin.dailyup.model.Area;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.DataBasesUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.sortlistview.CharacterParser;
import com.velvalin.dailyup.widget.sortlistview.PinyinComparator;
import com.velvalin.dailyup.widget.sortlistview.PinyinUtils;
import com.velvalin.dailyup.widget.sortlistview.SideBar;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ChooseAreaThreeActivity extends BaseActivity implements AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderChangedListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {

    List<Area> areas;
    int parentId;
    StickyListHeadersListView listView;
    SchoolCourseAdapter adapter;
    String dbName;
    private String choosedArea;
    JytProgressDialog progressDialog;
    /**
     * Opened in initData from AppConstants.DB_DIR and the DBName extra.
     */
    public DbUtils dbUtils = null;

    private DataBasesUtils dataBasesUtils;

    Handler handler = new AreaThreeHandler(ChooseAreaThreeActivity.this);
    /**
     * The loader and the handler are built with this activity, so the thread started in initData
     * can reach its fields.
     */
    private Runnable loadRunnable = new AreaThreeLoader(ChooseAreaThreeActivity.this);

    private SideBar sideBar;
    private TextView middleBar;
    private TextView attachBar;
    private TextView areaDialog;
    PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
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
        areaDialog = (TextView) findViewById(R.id.area_dialog);
        listView = (StickyListHeadersListView) findViewById(R.id.change_area_listview);
        sideBar = (SideBar) findViewById(R.id.change_area_sidrbar);
        middleBar = (TextView) findViewById(R.id.middlebar);
        attachBar = (TextView) findViewById(R.id.attachbar);
    }

    private void initData() {
        de.greenrobot.event.EventBus.getDefault().register(this);
        // The database name comes from the previous screen; if the extra is absent, dbName is null
        // when the DbUtils is created.
        dbName = getIntent().getStringExtra("DBName");
        parentId = getIntent().getIntExtra("parentID", -1);
        // This holds the full name chosen so far, which saveSelectedArea prefixes to the picked
        // county.
        choosedArea = getIntent().getStringExtra("choosedArea");

        dataBasesUtils = new DataBasesUtils(getApplicationContext());
        // The database is opened before the loader thread is started.
        dbUtils = DbUtils.create(this, AppConstants.DB_DIR, dbName);
        areas = new ArrayList<Area>();
        middleBar.setText("");
        attachBar.setVisibility(View.VISIBLE);
        attachBar.setText("选择县级");
        setTitleBar(true, "", R.drawable.btn_back_bg, true);
        initSorting();
        // Loading runs on a separate thread, so onCreate returns before any area data is
        // available.
        new Thread(loadRunnable).start();
        sideBar.setTextView(areaDialog);
    }

    private void initSorting() {
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        // 根据a-z进行排序源数据
        pinyinComparator = new PinyinComparator();
    }

    @Override
    protected void onTitleBarClick(View v) {

    }

    public void onEvent(NameHolder nameHolder) {
        finish();
    }

    private void initListeners() {
        sideBar.setOnTouchingLetterChangedListener(new AreaThreeSideBarListener(this));
        // Row clicks go to AreaThreeItemClickListener, not to this activity's own onItemClick.
        listView.setOnItemClickListener(new AreaThreeItemClickListener(this));
    }

    /**
     * Joins the inherited name and the picked name with a space, e.g. "A B" plus "C" gives "A B
     * C". It then writes the area id and name into the cached user info and persists it.
     */
    void saveSelectedArea(int id, String areaName, int areaId) {
        String area = choosedArea + " " + areaName;
        UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setAreaId(areaId);
        UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setAreaName(area);
        // Saving must follow both setters so the stored record holds the new id and name together.
        UserInfoCache.getInstance(getApplicationContext()).saveUserInfo(getApplicationContext());

        // Posting the event makes each registered picker screen, including this one, call finish.
        de.greenrobot.event.EventBus.getDefault().post(new NameHolder(""));
    }

    /**
     * Fills the sort fields from the Chinese name via the character parser, mutating the list in
     * place. A name that converts to an empty string makes substring(0, 1) throw.
     */
    List<Area> sortByPinyin(List<Area> areas) {
        for (int i = 0; i < areas.size(); i++) {
            Area mSortList = areas.get(i);
            PinyinUtils.init();
            mSortList.setFirstSpell(PinyinUtils.getPinyin(areas.get(i).getName()).toUpperCase());
            areas.get(i).setFullSpell(characterParser.convert(areas.get(i).getName()).toUpperCase());
            String sortString = characterParser.convert(areas.get(i).getName()).substring(0, 1).toUpperCase();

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
        // Matches the register call in initData so later NameHolder posts skip this finished
        // screen.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area area = adapter.getEntity(position);
        // Gives the entity's id to saveSelectedArea as the area id to store; the parent value goes
        // into the id parameter.
        saveSelectedArea(area.getParent(), area.getName(), area.getId());
    }

    @Override
    public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
        header.setAlpha(1.0F);
    }

    @Override
    public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
        if (fadeEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // For example, an offset of 30 on a 60-pixel header gives alpha 0.5; this applies
                // only while fadeEnabled is true.
                header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
            }
        }
    }

}
