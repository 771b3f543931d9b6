package com.velvalin.dailyup;

import android.view.View;

class ChildClickListener
	implements android.view.View.OnClickListener
{

	final AppraiseListCallback  owner;
	
	ChildClickListener(AppraiseListCallback owner )
	{
		this.owner = owner ;
	}

	/**
	 * "去写首个评价" starts a review, as the title bar button does.
	 */
	@Override
	public void onClick(View v)
	{
		owner.activity.onAppraiseClick();
	}
}
