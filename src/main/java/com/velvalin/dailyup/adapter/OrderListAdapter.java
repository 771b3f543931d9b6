/*
 * Binds unpaid MyOrderEntity orders into RecyclerView rows that use two layouts. getItemViewType
 * picks the type from the order's classify value: 1 and 2 give the recharge layout and 3 gives the
 * video layout. createOrderViewHolder inflates the matching layout, and bindOrderItem fills it.
 * Each bind creates new listeners that hold this adapter plus the row position or entity. Those
 * listeners read mContext and mListener back from the adapter, which is why both fields are
 * package-visible.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;
import com.velvalin.dailyup.widget.recycleviewrefresh.holder.RecyclerViewHolder;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class OrderListAdapter extends BaseRecyclerAdapter {
	/**
	 * View-type codes that getItemViewType returns and that both createOrderViewHolder and
	 * bindOrderItem switch on.
	 */
	private static final int TYPE_RECHARGE = 1;
	private static final int TYPE_VIDEO = 2;
	private static final String ORDER_FROM_VIDEO = "3";
	
	Context mContext;
	/**
	 * Receives the position of a long-pressed row from OrderLongClickListener or
	 * VideoOrderLongClickListener.
	 */
	OnItemLongClickListener mListener;
	private BitmapUtils mBitmapUtils;
	private int mFlag;

	/**
	 * The host implements this to react to a long press. The argument is the position the row had
	 * when it was bound.
	 */
	public interface OnItemLongClickListener {
		void onItemLongClick(int postion);
	}

	@Override
	public void onBindItem(RecyclerView.ViewHolder holder, Object itemData,
			int position) {
		bindOrderItem((RecyclerViewHolder) holder, (MyOrderEntity) itemData, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
		return createOrderViewHolder(parent, viewType);
	}

	public OrderListAdapter(ArrayList<MyOrderEntity> items, int flag,
			Context context, OnItemLongClickListener listener) {
		super(items);
		this.mContext = context;
		// Image loader built with R.mipmap.default_avatar, used for the teacher photos in both
		// layouts.
		this.mBitmapUtils = ImageUtils.getBitmapUtils(mContext, R.mipmap.default_avatar);
		this.mListener = listener;
		this.mFlag = flag;
	}

	/**
	 * Called by RecyclerView to display the data at the specified position.
	 * 
	 * @param itemView
	 *            The ViewHolder which should be updated to represent the
	 *            contents of the item at the given position in the data set.
	 * @param position
	 *            The position of the item within the adapter's data set.
	 */
	public void bindOrderItem(final RecyclerViewHolder itemView,
			MyOrderEntity itemData, final int position) {
		// The type is recomputed from the data, and the entity is fetched again with
		// getItem(position). The passed itemData is not used.
		final int viewType = getItemViewType(position);
		final MyOrderEntity entity = (MyOrderEntity) getItem(position); 

		switch (viewType) {
		case TYPE_RECHARGE:
			itemView.setText(R.id.tv_state,
					(String) mContext.getResources().getText(
							R.string.string_wait_pay));
			int value = mContext.getResources().getColor(R.color.title_green);
			itemView.setTextColor(R.id.tv_state, value);

			itemView.setVisible(R.id.tv_statedue, false);
			itemView.setVisible(R.id.tv_statepay, true);
			// Classify 1 shows a fixed recharge image and the title "充值" + payNum + "象芽" (payNum
			// 50 gives "充值50象芽"), and its pay button opens RechargePaymentActivity. Classify 2
			// shows the teacher name and photo, and its pay button opens DealModeActivity.
			if(entity.getClassify()==1){
				itemView.setImageResource(R.id.iv_useriamge, R.mipmap.img_recharge);
				itemView.setText(R.id.tv_userame, "充值" + entity.getPayNum() + "象芽");
				itemView.setOnClickListener(R.id.tv_statepay,new RechargeClickListener2(this, entity));
			}else if(entity.getClassify()==2){
				itemView.setText(R.id.tv_userame, entity.getTeacherName());
				// The photo address is a fixed base address followed by getPhoto().
				mBitmapUtils.display(itemView.getView(R.id.iv_useriamge), "http://static.example/"
								+ entity.getPhoto());
				itemView.setOnClickListener(R.id.tv_statepay,new DealModeClickListener(this, entity));
			}else{
				com.lidroid.xutils.util.LogUtils.d("log_Calssify错误："+entity.getClassify());
			}
			// The row's long-press and tap listeners are set after the classify branch, so every
			// recharge-layout row gets them.
			itemView.setOnLongClickListener(R.id.mLin_my_order_layout, new OrderLongClickListener(this, position));
			itemView.setOnClickListener(R.id.mLin_my_order_layout,
					new OrderDetailClickListener(this, position));
			break;
		// Video rows use the order's receipt-URL field as the title text, and their pay button
		// always uses VideoPayClickListener.
		case TYPE_VIDEO:
			itemView.setText(R.id.tv_state_video,
					(String) mContext.getResources().getText(
							R.string.string_wait_pay));
			int value1 = mContext.getResources().getColor(R.color.title_green);
			itemView.setTextColor(R.id.tv_state_video, value1);
			itemView.setVisible(R.id.tv_statepay_video, true);
			// The title is set from getReceiptUrl().
			itemView.setText(R.id.tv_title_video, entity.getReceiptUrl());
			itemView.setText(R.id.tv_userame_video, entity.getTeacherName());
			
			mBitmapUtils.display((itemView.getView(R.id.iv_useriamge_video)), "http://static.example/"
							+ entity.getPhoto());
			
			itemView.setOnClickListener(R.id.tv_statepay_video,new VideoPayClickListener(this, entity));
			itemView.setOnLongClickListener(R.id.mLin_my_order_layout_video, new VideoOrderLongClickListener(this, position));
			itemView.setOnClickListener(
					R.id.mLin_my_order_layout_video,
					new VideoOrderDetailClickListener(
							this, position));
			break;
		}

	}

	/**
	 * Inflates the layout that matches the view type. With attachToRoot false, the parent only
	 * supplies layout params, because RecyclerView adds the view itself.
	 */
	public RecyclerViewHolder createOrderViewHolder(ViewGroup parent,
			int viewType) {
		// create a new view
		View v = null;
		switch (viewType) {
		case TYPE_RECHARGE:
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_my_oder_layout, parent, false);
			break;
		case TYPE_VIDEO:
			v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_my_video_order_layout, parent, false);
			break;
		// Any other type leaves v null, and a null view is then passed to RecyclerViewHolder.
		default:
			break;
		}

		RecyclerViewHolder vh = new RecyclerViewHolder(v);

		return vh;
	}

	/**
	 * Positions at or beyond the data size, and classify values other than 1, 2 or 3, get the base
	 * class's type. Example: classify 2 at position 0 gives TYPE_RECHARGE, and classify 3 gives
	 * TYPE_VIDEO.
	 */
	@Override
	public int getItemViewType(int position) {
		// The bounds check guards getDataList().get for positions the data list does not cover;
		// such positions are logged instead.
		if (position < getDataList().size()){
			if (((MyOrderEntity) getDataList().get(position)).getClassify() == 1 ||
					((MyOrderEntity) getDataList().get(position)).getClassify() == 2) {
				return TYPE_RECHARGE;
			} else if (((MyOrderEntity) getDataList().get(position)).getClassify() == 3) {
				return TYPE_VIDEO;
			} else {
				return super.getItemViewType(position);
			}
		}else{
			com.lidroid.xutils.util.LogUtils.d("Log_posion:"+position);
			return super.getItemViewType(position);
		}
	}
}
