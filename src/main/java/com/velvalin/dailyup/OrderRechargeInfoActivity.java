/*
 * Shows the details of one order and lets the user pay for it or cancel it while it is unpaid or
 * its payment failed. onCreate first binds the views, then reads the trade number, classify and
 * stage from the launching intent and requests the order detail with a GET through the shared
 * httpClient, passing the response to OrderSubmitCallback. parseOrderDetail fills orderInfo from a
 * JSON string, and refreshView must run after it, since it reads only orderInfo, classify and the
 * bound views. Cancelling goes through a confirmation dialog and then another GET handled by
 * CancelOrderCallback. Any CodeHolder event posted on the default EventBus closes the screen.
 */
package com.velvalin.dailyup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.dataprovider.DealProvider;
import com.velvalin.dailyup.event.CodeHolder;
import com.velvalin.dailyup.model.OrderDetail;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NumberUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.CircleImageView;
import com.velvalin.dailyup.widget.JytAlertDialog;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情界面
 */
public class OrderRechargeInfoActivity extends BaseActivity {

    // 视图所用数据资源
    OrderDetail orderInfo;// 充值详情实体类
    /**
     * A single client from ImageUtils sends both the order-detail request and the cancel request.
     */
    com.lidroid.xutils.HttpUtils httpClient = ImageUtils.getHttpClient();
    /**
     * Created in initData and shown by cancelOrder while the cancel request is in flight.
     */
    JytProgressDialog progressDialog;
    /**
     * A new dialog replaces this one on every showCancelDialog call.
     */
    JytAlertDialog alertDialog;

    /**
     * Read from the "mTradNumber" intent extra and sent in both the detail URL and the cancel URL.
     */
    private String tradNumber;
    private String priceText;
    private String tempTextTwo;
    private String tempTextThree;
    private String tempTextFour;
    /**
     * Read from the "mCalssify" extra. refreshView calls classify.equals on it, so it must be
     * non-null by then; only "1", "2" and "3" get layouts.
     */
    String classify;
    /**
     * The "" initializer is overwritten in initData by getStringExtra, which yields null when the
     * extra is absent; the value is only logged.
     */
    String stage = "";
    DealProvider dealProvider;
    /**
     * Switched to ERROR when there is no network; its error view holds the retry trigger set in
     * initViews.
     */
    MultiStateView multiStateView;
    /**
     * 六行订单信息的界面
     */
    private LinearLayout sixThingsLayout;
    private TextView oneNameText;
    private TextView oneValueText;
    private TextView twoNameText;
    private TextView twoValueText;
    private TextView threeNameText;
    private TextView threeValueText;
    private TextView fourNameText;
    private TextView fourValueText;
    private TextView fiveNameText;
    private TextView fiveValueText;
    private TextView sixNameText;
    private TextView sixValueText;
    /**
     * 订单上面老师布局
     */
    private LinearLayout teacherMessLayout;
    private CircleImageView teacherPhotoImage;//老师头像
    private TextView teacherNameText;//老师名字
    private TextView teacherRanksText;//老师级别
    private TextView teacherSubjectText;//老师科目
    private TextView teachingText;//老师教学
    private TextView schoolText;//学校
    private TextView teacherLineText;

    /**
     * 视频解析
     */
    private LinearLayout videoMessLayout;
    private TextView orderNameText;//订单名称
    private TextView analysisTeacherText;//老师名字

    /**
     * Shown only for order states 0 and 4, which refreshView decides.
     */
    private RelativeLayout orderButtonLayout;
    private Button payButton;//支付按钮
    private Button cancelOrderButton;//取消订单按钮
    private ImageView searchLineImage;

