/*
 * Routes a tap from the mixed course adapter by the runtime type of the tapped item; items of any
 * other type are ignored.
 */
package com.velvalin.dailyup.order;

import android.content.Intent;
import android.os.Bundle;

import com.velvalin.dailyup.ExcellentCourseDetailsWebViewActivity;
import com.velvalin.dailyup.adapter.SchoolCourseMixedAdapter;
import com.velvalin.dailyup.model.ExcellentCourse;
import com.velvalin.dailyup.model.SchoolDetailWeikeEntity;
import com.velvalin.dailyup.model.SchoolDetailWeikeSpecialEntity;
import com.velvalin.dailyup.utils.UiUtils;

class VideoItemClickListener implements SchoolCourseMixedAdapter.VideoSelectionListener {
    final SchoolVideoFragment fragment;

    VideoItemClickListener(SchoolVideoFragment fragment)
    {
        super();
        this.fragment=fragment;
    }
    @Override
    public void onVideoSelected(Object entity){
    	// Stored first because onVideoClick reads selectedVideo rather than taking a parameter.
    	if(entity instanceof SchoolDetailWeikeEntity){
    		fragment.selectedVideo=(SchoolDetailWeikeEntity) entity;
    		fragment.onVideoClick();
    	}else if(entity instanceof SchoolDetailWeikeSpecialEntity){
    		// Topic items open a web-view detail page. An ExcellentCourse is built from the topic
    		// fields and nested in a Bundle under "course", passed as extra "bundle", with sharing
    		// turned off.
    		SchoolDetailWeikeSpecialEntity specialEntity=(SchoolDetailWeikeSpecialEntity) entity;
    		Intent intent = new Intent();
			intent.setClass(fragment.getActivity(),
					ExcellentCourseDetailsWebViewActivity.class);
			ExcellentCourse subActivity = new ExcellentCourse();
			subActivity.setId(specialEntity.getSpecialId());
			subActivity.setImagePath(specialEntity.getSpecialImg());
			subActivity.setTitle(specialEntity.getSpecialName());
			subActivity.setUrl(specialEntity.getUrl());
			Bundle bundle = new Bundle();
			bundle.putSerializable("course", subActivity);
			intent.putExtra("bundle", bundle);
			intent.putExtra("isShareShow", false);
			UiUtils.startActivityWithSlideRight(fragment.getActivity(), intent);
    	}
    }
}
