/*
 * Shows a school's micro-lesson videos in one mixed adapter with three labeled sections, and
 * decides what a tap on a video does. loadVideos fetches the data through SchoolVideosCallback.
 * VideoItemClickListener stores the tapped item in selectedVideo and then calls onVideoClick,
 * which branches on the item's order value. Order 0 may first show a free-view notice tracked in
 * SharedPreferences and then runs checkVideoPlayable; order 1 opens the player; any other value
 * asks the user to subscribe. EventBus events for payment, login and purchase results update the
 * lists or continue a pending purchase, sharing selectedVideo and pendingPurchase with the click
 * path.
 */
package com.velvalin.dailyup.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalin.dailyup.DealInfoActivity;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.SchoolDetailsActivity;
import com.velvalin.dailyup.VideoViewPlayingActivity;
import com.velvalin.dailyup.adapter.SchoolCourseMixedAdapter;
import com.velvalin.dailyup.event.EnabledHolder;
import com.velvalin.dailyup.event.FlaggedText;
import com.velvalin.dailyup.event.OrderPayload;
import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.model.SchoolDetailWeikeEntity;
import com.velvalin.dailyup.model.SchoolDetailWeikeSpecialEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.SubjectCodes;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.velvalin.dailyup.widget.SpecListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SchoolVideoFragment extends OrderFragmentBase {
	MultiStateView stateView;
    
	String deviceId;
	private String schoolId;
	private SpecListView listView;
	/**
	 * Maps section keys "new", "hot" and "spec" to their titles. removeEmptyTabs deletes the keys
	 * whose lists are empty.
	 */
	private HashMap<String,String> labels=new HashMap<String,String>();
	List<SchoolDetailWeikeEntity> newCourses;
	List<SchoolDetailWeikeEntity> hotCourses;
	List<SchoolDetailWeikeSpecialEntity> specCourses;
	
	
	
	/**
	 * Read and cleared by handleBindPhone and handleBuyResult. Only while it is true does a
	 * successful buy result open the course detail page.
	 */
	boolean pendingPurchase=false;
	BitmapUtils bitmapUtils;
	/**
	 * Set by VideoItemClickListener just before onVideoClick. onVideoClick, openCourseDetail,
	 * handlePaySuccess and checkVideoPlayable all dereference it, so they require a regular video
	 * to have been tapped first.
	 */
	SchoolDetailWeikeEntity selectedVideo;
	SchoolCourseMixedAdapter adapter;
	String userKey=null;
	HttpUtils httpHandler = ImageUtils.getHttpUtils();
	JytProgressDialog progressDialog;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroyView(). The onEventMainThread handlers below receive
		// events only between those two calls.
		EventBus.getDefault().register(this);
		progressDialog=new JytProgressDialog(getContext());
		newCourses=new ArrayList<SchoolDetailWeikeEntity>();
		hotCourses=new ArrayList<SchoolDetailWeikeEntity>();
		specCourses=new ArrayList<SchoolDetailWeikeSpecialEntity>();
		bitmapUtils=ImageUtils.getBitmapUtils(getActivity(),R.mipmap.img_default_workroom_school);
		// Inflated with attachToRoot false; the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_schooldetails_wike, container,false);
    	stateView = (MultiStateView) view.findViewById(R.id.multiStateView);
    	stateView.getView(ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new VideoRetryClickListener(this));
		listView = (SpecListView) view.findViewById(R.id.lv_fragment_schoolDetail);
		listView.setDividerHeight(0);
		labels.put("new", "最新微课");
		labels.put("hot", "热门微课");
		labels.put("spec", "微课专题");
		adapter = new SchoolCourseMixedAdapter(getActivity(), labels, newCourses, hotCourses, specCourses);
		listView.setAdapter(adapter);
		adapter.setVideoSelectionListener(new VideoItemClickListener(this));
		schoolId = ((SchoolDetailsActivity)getActivity()).getSchoolId();
		// The loading state is set here because loadVideos never sets it; it stays visible until
		// the callback changes it.
		stateView.setViewState(ViewState.LOADING);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadVideos();
	}
	/**
	 * Requires selectedVideo to be set. Order 0 goes through the free-view check and can return
	 * early. Order 1 plays right away, and other values show the subscribe prompt; both of those
	 * are then tracked.
	 */
	final void onVideoClick(){
		
		LogUtils.d("Log_VideoOrder:"+selectedVideo.getOrder());
		 if(selectedVideo.getOrder()==0){
			// A logged-in user with id 42 gets the key "userId_42". An id of 0 or less gives an
			// empty key, so the device id is used instead.
			if(UserInfoCache.getInstance(getActivity()).getUserInfo().getUserId()>0){
				userKey="userId_"+UserInfoCache.getInstance(getActivity()).getUserInfo().getUserId();
			}else{
				userKey="";
			}
			deviceId=UrlUtils.getDeviceId(getActivity());
			// This preferences file holds one entry per user key or device id. A missing or empty
			// value means the free-view notice has not yet been handled for that key.
			SharedPreferences pref=getActivity().getSharedPreferences("teacher_video_record", Context.MODE_PRIVATE);
			if(!TextUtils.isEmpty(userKey)){
				if(TextUtils.isEmpty(pref.getString(userKey, ""))){
					// Returns without calling checkVideoPlayable, so on this tap the play check
					// does not run. Any follow-up is left to the dialog listener, which receives
					// pref.
					JytAlertDialog.show(getActivity(), "", "每个教师可免费观看3次", "确定", true, true, new PreferenceWriterI(this, pref));
					return;
				}
			}else if(!TextUtils.isEmpty(deviceId)&&!TextUtils.isEmpty(deviceId)){
				if(TextUtils.isEmpty(pref.getString(deviceId, ""))){
					JytAlertDialog.show(getActivity(), "", "每个教师可免费观看3次", "确定", true, true, new PreferenceWriterJ(this, pref));
					return;
				}
			}
			checkVideoPlayable();
		}else{
			// Order 1 skips the server check. The player receives a RecordInfo marked subscribed,
			// built from the selected video's ids, path and name.
			if(selectedVideo.getOrder()==1){
				Intent intent=new Intent(getActivity(),VideoViewPlayingActivity.class);
				RecordInfo info=new RecordInfo();
				info.setSpecialId(""+selectedVideo.getSpecialId());
				info.setTeacherId(""+selectedVideo.getTeacherId());
				info.setSubscribed(true);
				info.setVideoPath(selectedVideo.getVedioPath());
				info.setVideoName(selectedVideo.getVedioName());
				info.setVideoId(selectedVideo.getVedioId());
				intent.putExtra("videoinfo", info);
				UiUtils.startActivityWithSlideRight(getActivity(), intent);
			}else{
				showSubscribeDialog();
			}
			// Runs for order 1 and for the subscribe prompt, but not for order 0.
			UrlUtils.trackEvent(getActivity(),"videolist_vdeo_click");
		}
	}
	
	
	/**
	 * No network and an empty schoolId both end in the error view, the second with a toast. The
	 * request carries the cached user id along with schoolId.
	 */
	public void loadVideos() {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {// 网络不通
			stateView.setViewState(ViewState.ERROR);
		} else if (TextUtils.isEmpty(schoolId)) {
			UiUtils.showToast(getActivity(), "数据出问题，稍后再试");
			LogUtils.d("Log_mSchoolId为空");
			stateView.setViewState(ViewState.ERROR);
		} else if (!TextUtils.isEmpty(schoolId)) {
			String url = UrlUtils.buildRequestUrl(UrlUtils.join("http://api.service.example/app/edu/homepage/v15/getTeacherVideos?", "schoolId=", "" + schoolId, "&userId="+ UserInfoCache.getInstance(getActivity()).getUserInfo().getUserId()),getActivity());
			LogUtils.d("Log_schoolVideos_URL:" + url);
			httpHandler.send(HttpMethod.GET, url, new SchoolVideosCallback(this));
		}
	}
	/**
	 * EventBus chooses a handler by its parameter type and, for methods named onEventMainThread,
	 * delivers the event on the main thread. That naming is what makes these three methods
	 * handlers.
	 */
	public void onEventMainThread(OrderPayload event) {
		handlePaySuccess( event);
	}

	public void onEventMainThread(EnabledHolder event) {
       handleBindPhone(event);
	}
	public void onEventMainThread(FlaggedText event) {
		handleBuyResult( event);
	}
	/**
	 * Removes the title of each empty section. For example, with no hot courses only "new" and
	 * "spec" remain.
	 */
	public void removeEmptyTabs(){
		if(newCourses.size()==0)
			labels.remove("new");
		if(hotCourses.size()==0)
			labels.remove("hot");
		if(specCourses.size()==0)
			labels.remove("spec");
	}

	@Override
	public void loadOrders() {
		
	}

	
	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		UiUtils.cancelToast();
	}

	/**
	 * Confirming the dialog is handled by LoginCheckListener.
	 */
	public void showSubscribeDialog() {
		JytAlertDialog.show(getActivity(), "订阅该老师", "才可以继续观看呦~~","去订阅" ,true ,true ,new LoginCheckListener(this));
	}
	
	/**
	 * Passes the teacher id as a string, and the subject as a display name resolved from the
	 * video's subject code through SubjectCodes.
	 */
	final void openCourseDetail(){
		Intent intent=new Intent(getActivity(),DealInfoActivity.class);
		intent.putExtra("teacherID", ""+selectedVideo.getTeacherId());
		intent.putExtra("teacherName", selectedVideo.getTeacherName());
		intent.putExtra("teacherSubject", SubjectCodes.getSubjectName(selectedVideo.getSubject()));
		UiUtils.startActivityWithSlideRight(getActivity(), intent);
	}

	/**
	 * Acts only when the event is paid and its teacher id equals the selected video's teacher. For
	 * example, a paid event for "7" while a video of teacher 7 is selected sets order 1 on every
	 * new and hot course by teacher 7, so later taps play them directly. Topic items are left
	 * unchanged.
	 */
	public void handlePaySuccess(OrderPayload event) {
		LogUtils.d("Log_PaySucessEvent_isPay:"+event.paid);
		LogUtils.d("Log_PaySucessEvent_TeacherId:"+event.getDescription());
			if(event.teacherId.equals(""+selectedVideo.getTeacherId())&&event.paid){
				for(int i=0;i<newCourses.size();i++){
					if(event.teacherId.equals(""+newCourses.get(i).getTeacherId())){
						newCourses.get(i).setOrder(1);
					}
				}
				for(int i=0;i<hotCourses.size();i++){
					if(event.teacherId.equals(""+hotCourses.get(i).getTeacherId())){
						hotCourses.get(i).setOrder(1);
					}
				}
			}
	}
	
	
	/**
	 * When the event is enabled, the videos are always reloaded first. The user is then asked to
	 * bind a phone if none is bound; otherwise a pending purchase flag is just cleared.
	 */
	public void handleBindPhone(EnabledHolder event) {
		if(event.isEnabled()){
			loadVideos();
		}
		if(event.isEnabled()&&!UserInfoCache.getInstance(getActivity()).isPhoneBound()) {
            JytAlertDialog.showPrompt(getActivity(), getResources().getString(R.string.hite_no_bindPhone), null,null, new PhoneBindDialogListener(this));
        }else if(event.isEnabled()&&UserInfoCache.getInstance(getActivity()).isPhoneBound()&&pendingPurchase){
        	pendingPurchase=false;
        }
	}

	/**
	 * The flag is cleared before navigating, so a repeated true event does not open the detail
	 * page a second time.
	 */
	public void handleBuyResult(FlaggedText event) {
        if(event.isFlag()){
        	if(pendingPurchase){
        		pendingPurchase=false;
        		openCourseDetail();
        	}
        }
	}
	/**
	 * Shows the progress dialog and sends the watch-permission request. The ids are passed to
	 * VideoPlayCheckCallback as strings, and this method does not dismiss the dialog itself.
	 */
	private void checkVideoPlayable()
    {
       UiUtils.showProgressDialog(this.progressDialog);
       String specialId = ""+selectedVideo.getSpecialId();
       String teacherId = ""+selectedVideo.getTeacherId();
       String vedioId = selectedVideo.getVedioId() + "";
       // For user 42, topic 3, video 9 and teacher 7, the joined query reads
       // "userId=42&specialId=3&vedioId=9&teacherId=7".
       String url = UrlUtils.buildRequestUrl(UrlUtils.join("http://api.service.example/app/edu/microclass/ifSureWatchVedio?", "userId=", "" + UserInfoCache.getInstance(getContext()).getUserInfo().getUserId(), "&specialId=", "" + specialId, "&vedioId=", "" + vedioId, "&teacherId=" + teacherId), getContext());
       LogUtils.d("Log_videoIsCanPlay_URL:" + url);
       httpHandler.send(HttpMethod.GET, url, new VideoPlayCheckCallback(this,specialId,teacherId,vedioId));
    }

}