    public static final String QUESTION_INFO = "questionInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there looks inside
        // it.
        setContentView(R.layout.activity_order_recharge_info);
        // Registration is needed for onEventBackgroundThread to receive CodeHolder events;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        UrlUtils.logEvent(getApplicationContext(), "order_detail_click");
        initTitleBar();
        // initViews has to run before initData, because initData ends in loadOrderDetail, which
        // may set the state of multiStateView.
        initViews();
        initData();

    }

    private void initTitleBar() {
        // Only the left back icon and the centered title are enabled; the left text is empty.
        setTitleLeft(true, "", R.mipmap.search_back);
        setTitleCenter(true, "订单详情");
    }

    /**
     * Title bar clicks are ignored on this screen.
     */
    @Override
    protected void onTitleBarClick(View view) {
    }

    private void initViews() {
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // The retry handler is attached to the textView inside the ERROR state's view, so after a
        // failed load the user taps that text to try again.
        multiStateView.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView).setOnClickListener(
                new RechargeRefreshClickListener(this));
        oneNameText = (TextView) findViewById(R.id.mTV_oneName_ReActivity);
        oneValueText = (TextView) findViewById(R.id.mTV_oneValue_ReActivity);
        twoNameText = (TextView) findViewById(R.id.mTV_TwoName_ReActivity);
        twoValueText = (TextView) findViewById(R.id.mTV_TwoValue_ReActivity);
        threeNameText = (TextView) findViewById(R.id.mTV_ThreeName_ReActivity);
        threeValueText = (TextView) findViewById(R.id.mTV_ThreeValue_ReActivity);
        fourNameText = (TextView) findViewById(R.id.mTV_FourName_ReActivity);
        fourValueText = (TextView) findViewById(R.id.mTV_FourValue_ReActivity);
        fiveNameText = (TextView) findViewById(R.id.mTV_FiveName_ReActivity);
        fiveValueText = (TextView) findViewById(R.id.mTV_FiveValue_ReActivity);
        sixNameText = (TextView) findViewById(R.id.mTV_SixName_ReActivity);
        sixValueText = (TextView) findViewById(R.id.mTV_SixValue_ReActivity);
        teacherMessLayout = (LinearLayout) findViewById(R.id.mLin_orderDetail_TeacherMess);
        sixThingsLayout = (LinearLayout) findViewById(R.id.mLin_Six_Things);
        orderButtonLayout = (RelativeLayout) findViewById(R.id.mRela_order_button);
        teacherPhotoImage = (CircleImageView) findViewById(R.id.mIv_teacher_phone);
        teacherNameText = (TextView) findViewById(R.id.mTv_teacher_name);
        teacherRanksText = (TextView) findViewById(R.id.mTv_teacher_ranks);
        teacherSubjectText = (TextView) findViewById(R.id.mTv_teacher_subject);
        teachingText = (TextView) findViewById(R.id.mTv_teaching);
        schoolText = (TextView) findViewById(R.id.mTv_school);
        teacherLineText = (TextView) findViewById(R.id.mTv_TeacherMess_line);
        payButton = (Button) findViewById(R.id.mBtn_payBtn);
        cancelOrderButton = (Button) findViewById(R.id.mBtn_cancel_order);
        videoMessLayout = (LinearLayout) findViewById(R.id.mLin_orderDetail_VideoMess);
        orderNameText = (TextView) findViewById(R.id.tv_OrderName_examquest);
        analysisTeacherText = (TextView) findViewById(R.id.tv_Analysis_teacher);
        searchLineImage = (ImageView) findViewById(R.id.mImg_search_line);
    }

    private void initData() {
        orderInfo = new OrderDetail();
        progressDialog = new JytProgressDialog(this);
        // All three extras come from the launching intent; a missing one comes back as null.
        tradNumber = getIntent().getStringExtra("mTradNumber");
        classify = getIntent().getStringExtra("mCalssify");
        stage = getIntent().getStringExtra("mStage");
        LogUtils.d("Log_mStage:" + stage);

        dealProvider = new DealProvider(this);
        // The detail request starts as soon as the screen is created; nothing is shown from
        // orderInfo until refreshView runs.
        loadOrderDetail();
    }

    /**
     * By greenrobot EventBus naming, this handler runs on a background thread. Any CodeHolder
     * posted while the screen is registered finishes it, whatever the event holds.
     */
    public void onEventBackgroundThread(CodeHolder event) {
        finish();
    }

    /**
     * 获取充值详情数据
     */
    final void loadOrderDetail() {
        // Without a connection, no request is sent and the error view is shown, so the retry
        // listener is the only way to load again.
        if (!NetworkUtils.isConnected(getApplicationContext())) {
            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            // The query carries the cached user's id, classify and tradNumber, and buildRequestUrl
            // turns the joined string into the final URL. getUser() must return a user here, or
            // getUserId throws.
            String mesUrl = UrlUtils.buildRequestUrl(UrlUtils.join("http://api.example/app/ttxs/mobilepay/v12/getOrderDetail",
                    "?userId=", "" + UserInfoCache.getInstance(getApplicationContext()).getUser().getUserId(),
                    "&calssify=", classify, "&tradNumber=", tradNumber), getApplicationContext());
            LogUtils.d("log_getOrderDetailurl:" + mesUrl);
            // The callback gets this activity, so it can reach parseOrderDetail, refreshView and
            // multiStateView.
            httpClient.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, mesUrl, new OrderSubmitCallback(this));
        }
    }

    /**
     * Every get* call throws JSONException when its key is missing or has the wrong type, which
     * stops parsing partway and leaves orderInfo only partly filled. The opt* calls never throw: a
     * missing textBook becomes "", so refreshView hides the teaching row, and textBookId becomes
     * -1.
     */
    public void parseOrderDetail(String json) throws JSONException {
        JSONObject item = new JSONObject(json);
        orderInfo.setPrice(item.getDouble("price"));
        orderInfo.setOrderPrice(item.getDouble("orderPrice"));
        // org.json getInt coerces a numeric value to int, so a value such as 12.7 is stored as 12.
        orderInfo.setMyMoney(item.getInt("myMoney"));
        orderInfo.setTeacherName(item.getString("teacherName"));
        orderInfo.setTeacherId(item.getInt("teacherId"));
        orderInfo.setSubject(item.getString("subject"));
        orderInfo.setSubjectId(item.getInt("subjectId"));
        orderInfo.setPhoto(item.getString("photo"));
        orderInfo.setMode(item.getString("mode"));
        orderInfo.setPayTime(item.getString("payTime"));
        orderInfo.setOrderState(item.getInt("orderState"));
        orderInfo.setTradNumber(item.getString("tradNumber"));
        orderInfo.setOrderTime(item.getInt("orderTime"));
        orderInfo.setCreateTime(item.getString("createTime"));
        orderInfo.setSchool(item.getString("school"));
        orderInfo.setRanks(item.getString("ranks"));
        orderInfo.setPayNum(item.getString("payNum"));
        orderInfo.setTextBookId(item.optInt("textBookId", -1));
        orderInfo.setTextBook(item.optString("textBook", ""));
        orderInfo.setEndTime(item.getString("endTime"));
        orderInfo.setVideoName(item.getString("videoName"));
        // optString without a fallback returns an empty string for a missing key, never null.
        orderInfo.setQuestId(item.optString("questId"));
        orderInfo.setVideoId(item.optString("videoId"));
        orderInfo.setSubjectEn(item.optString("subjectEn"));
    }

    /**
     * 网络请求所获得的数据来改变界面
     */
    final void refreshView() {
        // The three branches match the three classify values used again below. For any other value
        // no layout is hidden or shown, so the XML defaults stay.
        if (classify.equals("1")) {
            videoMessLayout.setVisibility(View.GONE);
            teacherMessLayout.setVisibility(View.GONE);
            teacherLineText.setVisibility(View.GONE);
        } else if (classify.equals("2")) {
            videoMessLayout.setVisibility(View.GONE);
            // The photo field is a path appended to the fixed host; the default avatar shows until
            // the image loads or when it fails.
            ImageUtils.getImageLoader(this, R.mipmap.default_avatar).display(
                    teacherPhotoImage, "http://api.example/" + orderInfo.getPhoto());
            teacherNameText.setText(orderInfo.getTeacherName());
            // Each known rank string picks its badge background. Any other value, including null,
            // hides the badge entirely.
            if ("高级".equals(orderInfo.getRanks())) {
                teacherRanksText.setBackgroundResource(R.mipmap.seacher_teacher_gaoji);
            } else if ("特级".equals(orderInfo.getRanks())) {
                teacherRanksText.setBackgroundResource(R.mipmap.seacher_teacher_teji);
            } else if ("一级".equals(orderInfo.getRanks())) {
                teacherRanksText.setBackgroundResource(R.mipmap.seacher_teacher_yiji);
            } else if ("二级".equals(orderInfo.getRanks())) {
                teacherRanksText.setBackgroundResource(R.mipmap.seacher_teacher_erji);
            } else if ("三级".equals(orderInfo.getRanks())) {
                teacherRanksText.setBackgroundResource(R.mipmap.seacher_teacher_sanji);
            } else {
                teacherRanksText.setVisibility(View.GONE);
            }
            teacherSubjectText.setText(orderInfo.getSubject());
            // An empty school hides its text rather than showing a blank line.
            if (!StringUtils.isEmpty(orderInfo.getSchool())) {
                schoolText.setText(orderInfo.getSchool());
                schoolText.setVisibility(View.VISIBLE);
            } else {
                schoolText.setVisibility(View.GONE);
            }
            // The textbook text and its separator image are shown or hidden together.
            if (!StringUtils.isEmpty(orderInfo.getTextBook())) {
                searchLineImage.setVisibility(View.VISIBLE);
                teachingText.setVisibility(View.VISIBLE);
                teachingText.setText(orderInfo.getTextBook());
            } else {
                searchLineImage.setVisibility(View.GONE);
                teachingText.setVisibility(View.GONE);
            }
            // 老师界面添加点击事件
            teacherMessLayout.setVisibility(View.VISIBLE);
            // Only the teacher layout of classify "2" is clickable.
            teacherMessLayout.setOnClickListener(new OrderDetailClickListener(this));
        } else if (classify.equals("3")) {
            //视频讲解布局
            teacherMessLayout.setVisibility(View.GONE);
            videoMessLayout.setVisibility(View.VISIBLE);
            orderNameText.setText(orderInfo.getVideoName());
            analysisTeacherText.setText(orderInfo.getTeacherName());
            //视频讲解布局监听
            videoMessLayout.setOnClickListener(new PaperAnalysisClickListener(this));
        }
        // State codes map to labels below. For example, 4 gives "支付失败" and the retry pay text,
        // while an unknown code such as 7 gives "订单状态错误" and hides the buttons.
        int state = orderInfo.getOrderState();
        // 0:未支付 1：支付成功 2：支付中 3：关闭 4：支付失败
        String payState = "";
        if (state == 0) {
            payState = "待支付";
        } else if (state == 1) {
            payState = "已完成";
        } else if (state == 2) {
            payState = "支付中";
        } else if (state == 3) {
            payState = "已关闭";
        } else if (state == 4) {
            payState = "支付失败";
        } else {
            payState = "订单状态错误";
        }
        //支付失败显示重新支付
        if (state == 4) {
            // For state 0 the button keeps its text from the layout.
            payButton.setText("重新支付");
        }
        // The pay and cancel buttons appear, and get their listeners, only for states 0 and 4. In
        // every other state the whole button area is hidden.
        if (state != 0 && state != 4) {
            orderButtonLayout.setVisibility(View.GONE);
        } else {
            orderButtonLayout.setVisibility(View.VISIBLE);
            //设置支付按钮的监听
            payButton.setOnClickListener(new OrderPaymentClickListener(this));
            // Both listeners receive this activity; they are attached only when the buttons can be
            // seen.
            cancelOrderButton.setOnClickListener(new OrderRefreshClickListener(this));
        }

        //充值
        if (classify.equals("1")) {
            oneNameText.setText("充值数量：");
            // payNum is shown as the raw string. orderPrice is a double, so 30 is shown as "30.0
            // 元".
            oneValueText.setText(orderInfo.getPayNum() + " 象芽");
            twoNameText.setText("支付金额：");
            twoValueText.setText(orderInfo.getOrderPrice() + " 元");

            // Only a completed order (state 1) shows a pay time; in every other state row three is
            // hidden.
            if (orderInfo.getOrderState() == 1) {
                threeNameText.setText("支付时间：");
                threeValueText.setText(orderInfo.getPayTime());
            } else {
                //没有付款，支付时间置为空
                threeNameText.setVisibility(View.GONE);
                threeValueText.setVisibility(View.GONE);
            }

            fourNameText.setText("支付状态：");
            fourValueText.setText(payState);
            fiveNameText.setText("订单号：");
            fiveValueText.setText(orderInfo.getTradNumber() + "");
        }
        //订阅老师
        else if (classify.equals("2")) {
            // Unpaid, paying, closed and failed orders share one layout and state 1 has another.
            // Any other state fills no rows, so the XML text stays.
            if (state == 0 || state == 2 || state == 3 || state == 4) {
                oneNameText.setText("订阅价格：");
                priceText = "";
                // Price rule: mode "1" or "5" shows orderPrice in yuan. Mode "3" with payNum "0"
                // shows "免费". Every other mode, and mode "3" with any other payNum, shows
                // formatAmount(payNum) with the 象芽 unit. For example, mode "3" with payNum "0"
                // gives "免费".
                if ("1".equals(orderInfo.getMode()) || "5".equals(orderInfo.getMode())) {
                    priceText = orderInfo.getOrderPrice() + " 元";
                } else if ("3".equals(orderInfo.getMode())) {
                    if ("0".equals(orderInfo.getPayNum())) {
                        priceText = "免费";
                    } else {
                        priceText = NumberUtils.formatAmount(orderInfo.getPayNum()) + " 象芽";
                    }
                } else {
                    priceText = NumberUtils.formatAmount(orderInfo.getPayNum()) + " 象芽";
                }
                oneValueText.setText(priceText);
                twoNameText.setText("订阅套餐：");
                // orderTime is the package length in months, as parsed with getInt.
                twoValueText.setText(orderInfo.getOrderTime() + " 个月");
                threeNameText.setText("支付状态：");
                threeValueText.setText(payState);
                fourNameText.setText("订单号：");
                fourValueText.setText(orderInfo.getTradNumber() + "");
                // Only four rows are used here, so row five is hidden.
                fiveNameText.setVisibility(View.GONE);
                fiveValueText.setVisibility(View.GONE);
            } else if (state == 1) {
                oneNameText.setText("订阅价格：");
                priceText = "";
                if ("1".equals(orderInfo.getMode()) || "5".equals(orderInfo.getMode())) {
                    priceText = orderInfo.getOrderPrice() + " 元";
                } else if ("3".equals(orderInfo.getMode())) {
                    // payNum came from getString, so it is non-null after a successful parse and
                    // equals can be called on it.
                    if (orderInfo.getPayNum().equals("0")) {
                        priceText = "免费";
                    } else {
                        priceText = NumberUtils.formatAmount(orderInfo.getPayNum()) + " 象芽";
                    }
                } else {
                    priceText = NumberUtils.formatAmount(orderInfo.getPayNum()) + " 象芽";
                }
                oneValueText.setText(priceText);
                // A paid subscription shows its end time where an unpaid one shows the package
                // length.
                twoNameText.setText("订阅有效期：");
                twoValueText.setText(orderInfo.getEndTime());
                threeNameText.setText("支付时间：");
                threeValueText.setText(orderInfo.getPayTime());
                fourNameText.setText("支付状态：");
                fourValueText.setText(payState);
                fiveNameText.setText("订单号：");
                fiveValueText.setText(orderInfo.getTradNumber() + "");
            }
        }
        //视频讲解
        else if (classify.equals("3")) {
            // Video orders use the same price rule as subscriptions but never show row two.
            if (state == 0 || state == 2 || state == 3 || state == 4) {
                oneNameText.setText("支付金额：");
                priceText = "";
                if ("1".equals(orderInfo.getMode()) || "5".equals(orderInfo.getMode())) {
                    priceText = orderInfo.getOrderPrice() + " 元";
                } else if ("3".equals(orderInfo.getMode())) {
                    if (orderInfo.getPayNum().equals("0")) {
                        priceText = "免费";
                    } else {
                        priceText = NumberUtils.formatAmount(orderInfo.getPayNum()) + " 象芽";
                    }
                } else {
                    priceText = NumberUtils.formatAmount(orderInfo.getPayNum()) + " 象芽";
                }
                oneValueText.setText(priceText);
                twoNameText.setVisibility(View.GONE);
                twoValueText.setVisibility(View.GONE);
                threeNameText.setText("支付状态：");
                threeValueText.setText(payState);
                fourNameText.setText("订单号：");
                fourValueText.setText(orderInfo.getTradNumber() + "");
                fiveNameText.setVisibility(View.GONE);
                fiveValueText.setVisibility(View.GONE);
            } else if (state == 1) {
                oneNameText.setText("支付金额：");
                priceText = "";
                if ("1".equals(orderInfo.getMode()) || "5".equals(orderInfo.getMode())) {
                    priceText = orderInfo.getOrderPrice() + " 元";
                } else if ("3".equals(orderInfo.getMode())) {
                    if (orderInfo.getPayNum().equals("0")) {
                        priceText = "免费";
                    } else {
                        priceText = NumberUtils.formatAmount(orderInfo.getPayNum()) + " 象芽";
                    }
                } else {
                    priceText = NumberUtils.formatAmount(orderInfo.getPayNum()) + " 象芽";
                }
                oneValueText.setText(priceText);
                twoNameText.setVisibility(View.GONE);
                twoValueText.setVisibility(View.GONE);
                threeNameText.setText("支付时间：");
                threeValueText.setText(orderInfo.getPayTime());
                fourNameText.setText("支付状态：");
                fourValueText.setText(payState);
                fiveNameText.setText("订单号：");
                fiveValueText.setText(orderInfo.getTradNumber() + "");
            }

        }

        // The sixth row is filled for no classify, so it is hidden whatever classify and state are.
        sixThingsLayout.setVisibility(View.GONE);
    }

    /**
     * 取消未支付订单
     */
    final void cancelOrder() {
        // The progress dialog is shown first, so it is visible for the whole cancel request.
        UiUtils.showDialog(progressDialog);
        StringBuffer http = new StringBuffer("http://api.example/app/ttxs/pay/v12/cancelorder?");
        http.append("userId=").append(UserInfoCache.getInstance(this).getUser().getUserId());
        http.append("&tradNumber=").append(tradNumber);
        http.append("&calssify=").append(classify);
        // The log prints the string before buildRequestUrl processes it, so it can differ from the
        // URL actually sent.
        String CloseOrderUrl = UrlUtils.buildRequestUrl(http.toString(), this);
        LogUtils.d("log_cancelOrder_url:" + http.toString());
        // CancelOrderCallback receives the result of the cancel request.
        httpClient.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, CloseOrderUrl, new CancelOrderCallback(this));
    }

    /**
     * 显示确定取消的界面
     */
    final void showCancelDialog() {
        // The confirm button gets OrderCancelConfirmListener and the second button gets
        // OrderDialogDismissListener; both hold this activity.
        alertDialog = new JytAlertDialog(this);
        alertDialog.setTitle("提示");
        alertDialog.setMessage("确定取消订单？");
        alertDialog.setButton("确定", new OrderCancelConfirmListener(this));
        alertDialog.setButton2("取消", new OrderDialogDismissListener(this));
        UiUtils.showDialog(alertDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so each visible period is reported as one
        // page view.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This mirrors the EventBus.getDefault().register(this) call made in onCreate.
        EventBus.getDefault().unregister(this);
        // Any dialog UiUtils still holds is dismissed as the screen is torn down.
        UiUtils.dismissDialog();
    }
}
