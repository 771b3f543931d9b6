/*
 * Sets up process-wide state when the app starts. It creates the image cache and data directories,
 * keeps a static reference to itself, initialises UrlUtils, turns off LogUtils output and starts
 * the background service tasks. After that it configures the video player and the stats tracker
 * from the cached user info. Static helpers copy bundled databases from assets on demand and keep
 * a map of registered activities so they can all be finished at once.
 */
package com.velvalin.dailyup;

import android.app.Activity;
import android.app.Application;

import com.velvalin.dailyup.servise.BackgroundService;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.DataBasesUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.eventbus.StatsTracker;
import com.velvalin.videoplayer.utils.AppConfig;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DailyUpApplication extends Application {
	
	/**
	 * Assigned in onCreate; copyDatabase reads it, so that helper cannot run before the
	 * application is created.
	 */
	public static DailyUpApplication instance;

	/** Share of a task video that counts as watched (MissionVDActivity). */
	public static double completeRatio = 0.8;
	

	@Override
	public void onCreate() {
		super.onCreate();
		
		createDataDirs();
		
		instance = this;	
		
		// Must precede initVideoPlayer and initAnalytics, which read the client version and app
		// key through UrlUtils.
		UrlUtils.init(this);
		
		// With every level off, LogUtils.d and LogUtils.i calls elsewhere in the app print
		// nothing.
		closeDebugLog();
		
		// Turns off Umeng's automatic activity timing, so page time is recorded by the onPageStart
		// and onPageEnd calls that activities make themselves.
		MobclickAgent.openActivityDurationTrack(false);
		
		//启动后台服务
		startBackgroundLoging();
		
		//播放器
		initVideoPlayer();
		
		//统计器初始化
		initAnalytics();
	}
	
	private void closeDebugLog() {
		LogUtils.allowD = false;
		LogUtils.allowE = false;
		LogUtils.allowI = false;
		LogUtils.allowV = false;
	}
	
	private void createDataDirs() {
        // mkdirs also creates any missing parent directories; an existing directory is left alone.
        File cacheDir = new File(AppConstants.IMG_CACHE_DIR);
        if(!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        
        File dataDir = new File(AppConstants.SNAPPY_DIR);
        if(!dataDir.exists()) {
        	dataDir.mkdirs();
        }
	}
	
    private void startBackgroundLoging() {
        BackgroundService.start(this);
        
        // Both tasks are started only after the service start call.
        BackgroundService.startTask(this, BackgroundService.TASK_APP_LAUNCH);
        BackgroundService.startTask(this, BackgroundService.TASK_SESSION_START);
    }
	
	private void initVideoPlayer(){
		AppConfig.getInstance().setDebug(false); //声明是否是debug模式
		AppConfig.getInstance().setClientVersion(UrlUtils.getClientVersion(this));
		AppConfig.getInstance().setAppId("1");
		// A logged-out user is reported to the player as an empty user id.
		if(UserInfoCache.getInstance(this).isLoggedIn()){
			AppConfig.getInstance().setUserId(UserInfoCache.getInstance(DailyUpApplication.this).getUserInfo().getUserId() + "");
		}else{
			AppConfig.getInstance().setUserId("");
		}	
	}
	
	/**
	 * 初始化统计器
	 */
	private void initAnalytics() {
		// Missing values become empty strings: no user id when logged out, and no city or province
		// when StringUtils.isEmpty reports the cached name empty. The country is always passed
		// empty.
		String appKey = UrlUtils.getAppKey(this);
		String userId = UserInfoCache.getInstance(this).isLoggedIn() ? String.valueOf(UserInfoCache.getInstance(DailyUpApplication.this).getUserInfo().getUserId()) : "";
		String city = !StringUtils.isEmpty(UserInfoCache.getInstance(this).getUserInfo().getCityName()) ? UserInfoCache.getInstance(this).getUserInfo().getCityName() : "";
		String province = !StringUtils.isEmpty(UserInfoCache.getInstance(this).getUserInfo().getProvinceName()) ? UserInfoCache.getInstance(this).getUserInfo().getProvinceName() : "";
		
		 //初始化统计器
        StatsTracker.getInstance().init(this,
                        StatsTracker.ENV_PRODUCT,
                        "1",
                        appKey,
                        userId)                                //当前用户ID
           .setLocation(city, province, "")                  //位置信息(城区，省份，国家)
           .setEnabled(true);                                //是否开启统计
	}

	/**
	 * Copies a database from assets only when it does not already exist. An IOException is turned
	 * into an Error, which is not caught here and ends the process.
	 */
	public static void copyDatabase(String dbName) {
		 DataBasesUtils databaseUtils = new DataBasesUtils(instance);
		 if (!databaseUtils.isDatabaseExists(dbName)) {
           try {
        	   databaseUtils.copyDatabaseFromAssets(dbName);
        	   LogUtils.i("The database copyDataBase success");
           } catch (IOException e) {
        	   throw new Error("Error copying database");
           }
       }
	}
	
	private void copyDatabases() {
		copyDatabase("area.db");
		copyDatabase("school1.db");
		copyDatabase("school18.db");
		copyDatabase("school35.db");
	}
	

	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	private static List activityStack = new LinkedList();
    /**
     * Created lazily by registerActivity and keyed by local class name, so registering a second
     * instance of the same class replaces the first entry.
     */
    private static ConcurrentHashMap<String, Activity> activityMap;

    public static void registerActivity(Activity activity){
        if(activityMap == null){
            activityMap = new ConcurrentHashMap<String, Activity>();
        }
        String fullActName = activity.getLocalClassName();
        activityMap.put(fullActName,activity);
    }

    public static void finishActivity(Activity activity){
        if(activityStack == null)
            activityStack = new LinkedList();

        Activity act = null;
        for(int i=0;i<activityStack.size();i++){
            if(activityStack.get(i) instanceof Activity){
                act = (Activity)activityStack.get(i);
            }

            if(act != null && act.getClass().equals(activity)){
                act.finish();
                activityStack.remove(i);
            }
        }
    }

    /**
     * ConcurrentHashMap allows removing entries while iterating. The map is then set to null, so
     * the next registerActivity starts a new one.
     */
    public static void finishAllActivities(){
        if(activityMap != null && activityMap.size()>0){
            for(Map.Entry<String, Activity> entry : activityMap.entrySet()) {
                Activity act = entry.getValue();
                act.finish();
                activityMap.remove(entry.getKey());
            }
            activityMap.clear();
            activityMap = null;
        }
    }

    public static void registerClass(Class clz){
    }

}
