/*
 * Click handler that calls loadDbVersion while a download is in progress and not yet done, and
 * otherwise refreshes the search data.
 */
package com.velvalin.dailyup;

import android.view.View;

class SearchViewClickListener implements View.OnClickListener {
 
 private final SearchActivity activity;
 
 SearchViewClickListener(SearchActivity activity) {
     this.activity = activity;
 }

 @Override
 public void onClick(View v) {
	    if(activity.isDownloading && !activity.downloadDone){
	    	activity.loadDbVersion();
	    }else{
	    	activity.refreshSearchData();
	    }
 }

}
