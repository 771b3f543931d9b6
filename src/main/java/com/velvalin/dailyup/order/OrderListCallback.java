package com.velvalin.dailyup.order;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListCallback extends RequestCallBack<String> {
    final WaitingOrderFragment fragment;
    /**
     * Fixed per request, so a late reply is handled as the kind of load that sent it, even if
     * another load has started since.
     */
    final LoadState loadType;
    OrderListCallback(WaitingOrderFragment fragment,LoadState loadType){
        this.fragment = fragment;
        this.loadType = loadType;
    }

    @Override
    public void onSuccess(ResponseInfo<String> streamResponse) {
        // When UiUtils.isActivityAlive reports false for getActivity(), the response is dropped without
        // touching any view.
        if (UiUtils.isActivityAlive(fragment.getActivity())) {
            // An empty body leads to no action: the refresh animation keeps running and the state
            // view is unchanged.
            if (streamResponse.result == null || streamResponse == null
                    || "".equals(streamResponse.result)) {

            } else {
                try {
                    LogUtils.d("Log_getWaittingOrderReturn:" + streamResponse.result);
                    // Any JSONException, DataParseException or NetworkException thrown from here
                    // on is caught below, printed and shown as a load error.
                    Option option = JsonUtils.parseResponse(streamResponse.result, fragment.context);                    
                    if (option == null) {
                        fragment.stateView.setViewState(MultiStateView.ViewState.CONTENT);
                        fragment.showEmptyOrders();
                    } else {
                        // The label holds the order array; a missing label or the literal text
                        // null skips to the code checks, which are reached only in that case.
                        if (option.getLabel() != null
                                && !option.getLabel().equals("null")) {
                            // The adapter's empty flag is cleared before any rows are known; the
                            // short-page branch may set it again through showEmptyOrders.
                            fragment.adapter.setEmpty(false);
                            JSONArray jsonArray = new JSONArray(
                                    option.getLabel());

                            ArrayList<MyOrderEntity> parseOrders = new ArrayList<MyOrderEntity>();
                            ArrayList<MyOrderEntity> effectiveOrders = new ArrayList<MyOrderEntity>();
                            // Example: pageSize 10 and a first load returning 7 items means there
                            // is no second page, so the list is rebuilt from these items alone and
                            // load-more is closed; 10 items on a first load, or any load-more,
                            // take the else branch.
                            if (loadType ==LoadState.LOADFIRST && jsonArray.length() < fragment.pageSize) {
                                fragment.adapter.clear();
                                fragment.adapter.setHeaderView(null);
                                // The divider is reset to the normal colour, undoing the
                                // transparent one that showEmptyOrders sets.
                                fragment.refreshHelper.clearDivider();
                                fragment.refreshHelper.setDivider(fragment.context,R.color.color_e4e4e4, 1);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    MyOrderEntity order = new MyOrderEntity();
                                    // Each element is parsed again from its string form into a
                                    // JSONObject.
                                    JSONObject jsonItem = new JSONObject(jsonArray.get(i).toString());
                                    // teacherId is parsed only when non-empty; get throws
                                    // JSONException if the key is absent, which fails the whole
                                    // reply.
                                    if (!StringUtils.isEmpty(jsonItem.get("teacherId").toString())) {
                                        order.setTeacherId(Integer.parseInt(jsonItem.get("teacherId").toString()));
                                    }
                                    // This branch uses opt getters, so most missing fields become
                                    // 0 or an empty string; only teacherId, teacherName, photo,
                                    // endTime, orderState, tradNumber and payPrices are required
                                    // here.
                                    order.setOrderId(jsonItem.optInt("orderId"));
                                    String name = jsonItem.get("teacherName").toString();
                                    String photo = jsonItem.get("photo").toString();
                                    String endTime = jsonItem.get("endTime").toString();
                                    int oderState = Integer.parseInt(jsonItem.get("orderState").toString());
                                    String tradNumber = jsonItem.get("tradNumber").toString();
                                    if(jsonItem.has("subject")){
                                        order.setSubject(jsonItem.optString("subject"));
                                    }
                                    order.setPayNum(jsonItem.optString("payNum"));
                                    // Read from the key calssify; optInt gives 0 when it is
                                    // absent, and the filter below drops 0.
                                    order.setClassify(jsonItem.optInt("calssify"));
                                    // payPrices is required and stored as the text of a double, so
                                    // 12 becomes "12.0".
                                    order.setPayPrices(String.valueOf(jsonItem.getDouble("payPrices")));
                                    order.setTime(jsonItem.optString("time"));
                                    order.setPayTime(jsonItem.optString("payTime"));
                                    order.setMode(jsonItem.optString("mode"));
                                    order.setCreateTime(jsonItem.optString("createTime"));
                                    order.setPayMonths(jsonItem.optString("payMonths"));
                                    order.setVideoName(jsonItem.optString("videoName"));
                                    order.setStage(jsonItem.optInt("stage"));

                                    order.setTeacherName(name);
                                    order.setPhoto(photo);
                                    order.setEndTime(endTime);
                                    order.setOrderState(oderState);
                                    order.setTradNumber(tradNumber);
                                    parseOrders.add(order);

                                    // only orders of classify 1, 2 or 3 are listed
                                    if (order.getClassify() == 1
                                            || order.getClassify() == 2
                                            || order.getClassify() == 3) {
                                        effectiveOrders.add(order);
                                    }

                                }
                                // If nothing on a short first page qualifies, the list is emptied
                                // and the empty view is shown.
                                if(effectiveOrders.size()>0){
                                    fragment.orders.clear();
                                    fragment.orders.addAll(effectiveOrders);
                                    fragment.adapter.clear();
                                    fragment.adapter.addItems(fragment.orders);
                                    fragment.adapter.setLoadMoreState(false, false);
                                    fragment.refreshHelper.finishLoadMore(fragment.recyclerView, fragment.adapter);
                                } else {
                                    fragment.orders.clear();
                                    fragment.adapter.setLoadMoreState(false, false);
                                    fragment.refreshHelper.finishLoadMore(fragment.recyclerView, fragment.adapter);
                                    fragment.showEmptyOrders();
                                }
                                // The refresh-succeeded event is logged only for pull refreshes,
                                // and the flag is cleared so a later load is not counted again.
                                if(fragment.isPullRefresh){
                                    UrlUtils.onEvent(fragment.getActivity().getApplicationContext(), "refresh_order_succeed");
                                    fragment.isPullRefresh = false;
                                }
                            } else {
                                // Full first pages and every load-more page use strict get
                                // getters: any missing field other than subject and stage throws
                                // JSONException and ends in showLoadError.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    MyOrderEntity order = new MyOrderEntity();
                                    JSONObject jsonItem = new JSONObject(jsonArray.get(i).toString());
                                    if (!StringUtils.isEmpty(jsonItem.get("teacherId").toString())) {
                                        order.setTeacherId(Integer.parseInt(jsonItem.get("teacherId").toString()));
                                    }
                                    order.setOrderId(jsonItem.getInt("orderId"));
                                    String name = jsonItem.get("teacherName").toString();
                                    String photo = jsonItem.get("photo").toString();
                                    String endTime = jsonItem.get("endTime").toString();
                                    int oderState = Integer.parseInt(jsonItem.get("orderState").toString());
                                    String tradNumber = jsonItem.get("tradNumber").toString();
                                    if(jsonItem.has("subject")){
                                        order.setSubject(jsonItem.getString("subject"));
                                    }
                                    order.setPayNum(jsonItem.getString("payNum"));
                                    order.setClassify(jsonItem.getInt("calssify"));
	                                order.setPayPrices(String.valueOf(jsonItem.getDouble("payPrices")));
                                    order.setTime(jsonItem.getString("time"));
                                    order.setPayTime(jsonItem.getString("payTime"));
                                    order.setMode(jsonItem.getString("mode"));
                                    order.setCreateTime(jsonItem.getString("createTime"));
                                    order.setPayMonths(jsonItem.getString("payMonths"));
                                    order.setVideoName(jsonItem.getString("videoName"));
                                    order.setStage(jsonItem.optInt("stage"));
                                    
                                    order.setTeacherName(name);
                                    order.setPhoto(photo);
                                    order.setEndTime(endTime);
                                    order.setOrderState(oderState);
                                    order.setTradNumber(tradNumber);

                                    parseOrders.add(order);

                                    if (order.getClassify() == 1
                                            || order.getClassify() == 2
                                            || order.getClassify() == 3) {
                                        effectiveOrders.add(order);
                                    }

                                }
                                // A page whose orders are all filtered out requests the next one
                                // at once (loadOrders increments page) and returns before the
                                // state view or refresh animation is touched; this chains until a
                                // reply has kept orders, has no label, or fails.
                                if(effectiveOrders.size()==0){
                                    if(loadType ==LoadState.LOADFIRST){
                                        fragment.orders.clear();
                                    }
                                    fragment.loadOrders(LoadState.LOADMORE);
                                    return;
                                }
                                
                                if (effectiveOrders.size() > 0) {
                                    // On a first load the old rows are dropped here after a
                                    // qualifying page has arrived, or above when the first full
                                    // page has none; a failed reload keeps them.
                                    if(loadType ==LoadState.LOADFIRST){
                                        // The divider is reset as in the short-page branch,
                                        // because an earlier empty view may have made it
                                        // transparent.
                                        fragment.refreshHelper.clearDivider();
                                        fragment.refreshHelper.setDivider(fragment.context,R.color.color_e4e4e4, 1);
                                        fragment.orders.clear();
                                        if(fragment.isPullRefresh){
                                            UrlUtils.onEvent(fragment.getActivity().getApplicationContext(), "refresh_order_succeed");
                                            fragment.isPullRefresh = false;
                                        }
                                    }
                                    // Appended on a load-more, or filling the just-cleared list on
                                    // a first load; the adapter is then rebuilt from the full
                                    // list.
                                    fragment.orders.addAll(effectiveOrders);
                                    fragment.adapter.clear();
                                    fragment.adapter.addItems(fragment.orders);
                                    // Load-more stays enabled after a full or later page; a later
                                    // 3202 reply or showLoadError switches it off.
                                    fragment.adapter.setLoadMoreState(true, true);
                                }
                            }
                            // Reached by both branches that did not chain to another page, so
                            // stateView shows the list, which may be in its empty form.
                            fragment.stateView.setViewState(MultiStateView.ViewState.CONTENT);
                        } else if (option.getCode() == 3201) {
                            // 3201 with no label: a first load goes through showLoadError and logs
                            // a failed pull refresh; a load-more just keeps the content shown.
                            switch (loadType) {
                            case LOADFIRST:
                                fragment.showLoadError();
                                if(fragment.isPullRefresh){
                                    UrlUtils.onEvent(fragment.getActivity().getApplicationContext(), "refresh_order_failed");
                                    fragment.isPullRefresh = false;
                                }
                                break;
                            case LOADMORE:
                                fragment.stateView.setViewState(MultiStateView.ViewState.CONTENT);
                                break;
                            }
                        } else if (option.getCode() == 3202) {
                            // 3202 with no label: a first load clears the adapter and shows the
                            // empty view; a load-more ends further loading.
                            switch (loadType) {
                            case LOADFIRST:
                                fragment.stateView.setViewState(MultiStateView.ViewState.CONTENT);
                                fragment.adapter.clear();
                                fragment.adapter.setLoadMoreState(false, false);
                                fragment.refreshHelper.finishLoadMore(fragment.recyclerView, fragment.adapter);
                                fragment.adapter.setHeaderView(null);
                                fragment.showEmptyOrders();
                                break;
                            case LOADMORE:
                                fragment.stateView.setViewState(MultiStateView.ViewState.CONTENT);
                                // Example with pageSize 10: 25 loaded rows give
                                // setLoadMoreState(false, true) with no finish; 8 rows, or exactly
                                // 10, give (false, false) and finishLoadMore.
                                if (fragment.orders.size() > fragment.pageSize) {
                                    fragment.adapter.setLoadMoreState(false, true);
                                }else{
                                    fragment.adapter.setLoadMoreState(false, false);
                                    fragment.refreshHelper.finishLoadMore(fragment.recyclerView, fragment.adapter);
                                }
                                break;
                            }
                        }
                        // Ends the pull-to-refresh animation for every parsed reply, including
                        // codes not handled above; the chained next-page case returned earlier.
                        fragment.refreshHelper.getRefreshView().refreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures go through showLoadError, which keeps existing rows and shows
                    // a toast when there are any.
                    fragment.showLoadError();
                } catch (DataParseException e) {
                    e.printStackTrace();
                    fragment.showLoadError();
                } catch (NetworkException e) {
                    e.printStackTrace();
                    fragment.showLoadError();
                }
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String error) {
        // If the activity is alive, the list keeps its rows while showLoadError chooses between
        // toast and error view, and a pull refresh is logged as failed.
        if (!UiUtils.isActivityAlive(fragment.getActivity())) {
            return;
        }
        fragment.showLoadError();
        if(fragment.isPullRefresh){
            UrlUtils.onEvent(fragment.getActivity().getApplicationContext(), "refresh_order_failed");
            fragment.isPullRefresh = false;
        }
    }
}
