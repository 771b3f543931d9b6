/*
 * Shows the city-level step of the area picker. It reads the parent id, accumulated name and
 * database name from the intent and starts a background loader. When a row is picked, it checks
 * ChooseSchoolActivity.defaultLevel, which ChooseAreaActivity set. At level 2 the city is saved as
 * the final area and a NameHolder is posted, which finishes every registered picker screen. At
 * level 3 it queries the database for children of the city and either opens
 * ChooseAreaThreeActivity or saves the city when there are none.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvalin.dailyup.adapter.SchoolCourseAdapter;
import com.velvalin.dailyup.event.NameHolder;
import com.velvalin.dailyup.model.Area;
import com.velvalin.dailyup.utils.DataBasesUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.sortlistview.CharacterParser;
import com.velvalin.dailyup.widget.sortlistview.PinyinComparator;
import com.velvalin.dailyup.widget.sortlistview.PinyinUtils;
import com.velvalin.dailyup.widget.sortlistview.SideBar;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ChooseAreaTwoActivity extends BaseActivity implements AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderChangedListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener {

    List<Area> areas;
    int parentId;
    StickyListHeadersListView listView;
    SchoolCourseAdapter adapter;
    String dbName;
    private String choosedArea;
    JytProgressDialog progressDialog;
    /**
     * This field is dereferenced in saveSelectedArea on the level-3 path, so it must hold an
     * opened database before a row is picked there.
     */
    public DbUtils dbUtils = null;

    DataBasesUtils dataBasesUtils;
    Handler handler = new AreaTwoHandler(ChooseAreaTwoActivity.this);
    /**
     * The loader thread and the handler both get this activity, so they can reach its fields.
     */
    private Runnable loadRunnable = new AreaTwoLoader(ChooseAreaTwoActivity.this);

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
        // Defaults to -1 when the intent has no parentID extra.
        parentId = getIntent().getIntExtra("parentID", -1);
        choosedArea = getIntent().getStringExtra("choosedArea");
        // This name is passed on unchanged to ChooseAreaThreeActivity as its DBName extra.
        dbName = getIntent().getStringExtra("DBName");
        com.lidroid.xutils.util.LogUtils.d("log_数据库名称：" + dbName);
        dataBasesUtils = new DataBasesUtils(getApplicationContext());
        areas = new ArrayList<Area>();
        middleBar.setText("");
        attachBar.setVisibility(View.VISIBLE);
        attachBar.setText("选择市级");
        setTitleBar(true, "", R.drawable.btn_back_bg, true);
        initSorting();
        // Loading runs off the main thread, so the list may still be empty when onCreate returns.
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
        sideBar.setOnTouchingLetterChangedListener(new AreaTwoSideBarListener(this));
    }

    /**
     * The joined name, e.g. "A" plus "B" giving "A B", is either saved as the final area or handed
     * to the county screen as its prefix. The choice depends on defaultLevel and on whether the
     * city has children.
     */
    void saveSelectedArea(int id, String areaName, int areaId) {

        String area = choosedArea + " " + areaName;
        // Level 2 means the city is the final choice, so its id and name are saved right away.
        if (ChooseSchoolActivity.defaultLevel == 2) {
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setAreaId(areaId);
            UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setAreaName(area);
            UserInfoCache.getInstance(getApplicationContext()).saveUserInfo(getApplicationContext());
            // The post reaches every registered picker screen, and each one finishes.
            de.greenrobot.event.EventBus.getDefault().post(new NameHolder(""));
        } else if (ChooseSchoolActivity.defaultLevel == 3) {
            try {
                // Looks up rows whose parent column equals the picked city id, i.e. its counties.
                List<Area> areas = dbUtils.findAll(Selector.from(Area.class).where("parent","=",areaId));
                // Only when at least one county exists does the user go to a third screen; a null
                // or empty result falls through to saving the city itself.
                if(areas!=null&&areas.size()>0){
                    // Records the city as the parent for the next level before opening it.
                    UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setParentId(areaId);
                    UiUtils.startActivityWithSlideRight(this, new Intent(getApplicationContext(), ChooseAreaThreeActivity.class).putExtra("parentID", areaId).
                            putExtra("choosedArea", area).putExtra("DBName", dbName));
                }else{
                    UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setAreaId(areaId);
                    UserInfoCache.getInstance(getApplicationContext()).getUserInfo().setAreaName(area);
                    UserInfoCache.getInstance(getApplicationContext()).saveUserInfo(getApplicationContext());
                    de.greenrobot.event.EventBus.getDefault().post(new NameHolder(""));
                }
            } catch (DbException e) {
                // A database error is only printed, so the click saves nothing and no screen
                // opens.
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the first-spell, full-spell and sort-letter fields from each name through the
     * character parser and returns the same list. A name that converts to an empty string makes
     * substring(0, 1) throw.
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
        // Pairs with the register call in initData.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area area = adapter.getEntity(position);
        // Passes the entity's id as the area id that is either saved or used as the next parent.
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
                // For example, an offset of 10 on a 40-pixel header gives alpha 0.75; this happens
                // only when fadeEnabled is true.
                header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
            }
        }
    }

}
