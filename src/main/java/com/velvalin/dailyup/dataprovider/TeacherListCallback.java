/*
 * Handles the reply to a teacher search issued by SearchProvider and hands the result to the
 * provider's listener. A non-empty Option label is parsed into teachers through the provider. The
 * listener is called with the list together with the request type given at construction. Special
 * codes are passed through the same callback: 3 for an HTTP failure and 4 for server code 3202.
 */
package com.velvalin.dailyup.dataprovider;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.SearchTeacherEntity;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * @ClassName TeacherListCallback
 * @Description 获取老师列表
 *
 */
class TeacherListCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	
	final SearchProvider searchProvider;
	final int requestType;
	TeacherListCallback(SearchProvider searchProvider, int requestType) {
		this.searchProvider = searchProvider;
		this.requestType = requestType;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
		
		System.out.print("SearchP"+responseInfo.result);
		// An empty or missing body returns without calling the listener, so the caller gets no
		// result at all.
		if(responseInfo.result==null||responseInfo==null||"".equals(responseInfo.result)){
			return;
		}
		com.lidroid.xutils.util.LogUtils.d("log_getTeacherList_Result:"+responseInfo.result);
		
		List<SearchTeacherEntity> list = new ArrayList<SearchTeacherEntity>();
		
		try {
			Option option = JsonUtils.parseResponse(responseInfo.result,searchProvider.context);
			// A null Option also returns before the listener is notified.
			if(option == null)
				return;
			if(!StringUtils.isEmpty(option.getLabel())){
				list = searchProvider.parseTeachers(option.getLabel());
			}else{
				com.lidroid.xutils.util.LogUtils.d("getHttpTeacherList=null");
				// For code 3202 with an empty label, the listener first gets (null, 4). Execution
				// then falls through, so it is called again with an empty list and the original
				// request type.
				if(option.getCode() == 3202&&searchProvider.listener!=null){
					searchProvider.listener.onResult(null,4);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DataParseException e) {
			e.printStackTrace();
		} catch (NetworkException e) {
			e.printStackTrace();
		}
		// This call also runs after a caught parse exception. The list is then still the empty
		// one, because it is replaced only when parseTeachers returns.
		if(searchProvider.listener!=null){
			searchProvider.listener.onResult(list,requestType);
		}
	}

	@Override
	public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
		com.lidroid.xutils.util.LogUtils.d(msg);
		List<SearchTeacherEntity> mTeachers = new ArrayList<SearchTeacherEntity>();
		// An HTTP failure reports an empty list with type 3 instead of the request type.
		if(searchProvider.listener!=null)
			searchProvider.listener.onResult(mTeachers,3);
	}

	@Override
	public void onStart() {
		
	}

}
