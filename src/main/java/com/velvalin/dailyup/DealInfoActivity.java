/*
 * Runs a purchase screen in one of two modes, chosen by the "orderisfrom" extra. With "3" it shows
 * a video explanation's name, teacher and price, and the next button hands those extras straight
 * to DealModeActivity. With any other value it shows a teacher subscription, loads pay info for
 * that teacher plus a price grid, and creates an order by POST before opening DealModeActivity
 * with the returned trade number. Requests start in onCreate only for a logged-in user; otherwise
 * LoginActivity opens and an EnabledHolder event later triggers the same loads. Responses return
 * through callback objects into handlePriceResponse and handleOrderResponse, which share the
 * months field with grid taps.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.adapter.SubscribePriceInfoAdapter;
import com.velvalin.dailyup.event.CodeHolder;
import com.velvalin.dailyup.event.EnabledHolder;
import com.velvalin.dailyup.model.SwitchState;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.NumberUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealInfoActivity extends BaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener {

  private final int defaultCode = -1;
  private final String tag = "DealInfoActivity";
  /**
   * One shared client from ImageUtils sends the pay info, price list and create order requests.
   */
  com.lidroid.xutils.HttpUtils httpClient = ImageUtils.getHttpClient();
  private Context context;
  private TextView orderNameView;
  private TextView orderSubjectView;
  private TextView analysisTeacherView;
  private TextView examQuestOrderNameView;
  private TextView orderMoneyView;
  private RelativeLayout monthContentsLayout;
  private TextView teacherInfoTitleView;
  private LinearLayout teacherInfoContentLayout;
  private LinearLayout videoInfoLayout;
  JytProgressDialog progressDialog = null;// 进度条对话框
  private TextView nextButton = null;
  private GridView priceGridView;
  private SubscribePriceInfoAdapter priceAdapter;
  private List<SwitchState> priceList = null;
  MultiStateView multiStateView;
  /**
   * Set by parsePriceList and read in two places: the adapter receives it, and onItemClick uses it
   * to pick the tracking id for position 0.
   */
  private boolean payFirst = false;
  private String teacherName;
  private String teacherSubject;
  TextView balanceView;
  double coinPrice;
  /**
   * Selected subscription length in months. It is overwritten by the first price entry on every
   * parse and by each grid tap, then sent in createOrder and forwarded by openPayMode.
   */
  private int months = 1;
  /**
   * Evaluated once during construction from the initial months value, so it holds 30 and does not
   * follow later changes to months.
   */
  private int monthDays = months * 30;
  private String videoPayNum; // 视频讲解价格
  private String videoName;
  /**
   * Always compared as ORDER_FROM_VIDEO.equals(orderFrom), so a missing extra (null) counts as the
   * subscription mode.
   */
  private static final String ORDER_FROM_VIDEO = "3";
  String orderFrom;
  private String teacherId;
  private String orderId;
  private int defaultSpan = 2;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;
    Intent intent = getIntent();
    if (intent != null) {
      // orderFrom must be read before initTitleBar and initViews, since both branch on it.
      orderFrom = intent.getStringExtra("orderisfrom");
    }
    // The layout must be set before initViews, whose findViewById calls would otherwise return
    // null.
    setContentView(R.layout.activity_deal_info);
    initTitleBar();
    initViews();
    initProgressDialog();
    // When the user is not logged in, no request is sent here; loading waits for an EnabledHolder
    // event, which the registration in initTitleBar makes possible.
    if (!UserInfoCache.getInstance(getApplicationContext()).isLoggedIn()) {
      UiUtils.startActivityWithSlideRight(this, new Intent(this, LoginActivity.class));
    } else {
      // Video orders skip the teacher pay info, but the price list is still requested.
      if (!ORDER_FROM_VIDEO.equals(orderFrom)) {
        loadPayInfo();
      }
      loadPayPrice();
    }

  }

  @Override
  protected void onTitleBarClick(View view) {

  }

  private void initTitleBar() {
    if (ORDER_FROM_VIDEO.equals(orderFrom)) {
      teacherName = getIntent().getStringExtra("teacherName");
      videoPayNum = getIntent().getStringExtra("videoPayNum");
      orderId = getIntent().getStringExtra("orderId");
      videoName = getIntent().getStringExtra("videoName");
      teacherId = getIntent().getStringExtra("teacherID");
    } else {
      teacherName = getIntent().getStringExtra("teacherName");
      teacherId = getIntent().getStringExtra("teacherID");
      teacherSubject = getIntent().getStringExtra("teacherSubject");
    }
    // Registration makes EventBus deliver CodeHolder and EnabledHolder to the onEventMainThread
    // methods until onDestroy unregisters this activity.
    EventBus.getDefault().register(this);

  }

  private void initViews() {
    setMiddleVisible(true);
    if (ORDER_FROM_VIDEO.equals(orderFrom)) {
      setMiddleText(true, "视频讲解购买");
    } else {
      setMiddleText(true, "订阅详情");
    }

    multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
    // Tapping the text in the error state hands control to DealInfoRetryClickListener, which is
    // given this activity.
    multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView)
        .setOnClickListener(new DealInfoRetryClickListener(this));
    nextButton = (TextView) findViewById(R.id.mNextButton);
    orderNameView = (TextView) findViewById(R.id.textView_OrderName);
    orderSubjectView = (TextView) findViewById(R.id.textView_OrderSubject);
    nextButton.setOnClickListener(this);
    priceGridView = (GridView) findViewById(R.id.gridview);
    priceGridView.setOnItemClickListener(this);
    balanceView = (TextView) findViewById(R.id.textView_balance);
    priceAdapter = new SubscribePriceInfoAdapter(getApplicationContext());
    priceGridView.setAdapter(priceAdapter);
    examQuestOrderNameView = (TextView) findViewById(R.id.tv_OrderName_examquest);
    analysisTeacherView = (TextView) findViewById(R.id.tv_Analysis_teacher);
    orderMoneyView = (TextView) findViewById(R.id.tv_Order_money);
    monthContentsLayout = (RelativeLayout) findViewById(R.id.rela_month_contents);
    teacherInfoTitleView = (TextView) findViewById(R.id.teacherInfo_title);
    teacherInfoContentLayout = (LinearLayout) findViewById(R.id.teacherInfo_content);
    videoInfoLayout = (LinearLayout) findViewById(R.id.videoinfo_content);
    // Depends on the teacher and video fields filled by initTitleBar, so onCreate must call
    // initTitleBar first.
    bindOrderInfo();// 绑定数据

  }

  /** 进度条的绑定 */
  private void initProgressDialog() {
    progressDialog = new JytProgressDialog(this);
    progressDialog.setCanceledOnTouchOutside(false);
  }

  /** 绑定数据 */
  private void bindOrderInfo() {
    if (ORDER_FROM_VIDEO.equals(orderFrom)) {
      videoInfoLayout.setVisibility(View.VISIBLE);
      teacherInfoContentLayout.setVisibility(View.GONE);
      teacherInfoTitleView.setVisibility(View.GONE);
      monthContentsLayout.setVisibility(View.GONE);
      examQuestOrderNameView.setText(videoName);
      analysisTeacherView.setText(teacherName);
      // Trailing zeros of the price string are removed before the unit text is appended.
      orderMoneyView.setText(NumberUtils.trimTrailingZeros(videoPayNum) + "象芽");
    } else {
      videoInfoLayout.setVisibility(View.GONE);
      teacherInfoContentLayout.setVisibility(View.VISIBLE);
      orderNameView.setText(teacherName);
      orderSubjectView.setText(teacherSubject);
    }

  }

  @Override
  public void onClick(View view) {

    switch (view.getId()) {
    case R.id.mNextButton:
      if (ORDER_FROM_VIDEO.equals(orderFrom)) {
        // Video mode creates no order; the orderId extra received at start is passed on as the
        // trade number.
        startVideoPay(orderId);// 启动视频支付页面
      } else {
        if (months < 1) {
          UiUtils.showToastText(this, "请选择订阅时长");
        }
        createOrder();
      }
      break;
    default:
      break;
    }
  }

  public void onEventMainThread(CodeHolder holder) {
    // Both outcomes close this screen, whatever code the holder carries.
    if (holder.getCode().equals("sucess")) {
      finish();
    } else {
      finish();
    }
  }

  public void onEventMainThread(EnabledHolder holder) {
    // A true value repeats the logged-in loading path of onCreate; false closes the screen.
    if (holder.isEnabled()) {
      if (!ORDER_FROM_VIDEO.equals(orderFrom)) {
        loadPayInfo();
      }
      loadPayPrice();
    } else {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    UiUtils.cancelToast();
  }

  /** 获取支付信息 */
  final void loadPayInfo() {
    if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
      UiUtils.showToastText(this, getResources().getString(R.string.no_net));
      multiStateView.setViewState(MultiStateView.ViewState.ERROR);
    } else {
      String api = "http://api.server.example/app/svc/pay/v12/getpriceforandriod?";
      // The userId comes from the cached user info and teacherId from the intent; common
      // parameters are appended after these.
      String params = UrlUtils.buildQueryUrl(api, "userId=",
          "" + UserInfoCache.getInstance(this).getUserInfo().getUserId(), "&teacherId=", "" + teacherId);
      String url = UrlUtils.appendCommonParams(params, getApplicationContext());
      LogUtils.d("pay info url:" + url);
      httpClient.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, url, new DealInfoCallback(this));
    }
  }

  /**
   * Expects a top-level "object" and a "data" array. getJSONObject or getJSONArray throws
   * JSONException when either is absent, and handlePriceResponse catches it and leaves the grid as
   * it was.
   */
  private void parsePriceList(String response) throws JSONException {
    priceList = new ArrayList<SwitchState>();
    JSONObject responseObj = new JSONObject(response);
    JSONObject object = responseObj.getJSONObject("object");
    if (object.has("payFirst")) {
      int i = object.getInt("payFirst");
      // Any value other than 1 sets payFirst: 1 gives false, 0 gives true.
      payFirst = (i != 1);
    }
    JSONArray dataArray = responseObj.getJSONArray("data");
    for (int i = 0; i < dataArray.length(); i++) {
      JSONObject childObject = dataArray.getJSONObject(i);
      SwitchState switchState = new SwitchState();
      // Missing "months" or "money" keys leave the SwitchState defaults, because each setter runs
      // only when its key is present.
      if (childObject.has("months")) {
        switchState.setSourceId(childObject.getInt("months"));
      }
      if (childObject.has("money")) {
        switchState.setSortOrder(childObject.getInt("money"));
      }

      // The first entry is preselected and supplies months; for data [{months:3},{months:6}]
      // months becomes 3.
      if (i == 0) {
        switchState.setEnabled(true);
        months = switchState.getSourceId();
      }
      priceList.add(switchState);

    }
    priceAdapter.setFirstSubscribe(payFirst);

    // Existing items are cleared before adding, so a reload after a retry or an event does not
    // duplicate grid entries.
    if (priceAdapter != null && priceAdapter.getCount() > 0) {
      priceAdapter.clearItems();
    }
    if (priceList != null && priceList.size() > 0) {
      priceAdapter.addItems(priceList);
    }
  }

  /** 请求响应分发 */
  void handlePriceResponse(int code, String response) {
    // Only 3000 parses the list. 3107 and unknown codes show the network failure toast and the
    // error view, and 3108 only shows its toast and leaves the view state unchanged.
    switch (code) {
    case 3000:
      try {
        parsePriceList(response);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      break;
    case 3107:
      UiUtils.showToastText(this, getResources().getString(R.string.net_fail));
      multiStateView.setViewState(MultiStateView.ViewState.ERROR);
      break;
    case 3108:
      UiUtils.showToastText(this, getResources().getString(R.string.dont_appraise_again));
      break;
    default:
      UiUtils.showToastText(this, getResources().getString(R.string.net_fail));
      multiStateView.setViewState(MultiStateView.ViewState.ERROR);
      break;
    }
  }

  private void createOrder() {
    if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
      UiUtils.showToastText(this, getResources().getString(R.string.no_net));
    } else {
      // The progress dialog appears before the request is sent.
      UiUtils.showDialogSafely(progressDialog);
      String url = "http://api.server.example/app/svc/pay/v12/createorderforandriod";
      com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
      // Common parameters go into the body first, then the order fields, with months taken from
      // the current selection.
      UrlUtils.addCommonParams(params, getApplicationContext());
      params.addBodyParameter("userId", "" + UserInfoCache.getInstance(this).getUserInfo().getUserId());
      params.addBodyParameter("teacherId", teacherId);
      params.addBodyParameter("months", "" + months);
      params.addBodyParameter("calssify", "2");
      params.addBodyParameter("payType", "0");
      params.addBodyParameter("mode", "0");
      LogUtils.d("ctreate order url:http://api.server.example/app/svc/pay/v12/createorderforandriod");

      httpClient.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url, params, new PayOrderCallback(this));
    }
  }

  void handleOrderResponse(int code, String response) {
    switch (code) {
    // 3000 and 3302 both go on to the pay mode screen; 3302 also shows a toast first.
    case 3000:
      try {
        parseOrderCode(response);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      break;
    case 3302:
      UiUtils.showToastText(this, "生成订单成功");
      try {
        parseOrderCode(response);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      break;
    case 3312:
      UiUtils.showToastText(this, "订单已支付请勿重新支付");
      break;
    case 3313:
      UiUtils.showToastText(this, "订单已失效");
      break;
    default:
      UiUtils.showToastText(this, getResources().getString(R.string.net_fail));
      // Any unlisted code switches the whole screen to the error view, as a failed price load
      // does.
      multiStateView.setViewState(MultiStateView.ViewState.ERROR);
      break;
    }

  }

  /** 解析订单号 */
  private void parseOrderCode(String response) throws JSONException {
    JSONObject object = new JSONObject(response);
    // A missing "Ad_code" key throws JSONException, which handleOrderResponse catches, so no pay
    // screen opens.
    String tradNumber = object.getString("Ad_code");
    openPayMode(tradNumber);
  }

  private void openPayMode(String tradNumber) {
    Intent intent = new Intent(this, DealModeActivity.class);
    intent.putExtra("tradNumber", tradNumber);
    intent.putExtra("mCoinPrice", "" + coinPrice);
    // All three extras are sent as strings, so months 6 arrives as "6".
    intent.putExtra("months", "" + months);
    UiUtils.startActivityWithSlideRight(this, intent);
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // Keeps a single selection: the tapped item is enabled, and every other item that is not equal
    // to it is disabled, before months is updated and the grid redrawn.
    SwitchState switchState = priceAdapter.getItemAt(position);
    switchState.setEnabled(true);
    for (SwitchState state : priceAdapter.getItems()) {
      if (!state.equals(switchState)) {
        state.setEnabled(false);
      }
    }
    months = switchState.getSourceId();
    priceAdapter.notifyDataSetChanged();
    String eventId = null;
    // Positions 0 through 3 map to tracking ids. Position 0 gives subscription_0 when payFirst is
    // true and subscription_1 otherwise, and position 2 gives subscription_3.
    if (position == 0 && payFirst) {
      eventId = "subscription_0";
    } else if (position == 0) {
      eventId = "subscription_1";
    } else if (position == 1) {
      eventId = "subscription_2";
    } else if (position == 2) {
      eventId = "subscription_3";
    } else if (position == 3) {
      eventId = "subscription_4";
    }
    UrlUtils.trackEvent(getApplicationContext(), eventId);
  }

  /** 获取支付价格列表 */
  final void loadPayPrice() {
    if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
      // Unlike loadPayInfo, no toast is shown here; only the error view appears.
      multiStateView.setViewState(MultiStateView.ViewState.ERROR);
    } else {
      String api = "http://api.server.example/app/svc/mobilepay/getPayPrice?";
      String url = UrlUtils.appendCommonParams(api, getApplicationContext());
      httpClient.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, url, new DealPriceCallback(this));
    }
  }

  /** 启动支付视频 */
  private void startVideoPay(String tradNumber) {
    Intent intent = new Intent(this, DealModeActivity.class);
    // The same mode marker and video extras are forwarded so DealModeActivity sees the video
    // context it started with.
    intent.putExtra("orderisfrom", ORDER_FROM_VIDEO);
    intent.putExtra("teacherName", teacherName);
    intent.putExtra("videoPayNum", "" + videoPayNum);
    intent.putExtra("videoName", videoName);
    intent.putExtra("teacherID", teacherId);
    intent.putExtra("tradNumber", tradNumber);
    UiUtils.startActivityWithSlideRight(this, intent);
  }

}
