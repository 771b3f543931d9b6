package com.velvalin.dailyup;

import android.view.View;

class ChildClickListener
	implements android.view.View.OnClickListener
{

	final AppraiseListCallback  owner;
	
	ChildClickListener(AppraiseListCallback appraiselistcallback )
	{
		this.owner = appraiselistcallback ;
	}

	/**
	 * Clicking reruns the activity's listener setup through the owning callback.
	 */
	@Override
	public void onClick(View v)
	{
		owner.activity.initListeners();
	}
}
