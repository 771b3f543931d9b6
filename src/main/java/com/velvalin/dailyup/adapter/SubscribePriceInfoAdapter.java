/*
 * Backs a list of subscription price options built from SwitchState items, with each row showing a
 * month count and a coin price. getView reuses rows through a PriceViewHolder tag and styles each
 * row by its enabled flag. It also shows a first-subscription badge on the first row when
 * firstSubscribe is set. The list can be replaced, appended to or cleared, but only addItems
 * refreshes the view.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.SwitchState;

import java.util.ArrayList;
import java.util.List;

/** 
 * 订阅价格列表Adapter
 */
public class SubscribePriceInfoAdapter extends BaseAdapter {

	/**
	 * Cached child views of one row, stored as the row's tag so a recycled row skips findViewById.
	 */
	class PriceViewHolder {
		TextView monthText;// 月
		TextView priceText;// 多少象芽
		RelativeLayout monthLayout;
		ImageView firstImage;
	}

	private List<SwitchState> items;
	private LayoutInflater inflater;
	private Context context;
	private boolean firstSubscribe = false;

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public SubscribePriceInfoAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		items = new ArrayList<SwitchState>();
	}

	public List<SwitchState> getItems() {
		return items;
	}


	public void setItems(List<SwitchState> items) {
		// Replaces the list reference without notifying, so the caller has to call
		// notifyDataSetChanged.
		this.items = items;
	}

	public boolean isFirstSubscribe() {
		return firstSubscribe;
	}

	public void setFirstSubscribe(boolean firstSubscribe) {
		this.firstSubscribe = firstSubscribe;
	}

	/**
	 * Appends only a non-empty list but always notifies, so addItems(null) acts as a plain
	 * refresh.
	 */
	public void addItems(List<SwitchState> items) {
		if (items != null && items.size() > 0) {
			this.items.addAll(items);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the list in place without notifying; a following addItems call triggers the refresh.
	 */
	public void clearItems() {
		if (this.items != null && this.items.size() > 0) {
			this.items.clear();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public SwitchState getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PriceViewHolder priceViewHolder;
		if (convertView == null) {
			priceViewHolder = new PriceViewHolder();
			convertView = inflater.inflate(R.layout.subscribe_info_price_item, null);
			priceViewHolder.monthText = (TextView) convertView.findViewById(R.id.month);
			priceViewHolder.priceText = (TextView) convertView.findViewById(R.id.price);
			priceViewHolder.monthLayout=(RelativeLayout) convertView.findViewById(R.id.viewGroup_months);
			priceViewHolder.firstImage = (ImageView) convertView.findViewById(R.id.first_sunscribe_img);
			convertView.setTag(priceViewHolder);
		} else {
			priceViewHolder = (PriceViewHolder) convertView.getTag();
		}
		// sourceId supplies the month number and sortOrder the price; for example 3 and 30 give
		// "3个月" and "30象芽".
		priceViewHolder.monthText.setText(items.get(position).getSourceId()+"个月");
		priceViewHolder.priceText.setText(items.get(position).getSortOrder()+"象芽");
		// Both branches set the background, text colours and badge visibility, because a recycled
		// row keeps the previous item's styling.
		if(items.get(position).getEnabled()){
			priceViewHolder.monthLayout.setBackgroundResource(R.drawable.viewgroup_coin_button_down);
			priceViewHolder.monthText.setTextColor(context.getResources().getColor(R.color.white));
		    priceViewHolder.priceText.setTextColor(context.getResources().getColor(R.color.white));
		    // The badge appears only on position 0, only for an enabled item, and only while
		    // firstSubscribe is true.
		    if(firstSubscribe == true && position == 0){
		    	priceViewHolder.firstImage.setVisibility(View.VISIBLE);
		    }else{
		    	priceViewHolder.firstImage.setVisibility(View.GONE);
		    }
		}else{
			priceViewHolder.monthText.setTextColor(context.getResources().getColor(R.color.title_green));
			priceViewHolder.priceText.setTextColor(context.getResources().getColor(R.color.title_color_666666));
			priceViewHolder.monthLayout.setBackgroundResource(R.drawable.viewgroup_coin_button);
			priceViewHolder.firstImage.setVisibility(View.GONE);
		}
		return convertView;
	}
}
