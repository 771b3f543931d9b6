/*
 * Feeds a list widget with the names of the slider library's page transformers, inflating a fresh
 * single-TextView row on every getView call.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daimajia.slider.sliderlibrary.SliderLayout;
import com.velvalin.dailyup.R;

/**
 * Lists every SliderLayout.Transformer constant by its toString name, one row per constant.
 */
public class TransformerAdapter extends BaseAdapter {
	private Context context;

	public TransformerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// values() builds a new array on each call, both here and in getItem.
		return SliderLayout.Transformer.values().length;
	}

	@Override
	public Object getItem(int position) {
		return SliderLayout.Transformer.values()[position].toString();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is replaced rather than reused, and the inflated root is cast to TextView,
		// so item_main_banner must have a TextView root.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_main_banner,null);
		((TextView)convertView).setText(getItem(position).toString());
		return convertView;
	}
}
