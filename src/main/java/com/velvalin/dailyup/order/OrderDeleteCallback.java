/*
 * Handles the server reply to deleting the order at one list position in the owning fragment. It
 * closes the progress dialog first. On the success code it posts an event with the deleted order's
 * id, removes that order from the fragment's orderList and rebuilds the adapter from the list,
 * reloading the first page when the list is now empty. A failure code only shows a toast and logs
 * an event. Empty bodies and caught parse errors change nothing visible beyond the closed dialog.
 */
package com.velvalin.dailyup.order;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.event.SummaryHolder;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;

class OrderDeleteCallback extends RequestCallBack<String> {
    /**
     * Index into owner.orderList taken when the delete was requested; it must still point at the
     * same order when the reply arrives, because it picks both the event id and the item removed.
     */
    final int             position;
    final OrderListFragment owner;

    OrderDeleteCallback(OrderListFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Dismissed before the activity check so the dialog closes even when no other UI work
        // follows.
        UiUtils.dismissDialogSafely(this.owner.progressDialog);
        if (!UiUtils.isActivityAlive(this.owner.getActivity())) {
            return;
        }
        if (responseInfo.result != null && responseInfo != null && !"".equals(responseInfo.result)) {
            try {
                com.lidroid.xutils.util.LogUtils.d("log_deleteOrder_return:" + responseInfo.result);
                Option option = JsonUtils.parseResponse(responseInfo.result,
                        this.owner.context);
                if (option != null) {
                    if (option.getCode() == 3304) {
                        UiUtils.showToastResource(this.owner.getActivity(),
                                R.string.order_delete_sucess);
                        // The id is read before remove(position) below, since removal shifts every
                        // later item down one index.
                        de.greenrobot.event.EventBus.getDefault().post(new SummaryHolder(
                                ((MyOrderEntity) this.owner.orderList
                                        .get(this.position)).getOrderId()
                                        + ""));
                        this.owner.orderList.remove(this.position);
                        // The adapter is emptied and refilled from the whole remaining list rather
                        // than told about the single removal.
                        this.owner.adapter.clear();
                        this.owner.adapter.addData(this.owner.orderList);
                        if (this.owner.orderList != null
                                && this.owner.orderList.size() != 0) {
                            if (this.owner.orderList.size() > 0) {
                                // Example with pageSize 10: 9 remaining orders turn load-more off
                                // and reattach the adapter; with 10 or more, only the refill above
                                // applies.
                                if (this.owner.orderList.size() < this.owner.pageSize) {
                                    this.owner.adapter.setLoadMoreState(false, false);
                                    this.owner.refreshHelper.setAdapter(
                                            this.owner.recyclerView,
                                            this.owner.adapter);
                                    this.owner.adapter.refresh();
                                }
                            } else {
                                this.owner.loadData(LoadState.LOADFIRST);
                            }
                            // The success event is logged only while orders remain; an emptied
                            // list reloads the first page without logging it.
                            UrlUtils.logEvent(
                                    this.owner.getActivity().getApplicationContext(),
                                    "order_delete_succeed");
                        } else {
                            this.owner.loadData(LoadState.LOADFIRST);
                        }
                    } else if (option.getCode() == 3305) {
                        UiUtils.showToastResource(this.owner.getActivity(),
                                R.string.order_delete_fail);
                        UrlUtils.logEvent(
                                this.owner.getActivity().getApplicationContext(),
                                "order_delete_failed");
                    }

                } else {
                    // A reply that parses to no option shows the empty view with a transparent
                    // divider.
                    this.owner.stateView.setViewState(ViewState.CONTENT);
                    this.owner.adapter.setEmptyViewVisible(true);
                    this.owner.adapter.setEmpty(true);
                    this.owner.refreshHelper.clearItemDecorations();
                    this.owner.refreshHelper.addDivider(this.owner.context,
                            R.color.transpant, 1.0F);
                    this.owner.adapter.refresh();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (DataParseException e1) {
                e1.printStackTrace();
            } catch (NetworkException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * HTTP failures only close the dialog; no message is shown and the list is unchanged.
     */
    @Override
    public void onFailure(HttpException cause, String error) {
        UiUtils.dismissDialogSafely(this.owner.progressDialog);
        if (!UiUtils.isActivityAlive(this.owner.getActivity())) {
            return;
        }
    }
}
