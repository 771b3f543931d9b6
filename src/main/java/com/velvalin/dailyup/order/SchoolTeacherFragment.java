/*
 * Shows a paged list of teachers for the school whose id comes from the hosting
 * SchoolDetailsActivity. onCreateView wires up the list, the adapter, and the retry and load-more
 * listeners, and onActivityCreated starts the first load. loadData sends a GET request whose
 * response goes to TeacherListCallback. That callback reads and writes this fragment's page,
 * pageSize, teachers, adapter, listView and stateView fields directly, and calls parseTeachers.
 * The retry and load-more listeners both call loadData, so page is state shared by the fragment
 * and all its helpers.
 */
package com.velvalin.dailyup.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.SchoolDetailsActivity;
import com.velvalin.dailyup.adapter.TeacherPairAdapter;
import com.velvalin.dailyup.model.TeacherEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.velvalin.dailyup.widget.SpecListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolTeacherFragment extends OrderFragmentBase {
	MultiStateView stateView;
	private String schoolId;
	/**
	 * One-based page number. A first load resets it to 1 and each load-more increments it before
	 * sending. TeacherListCallback compares it with 1 to tell the first page from later ones.
	 */
	int page=1;
	int pageSize=20;
	SpecListView listView;
	/**
	 * The adapter is built on this same list instance. The callback clears and appends to it in
	 * place and then notifies the adapter, so assigning a new list here would leave the adapter
	 * showing the old one.
	 */
	List<TeacherEntity> teachers;
	TeacherPairAdapter teacherAdapter;
	HttpUtils httpHandler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_schooldetails_teacher, null);
		stateView = (MultiStateView) view.findViewById(R.id.multiStateViews);
		stateView.getView(ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new TeacherRetryClickListener(this));
		// The cast requires the host to be SchoolDetailsActivity; any other host throws
		// ClassCastException here.
		schoolId = ((SchoolDetailsActivity)getActivity()).getSchoolId();
		listView=(SpecListView) view.findViewById(R.id.lv_fragment_schoolDetails_teacher);
		listView.setVerticalScrollBarEnabled(false);
		teachers=new ArrayList<TeacherEntity>();
		teacherAdapter = new TeacherPairAdapter(getActivity(),teachers);
		listView.setAdapter(teacherAdapter);
		listView.setOnLoadMoreListener(new TeacherLoadMoreListener(this));
		httpHandler = ImageUtils.getHttpUtils();
		return view;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		stateView.setViewState(ViewState.LOADING);
		loadData(LoadState.LOADFIRST);
	}

	/**
	 * Checks happen in order: no network shows the error view, and an empty schoolId shows the
	 * empty view with a toast. Only then is a request sent. loadType decides whether page advances
	 * or resets.
	 */
	public void loadData(LoadState loadType) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			stateView.setViewState(ViewState.ERROR);
		} else if (TextUtils.isEmpty(schoolId)) {
			stateView.setViewState(ViewState.EMPTY);
			UiUtils.showToast(getActivity(), "学校参数有误");
		} else {
			if (loadType == LoadState.LOADMORE) {
				// Example: after a first load page is 1, so the first load-more requests page 2
				// and the next one page 3.
				page++;
			} else if (loadType == LoadState.LOADFIRST) {
				stateView.setViewState(ViewState.LOADING);
				page = 1;
			}
			// The footer starts hidden for every request. TeacherListCallback turns it back on
			// only for a short first page or for a load-more that returns code 3202.
			listView.setHideFooterWhenEmpty(true);
			if(!TextUtils.isEmpty(schoolId)){
				// With schoolId "12" on the first load, the joined string ends in
				// "schoolId=12&page=1&size=20" before buildRequestUrl processes it.
				String url = UrlUtils.buildRequestUrl(UrlUtils.join("http://api.service.example/app/edu/teacherinfo/v13/getSchoolAndTeachers?" , "schoolId=" , schoolId + "&page=" + page + "&size=" + pageSize),getActivity());
				LogUtils.d("Log_schoolTeacher_URL:" + url);
				httpHandler.send(HttpMethod.GET, url, new TeacherListCallback(this,loadType));
			}
		}
	}
	
	/**
	 * Expects a JSON array of objects, each carrying all ten keys. getInt and getString throw
	 * JSONException on a missing key or wrong type, which aborts the whole page rather than
	 * skipping one item. An empty array returns an empty list.
	 */
	List<TeacherEntity> parseTeachers(String jsonString) throws JSONException{
		List<TeacherEntity> list=new ArrayList<TeacherEntity>();
		JSONArray array=new JSONArray(jsonString);
		for(int i=0;i<array.length();i++){
			JSONObject item=array.getJSONObject(i);
			TeacherEntity entity=new TeacherEntity();
			entity.setTeacherId(item.getInt("teacherId"));
			entity.setTeacherName(item.getString("teacherName"));
			entity.setSubject(item.getString("subject"));
			entity.setRanks(item.getString("ranks"));
			entity.setSchool(item.getString("school"));
			entity.setSchoolId(item.getInt("schoolId"));
			entity.setPhoto(item.getString("photo"));
			entity.setStudy(item.getInt("study"));
			entity.setStar(item.getInt("star"));
			entity.setVideoNum(item.getInt("videoNum"));
			list.add(entity);
		}
		return list;
		
	}
	/**
	 * Left empty; this fragment loads its data only through loadData.
	 */
	@Override
	public void loadOrders(){
		
	}
	
	
}
