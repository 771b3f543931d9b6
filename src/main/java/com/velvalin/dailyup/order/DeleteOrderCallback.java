package com.velvalin.dailyup.order;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.event.SummaryHolder;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;

class DeleteOrderCallback extends RequestCallBack<String> {
    final WaitingOrderFragment fragment;
    /**
     * Row index captured when the dialog was shown; it indexes fragment.orders when the reply
     * arrives.
     */
    final int position;
    DeleteOrderCallback(WaitingOrderFragment fragment,int position){
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Dismissed before the liveness check, so the dialog closes even when the reply is
        // otherwise ignored.
        UiUtils.dismissDialogSafely(fragment.progressDialog);
        if (UiUtils.isActivityAlive(fragment.getActivity())) {
            if (responseInfo.result == null || responseInfo == null
                    || "".equals(responseInfo.result)) {

            } else {
                try {
                    LogUtils.d(responseInfo.result);
                    Option option = JsonUtils.parseResponse(responseInfo.result,
                            fragment.context);
                    // A null parse result is shown as the empty list.
                    if (option == null) {
                        fragment.stateView.setViewState(MultiStateView.ViewState.CONTENT);
                        fragment.showEmptyOrders();
                    } else if (option.getCode() == 3304) {
                        UiUtils.showToastResource(fragment.getActivity(),R.string.order_delete_sucess);
                        // The order id is read before the removal below, because after
                        // remove(position) that index points at the next order.
                        SummaryHolder mortgageMode = new SummaryHolder(""+fragment.orders.get(position).getOrderId());
                        de.greenrobot.event.EventBus.getDefault().post(mortgageMode);
                        fragment.orders.remove(position);
                        // The adapter is cleared and refilled from the whole list instead of being
                        // told about one removed row.
                        fragment.adapter.clear();
                        fragment.adapter.addItems(fragment.orders);
                        UrlUtils.onEvent(fragment.getActivity().getApplicationContext(), "order_delete_succeed");
                        if(fragment.orders==null || fragment.orders.size()==0){
                            fragment.loadOrders(LoadState.LOADFIRST);
                        }else if(fragment.orders.size()>0){
                            // Example with pageSize 10: deleting from 7 rows leaves 6, so
                            // load-more is switched off and finished; with 12 rows left the
                            // load-more state is left as it was.
                            if(fragment.orders.size()<fragment.pageSize){
                                fragment.adapter.setLoadMoreState(false, false);
                                fragment.refreshHelper.finishLoadMore(fragment.recyclerView, fragment.adapter);
                                fragment.adapter.refresh();
                            }
                        }else if(fragment.orders.size()==0){
                            fragment.loadOrders(LoadState.LOADFIRST);
                        }
                        
                    } else if (option.getCode() == 3305) {
                        UiUtils.showToastResource(fragment.getActivity(),R.string.order_delete_fail);
                        UrlUtils.onEvent(fragment.getActivity().getApplicationContext(), "order_delete_failed");
                    } else if (option.getCode() == 3202) {
                        UiUtils.showToastResource(fragment.getActivity(),R.string.order_delete_fail);
                    } 

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (DataParseException e) {
                    e.printStackTrace();
                } catch (NetworkException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // On HTTP failure only the progress dialog is closed; no toast or list change follows.
        UiUtils.dismissDialogSafely(fragment.progressDialog);
        if (!UiUtils.isActivityAlive(fragment.getActivity())) {
        }

    }
}
