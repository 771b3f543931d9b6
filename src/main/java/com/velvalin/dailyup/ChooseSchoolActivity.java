/*
 * Lets the user pick a school and returns the choice to the caller. If the cached user info has a
 * nonzero area id and a city name, and the stored "sp_school_city_rank" preference is nonzero,
 * schools for that city load at once. Otherwise the Baidu location client gets a fix, and the
 * resulting city lookup request is handed to SchoolCityCallback. A NameHolder event posted on the
 * default EventBus switches to the user's selected city and reloads. School lists are fetched over
 * HTTP into SchoolListCallback, and a tapped row ends the activity with that school's name and id.
 */
package com.velvalin.dailyup;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velvalin.dailyup.db.RegionDatabase;
import com.velvalin.dailyup.event.NameHolder;
import com.velvalin.dailyup.model.SchoolModel;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.PreferencesUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.sortlistview.CharacterParser;
import com.velvalin.dailyup.widget.sortlistview.SchoolListAdapter;
import com.velvalin.dailyup.widget.sortlistview.SideBar;
import com.velvalin.dailyup.widget.sortlistview.SortAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as its own list item listener, location listener and sticky-header listener, so each
 * callback below runs on this instance.
 */
public class ChooseSchoolActivity extends BaseActivity implements AdapterView.OnItemClickListener, BDLocationListener,
	StickyListHeadersListView.OnHeaderClickListener, StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
	StickyListHeadersListView.OnStickyHeaderChangedListener{
	
	private TextView dialogTextView;
	private TextView cityTextView;
	StickyListHeadersListView schoolListView;
	
	private CharacterParser characterParser;
	
	SortAdapter sortAdapter;
	
	SideBar sideBar;
	
	private RelativeLayout addressLayout;
	
	/**
	 * Static, so it is shared by every instance; initData resets it to 1, and showCityState uses
	 * it as the level once the city has been changed.
	 */
	public static int defaultLevel;
	private static final int REQUEST_CODE_CHOOSE_SCHOOL = 1001;
	
	private static final int MODE_NONE = 0;
	private static final int MODE_CITY = 1;
	private static final int MODE_SCHOOL = 2;
	
	SchoolListAdapter schoolAdapter;
	HttpUtils httpUtils = ImageUtils.getHttpUtils();
	
	/**
	 * Stays -1 until showCityState fills it from the cached user info.
	 */
	private int parentId = -1;
	private String cityName = null;
	/**
	 * Set only by onEvent and never cleared, so after one city change every later showCityState
	 * call uses the selected-city ids.
	 */
	boolean cityChanged = false;
	/**
	 * Gates the header alpha fade in onStickyHeaderOffsetChanged.
	 */
	private boolean fadeHeaders = false;
	
	MultiStateView stateView;

	List<SchoolModel> schoolList;
	
	private int areaId;
	private int levelType;
	private JytProgressDialog progressDialog;
	
    private RegionDatabase schoolDbManager;
    private LocationClient locationClient;
	
    boolean isLoadingSchools = false;
    
    Handler handler = new ChooseSchoolHandler(this);
    
	/**
	 * Binds views and must run after setContentView; initData reads sideBar and stateView, so
	 * onCreate calls this first.
	 */
	private void initTitleBar() {
		
		progressDialog = new JytProgressDialog(this);
		
		dialogTextView = (TextView) findViewById(R.id.dialog);
		cityTextView = (TextView) findViewById(R.id.tv_city);
		schoolListView = (StickyListHeadersListView) findViewById(R.id.change_school_listview);
		addressLayout = (RelativeLayout) findViewById(R.id.rela_address);
		stateView = (MultiStateView) findViewById(R.id.multiStateView);
		sideBar = (SideBar) findViewById(R.id.change_school_sidrbar);
		// The letter side bar starts hidden.
		sideBar.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooseschool);
		
		// Paired with EventBus.getDefault().unregister(this) in onDestroy; keep both tied to this activity's lifecycle.
		EventBus.getDefault().register(this);

		// Order matters: views first, then initData (which may start loading), then the listeners
		// that use the bound views.
		initTitleBar();
		
		initData();
		
		initListeners();
		
		// The error state's text view becomes a retry control.
		View view = stateView.getView(MultiStateView.ViewState.ERROR);
		view.findViewById(R.id.textView).setOnClickListener(new SchoolRefreshClickListener(this));
	}
	
	
	
	/**
	 * 初始化数据
	 */
	final void initData() {
		setLeftButton(true, "", R.mipmap.search_back);
		setTitleText(true, "选择学校");
		
		schoolList = new ArrayList<SchoolModel>();
		
		initSortHelpers();
		defaultLevel = 1;
		sideBar.setTextView(dialogTextView);
		
		// All three must hold for the cached-city path; an area id of 0, a null city name or a
		// rank preference of 0 sends control to device location instead.
		if (UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getAreaId() != 0 
				&& UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getCityName() != null 
				&&  (Integer)PreferencesUtils.getValue(getApplicationContext(), "sp_school_city_rank", 0) != 0) {
			showCityState();
		} else {
			stateView.setViewState(MultiStateView.ViewState.LOADING);
			startLocation();
		}
	    // Runs SchoolDataGuardListener after 30000 ms, that is 30 seconds.
	    UrlUtils.schedule(30000L, new SchoolDataGuardListener(this));
	}
	
	
	/**
	 * 选择学校城市状态
	 */
	final void showCityState() {
		// Hides the list and side bar while a new load is in flight.
		sideBar.setVisibility(View.INVISIBLE);
		schoolListView.setVisibility(View.INVISIBLE);
		if (cityChanged) {
			parentId = UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getSelectedParentId();
			areaId = UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getSelectedAreaId();
			cityTextView.setText(UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getSelectedCityName());
			// A changed city always loads at level defaultLevel, which initData sets to 1, instead
			// of the stored rank.
			levelType = defaultLevel;
		} else {
			areaId = UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getAreaId();
			parentId = UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getParentId();
			levelType = (Integer) PreferencesUtils.getValue(getApplicationContext(), "sp_school_city_rank", 0);
		
			// A parent id of 0 falls back to the area id, so areaId 320100 with parentId 0
			// requests parentId 320100.
			if (parentId == 0) {
				parentId = areaId;
			}
			cityTextView.setText(UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getCityName());
		}
		stateView.setViewState(MultiStateView.ViewState.LOADING);
		LogUtils.d("log_lv:" + levelType);
		loadSchools(parentId ,areaId);
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListeners() {
		sideBar.setOnTouchingLetterChangedListener(new SchoolSideBarListener(this));
		addressLayout.setOnClickListener(new SchoolAreaClickListener(this));
	}
	
	@Override
	protected void onTitleBarClick(View v) {
		
	}
	
	/**
	 * Called by EventBus for each posted NameHolder while this activity is registered. The flag is
	 * set before showCityState so that it takes the selected-city branch.
	 */
	public void onEvent(NameHolder event) {
		cityChanged = true;
		showCityState();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());       //统计页面
        MobclickAgent.onResume(this);                                    //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);	
	}
	
	
	/**
	 * 初始化拼音辅助工具
	 */
	private void initSortHelpers() {
		characterParser = CharacterParser.getInstance();
		sortAdapter = new SortAdapter();
	}
	
	/**
	 * 解析从网络获取的学校列表数据
	 * 
	 *  @param list从网络获取的学校列表数据
	 */
	List<SchoolModel> processSchoolList(List<SchoolModel> list) {
		// Fills sort letters in place and returns the same list. The first letter is upper-cased
		// and kept only if it is one character A–Z, so "b" becomes "B" while "#" or "" leaves the
		// sort letter untouched.
		String sortString = "";
		LogUtils.d("date.size:" + list.size());
		for(int i = 0; i < list.size(); i++){
			LogUtils.d("date.size(:" + list.get(i).toString());
			sortString = list.get(i).getFirstLetter().toUpperCase();  
			if(sortString.matches("[A-Z]")){  
				list.get(i).setSortLetters(sortString.toUpperCase());  
			}
		}
		return list;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// locationClient stays null on the cached-city path, where startLocation never ran, hence
		// the check.
		EventBus.getDefault().unregister(this);
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
		}
	}
	
	/**
	 * 开始获取定位 
	 */
	private void startLocation() {
		// Builds a fresh client each time; options ask for high accuracy, bd09ll coordinates and
		// an address, which the city lookup needs.
		locationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式
		option.setCoorType("bd09ll");       //返回的定位结果是百度经纬度
		option.setIsNeedAddress(true);  //返回的定位结果包含地址信息
		option.setNeedDeviceDirect(false);    //不需要手机机头的方向
		locationClient.setLocOption(option);
		requestLocation();
	}
	
	/**
	 * 发起定位
	 */
	private void requestLocation() {
		// The listener is registered before start so the first fix is delivered, and
		// requestLocation is only issued once the client reports it has started.
		locationClient.registerLocationListener(this);
		locationClient.start();
		if (locationClient.isStarted()) {
			locationClient.requestLocation();
		}
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is dropped, and the loading state stays as it is.
		if (location == null)
			return;
		LogUtils.i("locType = " + location.getLocType());
		// Only network-based and GPS fixes are handled. Any other type is logged and ignored, and
		// the client keeps running. The client is stopped on the first such fix, so one city lookup
		// is made per fix.
		if (location.getLocType() == BDLocation.TypeNetWorkLocation
				|| location.getLocType() == BDLocation.TypeGpsLocation) {
			if (locationClient.isStarted()) {
				locationClient.stop();
			}
			// The buffer only feeds the debug log below; nothing else reads it.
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
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
			}
			
			LogUtils.d("定位信息：" + sb.toString());
			
			HttpUtils http = ImageUtils.getHttpUtils();
			String url = null;
			try {
				// A null city is sent as an empty cityName. Longitude and latitude are appended
				// unencoded as the decimal strings Java prints for doubles.
				url = UrlUtils.buildUrl("http://api.example/app/ttxs/microclass/getLocationCityId?", "cityName=" + URLEncoder.encode(location.getCity() == null ? "" : location.getCity(), "UTF-8"), 
						"&longitude=" + location.getLongitude() + "&latitude=" + location.getLatitude());
				url = UrlUtils.addCommonParams(url ,getApplicationContext());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			LogUtils.d("log_UrlGetCityid:" + url);
			http.send(HttpRequest.HttpMethod.GET, url, new SchoolCityCallback(this));
		}
	}
    
	
	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition,
			long headerId, boolean currentlySticky) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is passed straight to schoolAdapter. The id goes back as a String, so
		// callers must read it with getStringExtra.
		SchoolModel schoolModel = schoolAdapter.getSchool(position);
		Intent data = new Intent();
		data.putExtra("name", schoolModel.getName());
		data.putExtra("id", "" + schoolModel.getId());
		setResult(RESULT_OK, data);
		finish();
	}
	
	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
			int itemPosition, long headerId) {
		// Restores full opacity when a new header becomes sticky, so a header faded by the offset
		// handler is not left partly transparent.
		header.setAlpha(1);
	}
	
	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {

		//开启头部渐变
		if (fadeHeaders && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Alpha falls linearly with the offset; an offset of 10 on a header measured at 40
			// gives 1 - 0.25 = 0.75. View.setAlpha needs API 11, hence the Honeycomb check.
			header.setAlpha(1 - (offset / (float) header.getMeasuredHeight()));
		}
	}
	
	/**
	 * 加载学校列表
	 * 
	 * @param parenetId父学校ID
	 * @param areaId学校区域ID
	 */
	private void loadSchools(int parenetId,int areaId) {
		// Without a network no request is sent; the error view's retry control is the way back.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			stateView.setViewState(MultiStateView.ViewState.ERROR);
		} else {
			isLoadingSchools = false;
			LogUtils.d("log_lv:" + levelType);
			// Sends area id, parent id and level as areaId, parentId and lv. Page 1 with size
			// 20000 asks for the whole list in one response.
			String url = UrlUtils.buildUrl("http://api.example/app/ttxs/userinfo/v12/getSchoolData?", "areaId=", String.valueOf(areaId), "&parentId=", 
				String.valueOf(parenetId), "&lv=", String.valueOf(levelType), "&page=1&size=20000");
			url = UrlUtils.addCommonParams(url, getApplicationContext());
			LogUtils.d("Log_getShoolsList_URL:" + url);
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new SchoolListCallback(this));
		}
	}
}
