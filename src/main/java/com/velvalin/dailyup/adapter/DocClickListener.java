/*
 * Handles a click on a document row's download icon. It logs the document's address and, only for
 * documents not yet stored locally, asks the adapter to toggle the download at that row's
 * position.
 */
package com.velvalin.dailyup.adapter;

import android.view.View;

class DocClickListener implements View.OnClickListener{
	
	final DocAdapter adapter;
	final int position;

	DocClickListener(DocAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		com.lidroid.xutils.util.LogUtils.d("log_点击的文件路径：http://app.example/"+ adapter.docs.get(position).getUrl());
		if (!adapter.docs.get(position).getLocalHave()) {
			com.lidroid.xutils.util.LogUtils.d("log_执行下载");
			adapter.toggleDownload(position);
		}
	}

}
