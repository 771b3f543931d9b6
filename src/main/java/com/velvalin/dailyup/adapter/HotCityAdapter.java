/*
 * Shows the names of a list of Area entries, one TextView per cell inflated from the hot city item
 * layout. Recycled cells are reused through a holder stored as the view's tag.
 */
package com.velvalin.dailyup.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.Area;

import java.util.List;

/**
 * 热门城市适配器
 */
public class HotCityAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater;
	List<Area> cities;
	Activity activity;

	public HotCityAdapter(Context context, List<Area> cities,Activity activity) {
		this.activity=activity;
		this.context = context;
		this.cities = cities;
		this.inflater = LayoutInflater.from(this.context);
		
	}

	@Override
	public int getCount() {
		return cities.size();
	}
	@Override
	public Object getItem(int position) {
		// No bounds check here, so an out-of-range position throws from the list itself.
		return cities.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityHolder cityHolder = null;
		if (convertView == null) {
			cityHolder = new CityHolder();
			// Inflating against parent without attaching lets the parent supply layout parameters
			// while the adapter view attaches the cell itself.
			convertView = inflater.inflate(R.layout.item_gv_hotcity, parent,false);
			cityHolder.cityName = (TextView) convertView.findViewById(R.id.tv_hotcity);
			convertView.setTag(cityHolder);
		} else {
			cityHolder = (CityHolder) convertView.getTag();
		}
		// The name is set on every bind, new or recycled, so a reused cell never keeps the
		// previous city.
		cityHolder.cityName.setText(cities.get(position).getName());
		
		return convertView;
	}

	/**
	 * Holds the name TextView of one cell, stored as the cell's tag.
	 */
	static class CityHolder {
		TextView cityName;
	}

}
