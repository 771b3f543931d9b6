/*
 * Shows the user's paged order list in a pull-to-refresh RecyclerView and lets single orders be
 * deleted. onCreateView builds the views, adapter and HTTP client, then starts the first load;
 * loadData builds the GET for the current page and hands the reply to OrderLoadCallback, while
 * deleteOrder sends the removal request to OrderDeleteCallback. updateOrderList prunes removed
 * orders from the local orderList and picks the empty or list display, and showLoadError chooses
 * between the error view and keeping existing rows. context and httpUtils are set only in
 * onCreateView, so loading and deleting must not run before it.
 */
package com.velvalin.dailyup.order;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.adapter.OrderAdapter;
import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecycleViewCommonRefresh;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecyclerRefreshHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

public class OrderListFragment extends OrderFragmentBase implements View.OnClickListener {

    AlertDialog.Builder dialogBuilder;
    private RecycleViewCommonRefresh refreshView;
    RecyclerView recyclerView;
    RecyclerRefreshHelper refreshHelper;
    OrderAdapter adapter;
    MultiStateView stateView;
    /**
     * 数据加载相关
     **/
    private HttpUtils httpUtils;
    Context context;
    /**
     * 删除订单接口用
     **/
    JytProgressDialog progressDialog;
    boolean canLoadMore = true;
    /**
     * Current page number, starting at 1: LOADFIRST resets it and LOADMORE raises it before the
     * request is sent, so two load-mores after a first load ask for page 3.
     */
    int page = 1;
    /**
     * Rows per request; also the threshold updateOrderList and showLoadError use to decide whether
     * load-more is finished.
     */
    int pageSize = 10;
    /**
     * Local copy of the orders; updateOrderList removes deleted entries from it and showLoadError
     * checks its size to pick the error view or content.
     */
    ArrayList<MyOrderEntity> orderList = new ArrayList<MyOrderEntity>();

    /**
     * Cleared in onPause() after the base class has run.
     */
    boolean needsReload = false;
    /**
     * When set, the next load attempted without network logs a refresh_order_failed event once and
     * then clears the flag.
     */
    boolean refreshFailedToast = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        dialogBuilder = new AlertDialog.Builder(context);
        // Dialogs built from this builder cannot be dismissed with the back key.
        dialogBuilder.setCancelable(false);
        progressDialog = new JytProgressDialog(getActivity());

