/*
 * Binds the user's order list into a RecyclerView with two row layouts chosen by each
 * MyOrderEntity's classify value. Classify 1 and 2 use the order layout and classify 3 uses the
 * video order layout. getItemViewType picks the type and createOrderHolder inflates the matching
 * layout. bindOrderItem then sets texts, colours, images and visibility from the order's state,
 * and attaches click listeners that receive this adapter and the order. A state outside 0 to 4
 * hides the row and logs the value.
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

public class OrderAdapter extends BaseRecyclerAdapter {
	/**
	 * View type ids returned by getItemViewType and matched in both createOrderHolder and
	 * bindOrderItem.
	 */
	private static final int TYPE_ORDER = 1;
	private static final int TYPE_VIDEO = 2;
	private int orderType;
	Context context;
	OnOrderClickListener listener;
	private static final String ORDER_TYPE_TAG = "3";
	private BitmapUtils imageLoader;
	public OrderAdapter(ArrayList<MyOrderEntity> arrayList, int orderType,
			Context context, OnOrderClickListener lis) {
		super(arrayList);
		this.context = context;
		imageLoader = ImageUtils.getBitmapUtils(this.context, R.mipmap.default_avatar);
		listener = lis;
		this.orderType = orderType;
	}

	/**
	 * Callback interface that takes the position of a long-pressed row.
	 */
	public interface OnOrderClickListener {
		public void onItemLongClick(int position);
	}

	@Override
	public void onBindItem(RecyclerView.ViewHolder holder, Object data, int position) {
	
		// These casts require the data list to hold MyOrderEntity objects and the holder to come
		// from createOrderHolder.
		bindOrderItem((RecyclerViewHolder) holder, (MyOrderEntity) data, position);
	}

	public void bindOrderItem(final RecyclerViewHolder holder, MyOrderEntity data,
			int position) {
		// The order comes from getItem(position) rather than the data argument, and the view type
		// comes from the same position, so the two stay consistent.
		int type = getItemViewType(position);
		final MyOrderEntity order=(MyOrderEntity) getItem(position);
		switch (type) {
		case TYPE_ORDER:
			// Shown again on every bind, because a recycled holder may have been hidden for an
			// unhandled state.
			holder.setVisible(R.id.mLin_my_order_layout, true);
			if (order.getClassify() == 1) {
				// The pay button, due text and validity text are hidden and the state colour reset
				// first, so a recycled row doesn't keep another order's pending-payment look.
				holder.setVisible(R.id.tv_statedue, false);
				holder.setVisible(R.id.tv_statepay, false);
				holder.setVisible(R.id.tv_validtime, false);
				holder.setTextColor(R.id.tv_state, context.getResources().getColor(R.color.search_text_bg));
				holder.setImageResource(R.id.iv_useriamge, R.mipmap.img_recharge);
				// Classify 1 rows show a fixed recharge image and the coin count instead of a name
				// and photo.
				holder.setText(R.id.tv_userame, "充值" + order.getCoinCount() + "象芽");
				// State 0 shows the wait-pay string in green and reveals the pay button. States 1
				// to 4 each set a fixed status text. Any other value hides the whole row.
				if (order.getState() == 0) {
					holder.setText(R.id.tv_state, (String) context.getResources().getText(R.string.string_wait_pay));
					holder.setTextColor(R.id.tv_state,context.getResources().getColor(R.color.title_green));
					holder.setVisible(R.id.tv_statepay, true);
					holder.setOnClickListener(R.id.tv_statepay, new RechargeClickListener(this,order));
				} else if (order.getState() == 1) {
					holder.setText(R.id.tv_state, "已完成");
				} else if (order.getState() == 2) {
					holder.setText(R.id.tv_state, "支付中");
				} else if (order.getState() == 3) {
					holder.setText(R.id.tv_state, "已关闭");
				} else if (order.getState() == 4) {
					holder.setText(R.id.tv_state, "支付失败");
				} else {
					com.lidroid.xutils.util.LogUtils.d("log_Calssify()==1 State不合适：" + order.getState());
					holder.setVisible(R.id.mLin_my_order_layout, false);
				}
			} else if (order.getClassify() == 2) {

				holder.setVisible(R.id.tv_statedue, false);
				holder.setText(R.id.tv_userame, order.getName());
				holder.setVisible(R.id.tv_validtime, false);
				holder.setVisible(R.id.tv_statepay, false);
				holder.setTextColor(R.id.tv_state, context.getResources().getColor(R.color.search_text_bg));
				// The photo URL is the fixed picture host followed by getPhoto().
				imageLoader.display(holder.getImageView(R.id.iv_useriamge),
						"http://pic.dailyup.example/" + order.getPhoto());
				if (order.getState() == 0) {
					holder.setText(R.id.tv_state, (String) context.getResources().getText(R.string.string_wait_pay));
					holder.setTextColor(R.id.tv_state,context.getResources().getColor(R.color.title_green));
					holder.setVisible(R.id.tv_validtime, true);
					holder.setVisible(R.id.tv_statepay, true);
					holder.setOnClickListener(R.id.tv_statepay, new DealModeTransitionClickListener(this, order));
				} else if (order.getState() == 1) {
					holder.setText(R.id.tv_state, "已完成");
					holder.setVisible(R.id.tv_validtime, true);
					// Shows the first ten characters of getValidTime(), so that string needs at
					// least ten characters or substring throws.
					holder.setText(R.id.tv_validtime,"订单有效期："+order.getValidTime().substring(0, 10));
				} else if (order.getState() == 2) {
					holder.setText(R.id.tv_state, "支付中");
				} else if (order.getState() == 3) {
					holder.setText(R.id.tv_state, "已关闭");
				} else if (order.getState() == 4) {
					holder.setText(R.id.tv_state, "支付失败");
				} else {
					com.lidroid.xutils.util.LogUtils.d("log_Calssify()==2 State不合适：" + order.getState());
					holder.setVisible(R.id.mLin_my_order_layout, false);
				}
			} else {
				holder.setVisible(R.id.mLin_my_order_layout, false);
				com.lidroid.xutils.util.LogUtils.d("Calssify不合适：" + order.getClassify());
			}
			// Both listeners are attached to every order row, including a row that was just
			// hidden.
			holder.setOnLongClickListener(R.id.mLin_my_order_layout, new NonPaidLongClickListener(this,order,position));
			holder.setOnClickListener(R.id.mLin_my_order_layout, new OrderClassifyClickListener(this,position,order));
			break;

		case TYPE_VIDEO:
			// Video orders follow the classify 2 pattern with their own view ids. They add a title
			// and have no validity line.
			holder.setVisible(R.id.mLin_my_order_layout_video, true);
			holder.setText(R.id.tv_title_video, order.getTitle());
			holder.setText(R.id.tv_userame_video, order.getName());
			holder.setVisible(R.id.tv_statepay_video, false);
			holder.setTextColor(R.id.tv_state_video, context.getResources().getColor(R.color.search_text_bg));
			imageLoader.display(holder.getImageView(R.id.iv_useriamge_video),
					"http://pic.dailyup.example/" + order.getPhoto());
			if (order.getState() == 0) {
				holder.setText(R.id.tv_state_video, (String) context.getResources().getText(R.string.string_wait_pay));
				holder.setTextColor(R.id.tv_state_video,context.getResources().getColor(R.color.title_green));
				holder.setVisible(R.id.tv_statepay_video, true);
				holder.setOnClickListener(R.id.tv_statepay_video, new DealModeClickListener2(this,order));
			} else if (order.getState() == 1) {
				holder.setText(R.id.tv_state_video, "已完成");
			} else if (order.getState() == 2) {
				holder.setText(R.id.tv_state_video, "支付中");
			} else if (order.getState() == 3) {
				holder.setText(R.id.tv_state_video, "已关闭");
			} else if (order.getState() == 4) {
				holder.setText(R.id.tv_state_video, "支付失败");
			} else {
				com.lidroid.xutils.util.LogUtils.d("log_Calssify()==2 State不合适：" + order.getState());
				holder.setVisible(R.id.mLin_my_order_layout_video, false);
			}
			holder.setOnLongClickListener(R.id.mLin_my_order_layout_video, new OrderLongClickListener2(this,order,position));
			holder.setOnClickListener(R.id.mLin_my_order_layout_video, new OrderRechargeClickListener(this,position,order));
			
			break;

		default:
			break;
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
	
		return createOrderHolder(parent, viewType);
		
	}

	public RecyclerViewHolder createOrderHolder(ViewGroup parent, int viewType) {
		View view = null;
		switch (viewType) {
		case TYPE_ORDER:
			// attachToRoot is false so that RecyclerView attaches the row itself.
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_my_oder_layout, parent, false);
			break;
		case TYPE_VIDEO:
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_my_video_order_layout, parent, false);
			break;
		default:
			break;
		}
		return new RecyclerViewHolder(view);
	}

	@Override
	public int getItemViewType(int position) {
		// Positions past the data list, and classify values other than 1, 2 and 3, fall back to
		// the base adapter's view type.
		if (position < getDataList().size()) {
			if (((MyOrderEntity) getDataList().get(position)).getClassify() == 1
					|| ((MyOrderEntity) getDataList().get(position)).getClassify() == 2) {
				return TYPE_ORDER;
			}else if(((MyOrderEntity) getDataList().get(position)).getClassify() == 3){
				return TYPE_VIDEO;
			}
		}
		return super.getItemViewType(position);
	}

}
