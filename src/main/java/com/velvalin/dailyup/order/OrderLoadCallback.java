/*
 * Handles the HTTP response for one order-list request and applies it to the owning fragment's
 * orderList, adapter, refresh helper and state view. The load type fixed at construction decides
 * whether results replace what is shown (first load) or are added to it (load more). The body is
 * parsed into an option whose label, when present, is a JSON array of orders; only orders with
 * state 1, 2 or 3 are shown. A first page holding no shown orders starts a load-more request, so
 * loading continues until a page has shown orders or the short-first-page branch is reached.
 */
package com.velvalin.dailyup.order;

import android.view.View;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.LoadState;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.widget.MultiStateView.ViewState;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderLoadCallback extends RequestCallBack<String> {
    /**
     * LOADFIRST replaces the fragment's list and adapter contents; any other value takes the
     * append path and the switch defaults.
     */
    final LoadState   loadType;
    final OrderListFragment owner;

    OrderLoadCallback(OrderListFragment owner, LoadState loadType) {
        this.owner = owner;
        this.loadType = loadType;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Skips all work once the activity is gone, since every step below touches the fragment's
        // views or the activity context.
        if (!UiUtils.isActivityAlive(this.owner.getActivity())) {
            return;
        }
        // A null or empty body is ignored entirely: no view state change and no refreshComplete
        // call, so the refresh layout is not told this refresh ended.
        if (responseInfo.result != null && responseInfo != null && !"".equals(responseInfo.result)) {
            try {
                com.lidroid.xutils.util.LogUtils.d("log_getOrder:mPage->" + this.owner.page + "   @@@@@@"
                        + responseInfo.result);
                // Exceptions from this parse and from the JSON reads below are caught at the end
                // and shown through showLoadError.
                Option option = JsonUtils.parseResponse(responseInfo.result,
                        this.owner.context);
                if (option != null) {
                    // A missing label, or the literal text "null", means the response carries no
                    // order array; what happens then depends only on the code and the load type.
                    if (option.getLabel() == null || option.getLabel().equals("null")) {
                        this.owner.stateView.setViewState(ViewState.CONTENT);
                        // Code 3201 on a first load shows the error view; on load-more the current
                        // list stays as it is.
                        if (option.getCode() == 3201) {
                            switch (this.loadType) {
                                case LOADMORE:
                                    this.owner.stateView.setViewState(ViewState.CONTENT);
                                    break;
                                case LOADFIRST:
                                    this.owner.showLoadError();
                                    // refreshFailedToast limits the failure event to one log per
                                    // time the flag is raised; it is cleared right after logging.
                                    if (this.owner.refreshFailedToast) {
                                        UrlUtils.logEvent(this.owner.getActivity()
                                                .getApplicationContext(),
                                                "refresh_order_failed");
                                        this.owner.refreshFailedToast = false;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            com.lidroid.xutils.util.LogUtils.d("请求内容非法");
                        } else if (option.getCode() == 3202) {
                            switch (this.loadType) {
                                case LOADFIRST:
                                    this.owner.stateView.setViewState(ViewState.CONTENT);
                                    this.owner.adapter.clear();
                                    this.owner.adapter.setLoadMoreState(false, false);
                                    this.owner.refreshHelper.setAdapter(
                                            this.owner.recyclerView,
                                            this.owner.adapter);
                                    // The footer is removed so only the empty view remains below
                                    // the list.
                                    this.owner.adapter.setFooterView((View) null);
                                    this.owner.adapter.setEmptyViewVisible(true);
                                    this.owner.adapter.setEmpty(true);
                                    this.owner.refreshHelper.clearItemDecorations();
                                    this.owner.refreshHelper.addDivider(this.owner.context,
                                            R.color.transpant, 1.0F);
                                    this.owner.adapter.refresh();
                                    break;
                                case LOADMORE:
                                    this.owner.stateView.setViewState(ViewState.CONTENT);

                                    // Example with pageSize 10: 15 loaded orders give
                                    // setLoadMoreState(false, true), while 10 or fewer give
                                    // (false, false).
                                    if (this.owner.orderList.size() > this.owner.pageSize) {
                                        this.owner.adapter.setLoadMoreState(false, true);
                                    } else {
                                        this.owner.adapter.setLoadMoreState(false, false);
                                    }
                                default:
                                    break;
                            }

                        }
                    } else {
                        // orderList collects every parsed order, while tempOrderList keeps only
                        // the ones that will be shown.
                        this.owner.adapter.setEmpty(false);
                        ArrayList<MyOrderEntity> orderList = new ArrayList<MyOrderEntity>();
                        ArrayList<MyOrderEntity> tempOrderList = new ArrayList<MyOrderEntity>();
                        MyOrderEntity order;
                        // A label that is not a JSON array throws JSONException here, which ends
                        // in showLoadError.
                        JSONArray array = new JSONArray(option.getLabel());
                        // A first load shorter than a full page is taken as the whole result: the
                        // adapter is reset and load-more is set off. Example with pageSize 10: 7
                        // orders, or 0, take this branch, while 10 go to the else branch.
                        if (this.loadType == LoadState.LOADFIRST
                                && array.length() < this.owner.pageSize) {
                            this.owner.adapter.clear();
                            this.owner.adapter.setFooterView((View) null);
                            this.owner.refreshHelper.clearItemDecorations();
                            this.owner.refreshHelper.addDivider(this.owner.context,
                                            R.color.color_e4e4e4, 1.0F);
                            for (int i = 0; i < array.length(); i++) {
                                order = new MyOrderEntity();
                                JSONObject orderJson = new JSONObject(array.get(i).toString());
                                // teacherId is set only when its text is non-empty; otherwise the
                                // entity keeps its default.
                                if (!StringUtils.isEmpty(orderJson.get("teacherId").toString())) {
                                    order.setTeacherId(Integer.parseInt(orderJson.get("teacherId").toString()));
                                }
                                // getInt and getString throw JSONException when a key is missing,
                                // so each such field is required; subject is optional through has,
                                // and stage falls back to 0 through optInt.
                                order.setOrderId(orderJson.getInt("orderId"));
                                String tName = orderJson.get("teacherName").toString();
                                String teacherImg = orderJson.get("photo").toString();
                                String orderEndTime = orderJson.get("endTime").toString();
                                int orderState = Integer.parseInt(orderJson.get("orderState").toString());
                                String orderPayTradNum = orderJson.get("tradNumber").toString();
                                if (orderJson.has("subject")) {
                                    order.setSubject(orderJson.getString("subject"));//课程名称
                                }
                                order.setPayNum(orderJson.getString("payNum"));
                                order.setClassify(orderJson.getInt("calssify"));
                                // Read as a double and stored as text, so a JSON value of 12 is
                                // stored as "12.0".
                                order.setPayPrices(String.valueOf(orderJson.getDouble("payPrices")));
                                order.setTime(orderJson.getString("time"));
                                order.setPayTime(orderJson.getString("payTime"));
                                order.setMode(orderJson.getString("mode"));
                                order.setCreateTime(orderJson.getString("createTime"));
                                order.setPayMonths(orderJson.getString("payMonths"));
                                order.setVideoName(orderJson.getString("videoName"));
                                order.setStage(orderJson.optInt("stage"));
                                order.setTeacherName(tName);
                                order.setPhoto(teacherImg);
                                order.setEndTime(orderEndTime);
                                order.setOrderState(orderState);
                                order.setTradNumber(orderPayTradNum);
                                orderList.add(order);
                                // Orders in other states are parsed but not shown.
                                if (order.getOrderState() == 1
                                        || order.getOrderState() == 2
                                        || order.getOrderState() == 3) {
                                    tempOrderList.add(order);
                                }
                            }
                            // With no visible orders, the adapter stays cleared from above and
                            // orderList is emptied with it.
                            if (tempOrderList.size() > 0) {
                                // Replaced rather than appended, because this branch runs only on
                                // a first load.
                                this.owner.orderList.clear();
                                this.owner.orderList.addAll(tempOrderList);
                                this.owner.adapter.clear();
                                this.owner.adapter.addData(this.owner.orderList);
                                this.owner.adapter.setLoadMoreState(false, false);

                                this.owner.refreshHelper.setAdapter(this.owner.recyclerView,
                                        this.owner.adapter);
                            } else {
                                this.owner.orderList.clear();
                            }
                            // Logs the refresh-succeeded event once, then clears the flag so later
                            // loads do not log it again.
                            if (this.owner.refreshFailedToast) {
                                UrlUtils.logEvent(this.owner.getActivity()
                                        .getApplicationContext(),
                                        "refresh_order_succeed");
                                this.owner.refreshFailedToast = false;
                            }
                        } else {
                            // Full first pages and load-more pages are parsed exactly as above;
                            // only how the result is merged differs.
                            for (int i = 0; i < array.length(); i++) {
                                order = new MyOrderEntity();
                                JSONObject orderJson = new JSONObject(array.get(i).toString());
                                if (!StringUtils.isEmpty(orderJson.get("teacherId").toString())) {
                                    order.setTeacherId(Integer.parseInt(orderJson.get("teacherId").toString()));
                                }
                                order.setOrderId(orderJson.getInt("orderId"));
                                String tName = orderJson.get("teacherName").toString();
                                String teacherImg = orderJson.get("photo").toString();
                                String orderEndTime = orderJson.get("endTime").toString();
                                int orderState = Integer.parseInt(orderJson.get("orderState").toString());
                                String orderPayTradNum = orderJson.get("tradNumber").toString();
                                if (orderJson.has("subject")) {
                                    order.setSubject(orderJson.getString("subject"));//课程名称
                                }
                                order.setPayNum(orderJson.getString("payNum"));
                                order.setClassify(orderJson.getInt("calssify"));
                                order.setPayPrices(String.valueOf(orderJson.getDouble("payPrices")));
                                order.setTime(orderJson.getString("time"));
                                order.setPayTime(orderJson.getString("payTime"));
                                order.setMode(orderJson.getString("mode"));
                                order.setCreateTime(orderJson.getString("createTime"));
                                order.setPayMonths(orderJson.getString("payMonths"));
                                order.setVideoName(orderJson.getString("videoName"));
                                order.setStage(orderJson.optInt("stage"));
                                order.setTeacherName(tName);
                                order.setPhoto(teacherImg);
                                order.setEndTime(orderEndTime);
                                order.setOrderState(orderState);
                                order.setTradNumber(orderPayTradNum);
                                orderList.add(order);
                                if (order.getOrderState() == 1
                                        || order.getOrderState() == 2
                                        || order.getOrderState() == 3) {
                                    tempOrderList.add(order);
                                }
                            }
                            if (tempOrderList.size() == 0) {
                                // nothing to show from this page, fetch the next one
                                if (this.loadType == LoadState.LOADFIRST) {
                                    this.owner.orderList.clear();
                                    this.owner.adapter.clear();
                                }
                                this.owner.loadData(LoadState.LOADMORE);
                                return;
                            } else if (tempOrderList.size() > 0) {
                                // Only a first load drops the old orders and resets the divider;
                                // load-more keeps them and appends.
                                if (this.loadType == LoadState.LOADFIRST) {
                                    this.owner.refreshHelper.clearItemDecorations();
                                    this.owner.refreshHelper.addDivider(this.owner.context,
                                                    R.color.color_e4e4e4, 1.0F);
                                    this.owner.orderList.clear();
                                    if (this.owner.refreshFailedToast) {
                                        UrlUtils.logEvent(this.owner.getActivity()
                                                .getApplicationContext(),
                                                "refresh_order_succeed");
                                        this.owner.refreshFailedToast = false;
                                    }
                                }
                                this.owner.orderList.addAll(tempOrderList);
                                // The adapter is rebuilt from the whole orderList rather than
                                // given just this page.
                                this.owner.adapter.clear();
                                this.owner.adapter.addData(this.owner.orderList);
                                // These pages set (true, true), unlike the short first page above,
                                // which sets (false, false).
                                this.owner.adapter.setLoadMoreState(true, true);
                            }
                        }
                        this.owner.stateView.setViewState(ViewState.CONTENT);
                    }
                    // Ends the refresh for every parsed option except the early return above.
                    this.owner.refreshHelper.getRefreshLayout().refreshComplete();
                } else {
                    // A null option shows the empty view with a transparent divider, like code
                    // 3202 on a first load but without clearing the adapter.
                    this.owner.stateView.setViewState(ViewState.CONTENT);
                    this.owner.adapter.setEmptyViewVisible(true);
                    this.owner.adapter.setEmpty(true);
                    this.owner.refreshHelper.clearItemDecorations();
                    this.owner.refreshHelper.addDivider(this.owner.context,
                            R.color.transpant, 1.0F);
                    this.owner.adapter.refresh();
                }
            } catch (JSONException e) {
                // A failure part-way through parsing keeps any list or adapter changes already
                // made before the error view is shown.
                e.printStackTrace();
                this.owner.showLoadError();
            } catch (DataParseException e) {
                e.printStackTrace();
                this.owner.showLoadError();
            } catch (NetworkException e) {
                e.printStackTrace();
                this.owner.showLoadError();
            }
        }
    }

    @Override
    public void onFailure(HttpException cause, String error) {
        // Past the activity check, every HTTP failure shows the error view and logs the refresh
        // failure once while the flag is set.
        if (!UiUtils.isActivityAlive(this.owner.getActivity())) {
            return;
        }
        this.owner.showLoadError();
        if (this.owner.refreshFailedToast) {
            UrlUtils.logEvent(this.owner.getActivity().getApplicationContext(),
                    "refresh_order_failed");
            this.owner.refreshFailedToast = false;
        }
    }
}