        View view = inflater.inflate(R.layout.fragment_all_order, null);
        refreshView = (RecycleViewCommonRefresh) view.findViewById(R.id.lv_wait_order);
        refreshHelper = new RecyclerRefreshHelper(refreshView, new LinearLayoutManager(getActivity()), new CourseRefreshListener(this), new LoadMoreListener2(this));
        refreshHelper.init();
        refreshHelper.getRefreshView().setPullToRefreshEnabled(true);
        recyclerView = refreshHelper.getRecyclerView();
        refreshHelper.setDivider(context, R.color.color_e4e4e4, 1.0F);
        adapter = new OrderAdapter(null, pageSize, context, new DeleteDialogHelper(this));
        adapter.setFooterEnabled(true);
        refreshHelper.bindAdapter(adapter);
        recyclerView.setAdapter(adapter);
        //添加 Multiview
        stateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        View errorView = stateView.getView(MultiStateView.ViewState.ERROR);
        // Only the text view inside the error state retries, through RetryClickListener3.
        errorView.findViewById(R.id.textView).setOnClickListener(new RetryClickListener3(this));
        /**数据加载**/
        httpUtils = new HttpUtils(15000).configCurrentHttpCacheExpiry(0L);
        loadData(LoadState.LOADFIRST);//首次加载数据
        return view;
    }

    /**
     * 加载订单数据
     **/
    public void loadData(LoadState state) {
        // Without network no request is sent and page is left unchanged; the error display takes
        // over.
        if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
            showLoadError();
            if (refreshFailedToast) {
                UrlUtils.onEvent(getActivity().getApplicationContext(), "refresh_order_failed");
                refreshFailedToast = false;
            }
        } else {
            // Any other state keeps the current page, so that request repeats the page already
            // shown.
            if (state == LoadState.LOADMORE) {
                page += 1;
            } else if (state == LoadState.LOADFIRST) {
                page = 1;
            }
            StringBuffer sb = new StringBuffer("https://api.service.example/app/ttxs/mobilepay/v12/getUserOrder?");
            sb.append("userId=" + UserInfoCache.getInstance(getActivity()).getUserInfo().getUserId());//用户标识
            sb.append("&stage=" + 0);
            sb.append("&page=" + page);//页码
            sb.append("&size=" + pageSize);//分页大小
            String offlineUrl = sb.toString();
            // The URL logged and sent is the one returned by UrlUtils.buildUrl, not the raw one.
            String urlStr = UrlUtils.buildUrl(offlineUrl, context);
            LogUtils.d("log_urlStr->getAllOrder:" + urlStr);
            httpUtils.send(HttpRequest.HttpMethod.GET, urlStr, new OrderLoadCallback(this, state));
        }
    }

    /**
     * 订单删除接口
     **/
    void deleteOrder(String orderId, final int pos, final int classify) {
        // The progress dialog opens before the request; only pos, not orderId, travels on to
        // OrderDeleteCallback.
        UiUtils.showDialogSafely(progressDialog);
        StringBuffer sb = new StringBuffer("https://api.service.example/app/ttxs/mobilepay/deleteUserOrder?");
        //userId	用户标识
        sb.append("userId=" + UserInfoCache.getInstance(context).getUserInfo().getUserId());
        //allDel	0: 删除单条订单
        sb.append("&allDel=" + 0);
        //orderId 待删除订单号
        sb.append("&orderId=" + orderId);
        //calssify 订单被删除的类型
        sb.append("&calssify=" + classify);
        String urlStr = UrlUtils.buildUrl(sb.toString(), context);
        // Logs the raw URL, not the built one that is sent.
        LogUtils.d("log_deleteOrder_url:" + sb.toString());
        httpUtils.send(HttpRequest.HttpMethod.GET, urlStr, new OrderDeleteCallback(this, pos));
    }

    /**
     * 更新订单列表
     **/
    public void updateOrderList(ArrayList<MyOrderEntity> orderList) {
        // An empty argument list changes neither orderList nor the adapter.
        if (orderList.size() > 0) {
            //删除本地指定订单
            for (int i = 0; i < orderList.size(); i++) {
                // Each order in the argument is matched against the local orders by comparing
                // getOrderId values with ==.
                MyOrderEntity order = orderList.get(i);
                for (int j = 0; j < this.orderList.size(); j++) {
                    MyOrderEntity myOrder = this.orderList.get(j);
                    if (myOrder.getOrderId() == order.getOrderId()) {
                        this.orderList.remove(myOrder);
                    }
                }
            }
            // With no orders left, load-more is finished, the adapter's empty state is shown and
            // the divider is swapped for a transparent one.
            if (this.orderList.size() == 0) {//没有任何订单
                //remove EmptyView
                adapter.removeEmptyView();
                refreshHelper.finishLoadMore(recyclerView, adapter);
                adapter.setEmptyView((View) null);
                adapter.setEmptyEnabled(true);
                adapter.setEmptyVisible(true);
                refreshHelper.removeDivider();
                refreshHelper.setDivider(context, R.color.transpant, 1.0F);
                adapter.refresh();
            } else if (this.orderList.size() > 0) {//仍有订单
                //remove EmptyView
                adapter.removeEmptyView();
                // Fewer rows than a page means no further page is expected, so load-more is
                // finished; with pageSize 10, 7 remaining rows finish it while 12 do not.
                if (this.orderList.size() < pageSize) {
                    refreshHelper.finishLoadMore(recyclerView, adapter);
                }
                adapter.updateData(this.orderList);//更新列表
            } else {
                loadData(LoadState.LOADFIRST);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A click on the state view itself restarts from page 1 and shows the loading state
            // while the request runs.
            case R.id.multiStateView:
                loadData(LoadState.LOADFIRST);
                stateView.setViewState(MultiStateView.ViewState.LOADING);
                break;
        }
    }

    /**********
     * lifecycle
     ************/

    @Override
    public void onPause() {
        super.onPause();
        needsReload = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Reached through the base class; reloads from page 1.
     */
    @Override
    public void loadOrders() {
        loadData(LoadState.LOADFIRST);
    }

    /**********
     * load finished  show
     ************/
    final void showLoadError() {
        // Rows already shown stay visible with a network-failure toast; only an empty list
        // switches to the error view.
        if (orderList.size() > 0) {
            stateView.setViewState(MultiStateView.ViewState.CONTENT);
            UiUtils.showToastResource(getActivity(), R.string.net_fail);
        } else {
            stateView.setViewState(MultiStateView.ViewState.ERROR);
        }
        // Ends the pull-to-refresh spinner whichever view was chosen.
        refreshHelper.getRefreshView().onRefreshComplete();
        // With more than pageSize rows, for instance 15 against 10, the load-more state gets a
        // true second flag and load-more is not finished; with 10 or fewer it is finished.
        if (orderList.size() > pageSize) {
            adapter.setLoadMoreState(false, true);
        } else {
            adapter.setLoadMoreState(false, false);
            refreshHelper.finishLoadMore(recyclerView, adapter);
        }
    }


}
