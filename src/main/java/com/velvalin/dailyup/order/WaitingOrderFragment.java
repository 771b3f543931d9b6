package com.velvalin.dailyup.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.adapter.OrderListAdapter;
import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecyclerRefreshHelper;
import com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecycleViewCommonRefresh;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

public class WaitingOrderFragment extends OrderFragmentBase implements
        OnClickListener {

    private RecycleViewCommonRefresh refreshView;
    View rootView;
    MultiStateView stateView;
    RecyclerView recyclerView;
    RecyclerRefreshHelper refreshHelper;
    int pageSize = 10;
    Context context;
    OrderListAdapter adapter;
    /**
     * Callbacks and mergeOrders edit this list and then clear and refill the adapter from it.
     */
    ArrayList<MyOrderEntity> orders = new ArrayList<MyOrderEntity>();
    private HttpUtils httpUtils;
    JytProgressDialog progressDialog;
    boolean isLoading = false;
    private boolean isResetting = false;
    boolean needReload = true;
    /**
     * 1-based page sent to the server; a first load resets it to 1 and each load-more increments
     * it before the request.
     */
    private int page = 1;
    /**
     * Set by RefreshListener and cleared by whichever code logs the refresh outcome event.
     */
    boolean isPullRefresh =false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        context = getActivity();
        progressDialog = new JytProgressDialog(getActivity());
        View view = inflater.inflate(R.layout.fragment_waitting_order, null);
        refreshView = (RecycleViewCommonRefresh) view.findViewById(R.id.lv_wait_order);
        refreshHelper = new RecyclerRefreshHelper(refreshView,new LinearLayoutManager(getActivity()),new RefreshListener(this),new LoadMoreListener(this));
        refreshHelper.init();
        refreshHelper.getRefreshView().setPullToRefreshEnabled(true);
        recyclerView = refreshHelper.getRecyclerView();
        refreshHelper.setDivider(context, R.color.color_e4e4e4, 1);
        adapter = new OrderListAdapter(null,pageSize,context,new DeleteClickListener(this));
        adapter.setLoadMoreEnabled(true);
        refreshHelper.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
        stateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        stateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(new RetryClickListener(this));

        // 15-second timeout, and a cache expiry of 0 so cached GET replies are not reused.
        httpUtils = new HttpUtils(15 * 1000).configCurrentHttpCacheExpiry(0L);

        loadOrders(LoadState.LOADFIRST);

        return view;
    }
    
    public void loadOrders(LoadState loadType){
        // Offline: no request is sent and page is left unchanged, so a later load-more asks for
        // the same next page.
        if(!NetworkUtils.isNetworkAvailable(context.getApplicationContext())){
            showLoadError();
            if(isPullRefresh){
                UrlUtils.onEvent(getActivity().getApplicationContext(), "refresh_order_failed");
                isPullRefresh = false;
            }
        }else{
            // Example: a first load sends page=1, two load-mores then send page=2 and page=3, and
            // a pull refresh sends page=1 again.
            if(loadType==LoadState.LOADMORE){
                page ++ ;
            }else if(loadType ==LoadState.LOADFIRST){
                page = 1;
            }
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append("https://api.example/app/store/mobilepay/v12/getUserOrder?");
            
            // The user id comes from the cached user info; stage=1 is fixed for this list.
            urlBuffer.append("userId="+UserInfoCache.getInstance(getActivity()).getUserInfo().getUserId())
                .append("&stage=1")
                .append("&page="+page)
                .append("&size="+pageSize);
            
            String urlStr = UrlUtils.buildUrl(urlBuffer.toString(), context);
            LogUtils.d("Log_urlStr->getWaittingOrder:"+urlStr);
            httpUtils.send(HttpRequest.HttpMethod.GET, urlStr, new OrderListCallback(this,loadType));
        }
    }
    
    void deleteOrder(String orderId,int position,int classify) {
        if (!NetworkUtils.isNetworkAvailable(context.getApplicationContext())) {
            UiUtils.showToastResource(getActivity(), R.string.no_net);
        } else {
            // DeleteOrderCallback dismisses this dialog on both success and failure.
            UiUtils.showDialogSafely(progressDialog);
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append("https://api.example/app/store/mobilepay/deleteUserOrder?");
            urlBuffer.append("userId="
                    + UserInfoCache.getInstance(context).getUserInfo().getUserId());
            urlBuffer.append("&allDel=0");
            urlBuffer.append("&orderId=" + orderId);
            urlBuffer.append("&calssify="+classify);
            String urlStr = UrlUtils.buildUrl(urlBuffer.toString(), context);
            LogUtils.d(urlBuffer.toString());
            httpUtils.send(HttpRequest.HttpMethod.GET, urlStr, new DeleteOrderCallback(this,
                    position));
        }
    }
    
    /**
     * Removes rows whose orderId matches an order in eventOrders, then rebuilds the adapter; null
     * or empty input changes nothing.
     */
    public void mergeOrders(ArrayList<MyOrderEntity> eventOrders){
        if(eventOrders==null || orders == null ||  eventOrders.size() ==0 ){
            return;
        }
        
        for(int i=0;i<eventOrders.size();i++){
            MyOrderEntity eventOrder = eventOrders.get(i);
            for(int j=0;j<orders.size();j++){
                MyOrderEntity order = orders.get(j);
                if(order.getOrderId()==eventOrder.getOrderId()){
                    orders.remove(order);
                }
            }
        }
        
        // An emptied list shows the empty view; otherwise the adapter is refilled, and below
        // pageSize rows load-more is finished first. Example with pageSize 10: 3 rows left leads
        // to finishLoadMore, then addItems.
        if(orders.size()==0){
            adapter.clear();
            refreshHelper.finishLoadMore(recyclerView, adapter);
            adapter.setHeaderView(null);
            showEmptyOrders();
        }else
        if(orders.size()>0){
            adapter.clear();
            if(orders.size()<pageSize){
                refreshHelper.finishLoadMore(recyclerView, adapter);
            }
            adapter.addItems(orders);
        }else{
            loadOrders(LoadState.LOADFIRST);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.multiStateView:
            loadOrders(LoadState.LOADFIRST);
            stateView.setViewState(MultiStateView.ViewState.LOADING);
            break;
        }

    }
    
    @Override
    public void onPause() {
        // Both loading flags are cleared after super.onPause().
        super.onPause();
        isLoading = false;
        isResetting = false;
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The no-argument override always does a first load.
     */
    @Override
    public void loadOrders() {
        loadOrders(LoadState.LOADFIRST);
    }
    
    /** The list's empty view: footer shown as empty, with a transparent divider. */
    final void showEmptyOrders() {
        // The divider becomes transparent; OrderListCallback restores the normal colour when rows
        // load again.
        adapter.setShowFooter(true);
        adapter.setEmpty(true);
        refreshHelper.clearDivider();
        refreshHelper.setDivider(context, R.color.transpant, 1);
        adapter.refresh();
    }

    /**
     * Shows a failed load without dropping rows: with rows the list stays and a network-failure
     * toast appears, otherwise the error view replaces it. It also ends the refresh animation and
     * switches load-more off; with pageSize 10, 15 rows give setLoadMoreState(false, true), while
     * 10 or fewer also call finishLoadMore.
     */
    final void showLoadError() {
        if (orders.size() > 0) {
            stateView.setViewState(MultiStateView.ViewState.CONTENT);
            UiUtils.showToastResource(getActivity(), R.string.net_fail);
        } else {
            stateView.setViewState(MultiStateView.ViewState.ERROR);
        }
        refreshHelper.getRefreshView().refreshComplete();
        if (orders.size() > pageSize) {
            adapter.setLoadMoreState(false, true);
        }else{
            adapter.setLoadMoreState(false, false);
            refreshHelper.finishLoadMore(recyclerView, adapter);
        }
    }
}
