/*
 * Runs the recharge screen, where the user picks or types a number of coins, sees the total price
 * and starts an order. onCreate reads the unit price and subscribe flag from the launching Intent.
 * When no price was passed, it fetches one with loadPayPrice, whose reply goes to
 * SessionPriceCallback. Quick-pick tiles and the amount field set selectedCoin and the shown
 * total, and the pay button checks network, amount and login before createOrder posts the order.
 * The reply reaches PaySessionCallback, handleOrderResult sorts the server code, goToPayment opens
 * RechargePaymentActivity on success, and any CodeHolder event on the EventBus closes this page.
 */
package com.velvalin.dailyup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.velvalin.dailyup.event.CodeHolder;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.velvalin.dailyup.widget.MultiStateView;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */
public class PaySessionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Switches between the content and error layouts; its error layout holds the retry view that
     * initTitleBar wires to PaySessionRetryListener.
     */
    MultiStateView multiStateView; //加载界面
    EditText moneyEditText; //输入金额的editText
    TextView payCoinButton; //支付按钮
    private LinearLayout coinOneGroup, coinTwoGroup, coinThreeGroup, coinFourGroup; //快捷输入整数
    private TextView coinOneText, coinTwoText, coinThreeText, coinFourText; //快捷输入整数
    TextView numberText; //金额文本数
    TextView singlePriceText;//一个象芽 价格
    private TextView weixinButton; //微信支付
    private TextView alipayView; //阿里支付
    JytProgressDialog progressDialog; //请求网络时显示等待
    private InputMethodManager inputMethodManager; //hide keyboard

    private final String noValue = "-1";
    private final String tag = "PaySessionActivity";
    /**
     * The parsed amount is compared against this on pay, and an entry of 0 is refused with the
     * input_right_number toast.
     */
    private final int zeroCount = 0; //输入为0时视为无效
    /**
     * Amounts written into the field by the four quick-pick tiles; each tile's total is its amount
     * times the unit price, e.g. 50 at a price of 0.5 shows ￥25.0.
     */
    private final int coinAmountOne = 30; //快捷支付 使用整数
    private final int coinAmountTwo = 50;
    private final int coinAmountThree = 100;
    private final int coinAmountFour = 300;
    /**
     * Set by a tile click, then overwritten on pay by the parsed field text, and that value is
     * what createOrder sends as the coin parameter.
     */
    int selectedCoin; //选中的整数
    private int viewState = 2;
    /**
     * One client serves both requests here, the price lookup GET and the order POST.
     */
    private com.lidroid.xutils.HttpUtils httpUtils = ImageUtils.getBitmapUtils();
    private String subscribeValue; //是否预定
    /**
     * Field initialisers run before onCreate, so selectedCoin is still 0 when this first price
     * text is built and shown in initTitleBar.
     */
    String priceHtml = UrlUtils.joinParts(new String[]{"<font color=#ed6d50>￥" + selectedCoin, "</font>"}); //象芽总支付
    private int defaultCoin = 0;
    /**
     * Unit price as text, taken from the Intent extra mCoinPrice; tile totals and the payment
     * extra use Double.valueOf on it, so it must hold a number by the time a tile is clicked or an
     * order succeeds.
     */
    String coinPrice; //象芽单价

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initTitleBar looks up its views with findViewById.
        setContentView(R.layout.activity_pay_session);
        // Registered here and unregistered in onDestroy, so onEvent receives CodeHolder posts only
        // while this activity exists.
        EventBus.getDefault().register(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        coinPrice = getIntent().getStringExtra("mCoinPrice");
        subscribeValue = getIntent().getStringExtra("subscribe");
        // Must run before the price branch below, because it assigns singlePriceText and
        // multiStateView.
        initTitleBar();

        // With no price passed in, the label stays blank and loadPayPrice fetches the price. With
        // one, e.g. 0.5, the label reads 1象芽=0.5元 and the content layout shows at once, without a
        // request.
        if (TextUtils.isEmpty(coinPrice)) { //若象芽单价为空
            singlePriceText.setText("");
            loadPayPrice();
        } else { //不为空
            singlePriceText.setText("1象芽=" + coinPrice + "元");
            multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, both keyed by the same simple class
        // name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化界面
     */
    private void initTitleBar() {
        setMiddleVisible(true);
        showTitleBar(true, "支付方式");

        // Created once and reused by every createOrder call; a touch outside it does not dismiss
        // it.
        progressDialog = new JytProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // The retry control sits inside the error layout, so it is found through that view rather
        // than through the activity.
        View view = multiStateView.getView(MultiStateView.ViewState.ERROR);
        View retryView = view.findViewById(R.id.textView);
        retryView.setOnClickListener(new PaySessionRetryListener(this));
        payCoinButton = (TextView) findViewById(R.id.payCoinButton);
        // Starts disabled; the pay path also disables it again just before each order is created.
        payCoinButton.setEnabled(false);
        moneyEditText = (EditText) findViewById(R.id.editText_meoney);
        coinOneGroup = (LinearLayout) findViewById(R.id.viewGroup_coinone);
        coinTwoGroup = (LinearLayout) findViewById(R.id.viewGroup_cointwo);
        coinThreeGroup = (LinearLayout) findViewById(R.id.viewGroup_cointhree);
        coinFourGroup = (LinearLayout) findViewById(R.id.viewGroup_coinfour);
        coinOneText = (TextView) findViewById(R.id.textView_coinone);
        coinTwoText = (TextView) findViewById(R.id.textView_cointwo);
        coinThreeText = (TextView) findViewById(R.id.textView_cointhree);
        coinFourText = (TextView) findViewById(R.id.textView_coinfour);
        numberText = (TextView) findViewById(R.id.textView_number);
        singlePriceText = (TextView) findViewById(R.id.ivory_single_price);
        singlePriceText.setText("");
        weixinButton = (TextView) findViewById(R.id.viewGroup_click_weixin);
        alipayView = (TextView) findViewById(R.id.viewGroup_click_alipay);
        // Only the look of the first tile and of WeChat is set here. selectedCoin changes only on
        // a tile click or on pay.
        coinOneGroup.setSelected(true); //默认选中第一项
        weixinButton.setBackgroundResource(R.mipmap.pay_clicked);

        /**
         * 设置相应监听
         */
        coinOneGroup.setOnClickListener(this);
        coinTwoGroup.setOnClickListener(this);
        coinThreeGroup.setOnClickListener(this);
        coinFourGroup.setOnClickListener(this);
        payCoinButton.setOnClickListener(this);
        moneyEditText.setOnClickListener(this);
        // Focus changes, text changes and taps on the amount field each go to their own helper
        // object that holds this activity.
        moneyEditText.setOnFocusChangeListener(new AmountFocusListener(this));
        moneyEditText.addTextChangedListener(new AmountTextWatcher(this)); //对editText进行监听
        moneyEditText.setOnClickListener(new AmountInputClickListener(this));

        // Shows the initial total, built while selectedCoin was 0.
        numberText.setText(Html.fromHtml(priceHtml));

        // Runs after the 支付方式 title call above; it sets the close icon as left button and calls
        // showTitleBar again with 充值.
        initTitleBar3();
    }

    private void initTitleBar3() {
        //设置左键及标题
        setLeftButton(true, "", R.mipmap.close);
        showTitleBar(true, "充值");
    }

    @Override
    public void onClick(View v) {
        // Each tile case follows the same steps: store its amount, write it into the field with
        // the cursor at the end, restyle the tiles, recompute the total and record a click event.
        switch (v.getId()) {
            case R.id.viewGroup_coinone:
                selectedCoin = coinAmountOne;
                // setText on the field also fires the AmountTextWatcher attached in initTitleBar.
                moneyEditText.setText("" + selectedCoin);
                moneyEditText.setSelection(String.valueOf(selectedCoin).length());
                updateCoinSelection(R.id.viewGroup_coinone);
                // Example: with a unit price of 0.5, 30 * 0.5 = 15.0, and concatenating the double
                // gives ￥15.0 with the trailing .0.
                priceHtml = UrlUtils.joinParts(new String[]{"<font color=#ed6d50>￥" + selectedCoin * Double.valueOf(coinPrice), "</font>"});
                numberText.setText(Html.fromHtml(priceHtml));
                UrlUtils.recordEvent(getApplicationContext(), "recharge_shortcut1_click"); //统计点击
                break;

            case R.id.viewGroup_cointwo:
                selectedCoin = coinAmountTwo;
                moneyEditText.setText("" + selectedCoin);
                moneyEditText.setSelection(String.valueOf(selectedCoin).length());
                updateCoinSelection(R.id.viewGroup_cointwo);
                priceHtml = UrlUtils.joinParts(new String[]{"<font color=#ed6d50>￥" + selectedCoin * Double.valueOf(coinPrice), "</font>"});
                numberText.setText(Html.fromHtml(priceHtml));
                UrlUtils.recordEvent(getApplicationContext(), "recharge_shortcut2_click"); //统计点击
                break;

            case R.id.viewGroup_cointhree:
                selectedCoin = coinAmountThree;
                moneyEditText.setText("" + selectedCoin);
                moneyEditText.setSelection(String.valueOf(selectedCoin).length());
                updateCoinSelection(R.id.viewGroup_cointhree);
                priceHtml = UrlUtils.joinParts(new String[]{"<font color=#ed6d50>￥" + selectedCoin * Double.valueOf(coinPrice), "</font>"});
                numberText.setText(Html.fromHtml(priceHtml));
                UrlUtils.recordEvent(getApplicationContext(), "recharge_shortcut3_click"); //统计点击
                break;

            case R.id.viewGroup_coinfour:
                selectedCoin = coinAmountFour;
                moneyEditText.setText("" + selectedCoin);
                moneyEditText.setSelection(String.valueOf(selectedCoin).length()); //将光标移至文字末尾
                updateCoinSelection(R.id.viewGroup_coinfour);
                priceHtml = UrlUtils.joinParts(new String[]{"<font color=#ed6d50>￥" + selectedCoin * Double.valueOf(coinPrice), "</font>"});
                numberText.setText(Html.fromHtml(priceHtml));
                UrlUtils.recordEvent(getApplicationContext(), "recharge_shortcut4_click"); //统计点击
                break;

            case R.id.payCoinButton:
                // Closes the soft keyboard before any check runs.
                if (inputMethodManager.isActive()) inputMethodManager.hideSoftInputFromWindow(moneyEditText.getWindowToken(), 0);
                /**
                 * 有否网络
                 */
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    // Empty text, text that does not parse as an int and the value 0 all get the
                    // same input_right_number toast and stop here.
                    if (!TextUtils.isEmpty(moneyEditText.getText())) {  //是否为空
                        try {
                            // The field text, not the last tile, decides the amount. If a tile set
                            // 30 and the user then typed 45, then 45 is ordered. Text beyond int
                            // range also throws and lands in the catch.
                            selectedCoin = Integer.parseInt(moneyEditText.getText().toString());
                            if (selectedCoin == zeroCount) { //输入为0时提示
                                UiUtils.showToastText(this, getResources().getString(R.string.input_right_number));
                                return;
                            }
                        } catch (Exception e) {
                            UiUtils.showToastText(this, getResources().getString(R.string.input_right_number));
                            return;
                        }
                        /**
                         * 验证是否登录
                         */
                        if (!UserInfoCache.getInstance(getApplicationContext()).isLoggedIn()) {
                            // Without a login it only opens LoginActivity, so the user has to tap
                            // pay again after logging in.
                            UiUtils.startActivityWithSlideRight(this, new Intent(this, LoginActivity.class));
                        } else {
                            // The button is disabled before the order request is sent.
                            payCoinButton.setEnabled(false);
                            createOrder();  //直接生成订单
                        }
                    } else {
                        UiUtils.showToastText(this, getResources().getString(R.string.input_right_number));
                    }
                } else {
                    UiUtils.showToastText(this, getResources().getString(R.string.no_net));
                }

                break;
            default:
                break;
        }
    }

    /**
     * 刷新选择
     *
     * @param id
     */
    void updateCoinSelection(int id) {
        switch (id) {
            case 0:
                coinOneGroup.setFocusable(true);
                coinTwoGroup.setFocusable(true);
                coinThreeGroup.setFocusable(true);
                coinFourGroup.setFocusable(true);

                coinOneGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinTwoGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinThreeGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinFourGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinOneText.setTextColor(getResources().getColor(R.color.title_color_666666));
                coinTwoText.setTextColor(getResources().getColor(R.color.title_color_666666));
                coinThreeText.setTextColor(getResources().getColor(R.color.title_color_666666));
                coinFourText.setTextColor(getResources().getColor(R.color.title_color_666666));
                break;

            case R.id.viewGroup_coinone:
                coinOneGroup.setFocusable(false);
                coinTwoGroup.setFocusable(true);
                coinThreeGroup.setFocusable(true);
                coinFourGroup.setFocusable(true);

                coinOneGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_down);
                coinTwoGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinThreeGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinFourGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinOneText.setTextColor(getResources().getColor(R.color.white));
                coinTwoText.setTextColor(getResources().getColor(R.color.title_color_666666));
                coinThreeText.setTextColor(getResources().getColor(R.color.title_color_666666));
                coinFourText.setTextColor(getResources().getColor(R.color.title_color_666666));
                break;

            case R.id.viewGroup_cointwo:
                coinOneGroup.setFocusable(true);
                coinTwoGroup.setFocusable(false);
                coinThreeGroup.setFocusable(true);
                coinFourGroup.setFocusable(true);

                coinOneGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinTwoGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_down);
                coinThreeGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinFourGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinOneText.setTextColor(getResources().getColor(R.color.title_color_666666));
                coinTwoText.setTextColor(getResources().getColor(R.color.white));
                coinThreeText.setTextColor(getResources().getColor(R.color.title_color_666666));
                coinFourText.setTextColor(getResources().getColor(R.color.title_color_666666));
                break;

            case R.id.viewGroup_cointhree:
                coinOneGroup.setFocusable(true);
                coinTwoGroup.setFocusable(true);
                coinThreeGroup.setFocusable(false);
                coinFourGroup.setFocusable(true);

                coinOneGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinTwoGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinThreeGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_down);
                coinFourGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinOneText.setTextColor(getResources().getColor(R.color.title_color_666666));
                coinTwoText.setTextColor(getResources().getColor(R.color.title_color_666666));
                coinThreeText.setTextColor(getResources().getColor(R.color.white));
                coinFourText.setTextColor(getResources().getColor(R.color.title_color_666666));
                break;

            case R.id.viewGroup_coinfour:
                coinOneGroup.setFocusable(true);
                coinTwoGroup.setFocusable(true);
                coinThreeGroup.setFocusable(true);
                coinFourGroup.setFocusable(false);

                coinOneGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinTwoGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinThreeGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinFourGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_down);
                coinOneText.setTextColor(getResources().getColor(R.color.title_color_666666));
                coinTwoText.setTextColor(getResources().getColor(R.color.title_color_666666));
                coinThreeText.setTextColor(getResources().getColor(R.color.title_color_666666));
                coinFourText.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                coinOneGroup.setFocusable(true);
                coinTwoGroup.setFocusable(true);
                coinThreeGroup.setFocusable(true);
                coinFourGroup.setFocusable(true);
                coinOneGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinTwoGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinThreeGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinFourGroup.setBackgroundResource(R.drawable.viewgroup_coin_button_up);
                coinOneText.setTextColor(getResources().getColor(R.color.title_color_666666));
                coinTwoText.setTextColor(getResources().getColor(R.color.title_color_666666));
                coinThreeText.setTextColor(getResources().getColor(R.color.title_color_666666));
                coinFourText.setTextColor(getResources().getColor(R.color.title_color_666666));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so events are no longer delivered after this point.
        EventBus.getDefault().unregister(this);
        UiUtils.cancelToast();
    }

    /**
     * EventBus calls this for each CodeHolder post. Both branches call finish, so any code closes
     * the page, and getCode() must not return null for the equals call.
     */
    public void onEvent(CodeHolder holder) {
        if (holder.getCode().equals("sucess")) {
            finish(); // 支付成功后结束当前页面
        } else {
            finish();
        }
    }

    @Override
    protected void onTitleBarClick(View view) {
    }

    /**
     * 生成订单
     */
    private void createOrder() {
        /**
         * 有否网络
         */
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // Shows the wait dialog before the request parameters are built and sent.
            UiUtils.showDialogSafely(progressDialog);
            RequestParams params = new RequestParams();

            /**************************** 发送请求 **************************/
            UrlUtils.addCommonParams(params, getApplicationContext());
            // userId comes from the cached login, which the pay click checked just before calling
            // here.
            params.addBodyParameter("userId", "" + UserInfoCache.getInstance(this).getUserInfo().getUserId());
            params.addBodyParameter("coin", "" + selectedCoin); //所有选择象芽
            // payType is always sent as 0 from here, whichever payment method is highlighted.
            params.addBodyParameter("payType", 0 + "");

            // The reply goes to PaySessionCallback, which holds this activity.
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/app/shop/pay/v12/createrechargeforandriod", params, new PaySessionCallback(this));
        } else {
            UiUtils.showToastText(this, getResources().getString(R.string.no_net));
        }
    }

    /**
     * 处理生成订单的返回结果
     *
     * @param errorCode
     */
    void handleOrderResult(int errorCode, String responseString) {
        // Codes 3000 and 3302 both go on to goToPayment, 3302 with a success toast first. 3312 and
        // 3313 show only a message, and any other code shows the net_fail text. A JSON error
        // inside goToPayment is printed and swallowed, so the user stays on this page.
        switch (errorCode) {
            case 3000:
                try {
                    goToPayment(responseString); //提交订单号
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 3302: //正常
                UiUtils.showToastText(this, "生成订单成功");

                try {
                    goToPayment(responseString);  //提交订单号
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 3312: //订单已支付
                UiUtils.showToastText(this, "订单已支付请勿重新支付");
                break;

            case 3313: //订单已失效
                UiUtils.showToastText(this, "订单已失效");
                break;

            default:
                UiUtils.showToastText(this, getResources().getString(R.string.net_fail));
                break;
        }
    }

    /**
     * 成功后跳到下一个界面
     */
    private void goToPayment(String adCode) throws JSONException {
        // The response must be a JSON object with an Ad_code string; otherwise the JSONException
        // goes up to handleOrderResult.
        JSONObject jsonObject = new JSONObject(adCode);

        // success
        adCode = jsonObject.getString("Ad_code"); //生成象芽订单成功返回的订单号
        // The field is read again when the response arrives and passed on as the coin count.
        String money = moneyEditText.getText().toString();

        Intent intent = new Intent(getApplicationContext(), RechargePaymentActivity.class);
        intent.putExtra("tradNumber", adCode); //生成的象芽订单号
        // The amount is the count times the unit price, e.g. field "100" with price "0.5" gives
        // "50.0"; Integer.valueOf needs the field to still hold a plain integer.
        intent.putExtra("coin", "" + Integer.valueOf(money) * Double.valueOf(coinPrice));//多少金额
        intent.putExtra("ivoryCount", money); //多少象芽
        intent.putExtra("mCoinPrice", coinPrice); //象芽单价
        UiUtils.startActivityWithSlideRight(this, intent);
    }

    /**
     * 获取象芽单价
     */
    final void loadPayPrice() {
        /**
         * 有否网络
         */
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            multiStateView.setViewState(MultiStateView.ViewState.ERROR);
            return;
        }

        String url = UrlUtils.buildUrl("http://api.example/app/shop/mobilepay/getPayPrice?", getApplicationContext());

        httpUtils.send(HttpRequest.HttpMethod.GET, url, new SessionPriceCallback(this));
    }
}
