/*
 * Robolectric tests for buying subscriptions with wallet coins, recharging the wallet and managing
 * orders, checked on both the screens and LocalServer. Where a test needs an order that exists
 * before a screen opens, call and createOrder send requests straight to the server. The test then
 * starts the screen with the extras the app itself would pass. Coin balances and order states are
 * read back from the server to check that only a wallet payment or markPaid moves coins. The list
 * helpers read RecyclerView rows either by binding a fresh holder or by laying out the list.
 */
package com.velvalin.dailyup;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import devserver.LocalServer;

/** Orders and payment: subscribe and pay from the coin wallet, recharge, the balance, the order lists. */
public class OrdersPaymentTest extends AppTestBase {

	/**
	 * The user id sent in every direct server call and coin lookup. The tests treat it as the id
	 * of the account they log in as.
	 */
	private static final int MID = 10001;

	/** A request of the test's own to the local server (through the proxy, as the app's go); the envelope. */
	private JSONObject call(String pathAndQuery) throws Exception {
		// Every path is appended to the same API base URL. serverReply returns the whole JSON
		// envelope, so callers read code or data themselves.
		return serverReply("http://api.example/app/api/" + pathAndQuery);
	}

	/** A subscription order as DealInfoActivity creates it; its trade number. */
	private String createOrder(int teacherId, int months) throws Exception {
		// Sends the order request DealInfoActivity makes, with fixed calssify, payType and mode
		// values. The trade number is read from data.Ad_code.
		JSONObject r = call("pay/v12/createorderforandriod?userId=" + MID + "&teacherId=" + teacherId + "&months=" + months
				+ "&calssify=2&payType=0&mode=0");
		return r.getJSONObject("data").getString("Ad_code");
	}

	@Test
	public void subscribeForMonthsAndPayFromTheWallet() throws Exception {
		loginAs("13800000001", "123456");
		Intent intent = new Intent(app, DealInfoActivity.class); // as the teacher page opens it
		intent.putExtra("teacherID", "1");
		intent.putExtra("teacherName", "王建国");
		intent.putExtra("teacherSubject", "数学");
		DealInfoActivity info = start(DealInfoActivity.class, intent);
		GridView prices = (GridView) info.findViewById(R.id.gridview);
		// The price grid loads asynchronously. Four month options together with a positive coin
		// price mean the screen is ready.
		waitFor("the prices", () -> prices.getAdapter().getCount() == 4 && info.coinPrice > 0);
		// Item 1 is chosen; in the test data that is 3 months for 80 coins, so the months extra
		// passed on must read 3.
		prices.performItemClick(prices.getAdapter().getView(1, null, prices), 1, 1); // 3 months, 80 coins
		info.findViewById(R.id.mNextButton).performClick();
		Intent[] next = new Intent[1];
		// The lambda cannot assign a local, so nextStarted's result is stored in a one-slot array
		// that the code after the wait reads.
		waitFor("the pay screen", () -> (next[0] = nextStarted(info)) != null);
		assertEquals(DealModeActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("3", next[0].getStringExtra("months"));

		DealModeActivity deal = start(DealModeActivity.class, next[0]);
		waitFor("the order detail", () -> deal.balanceText.getText().length() > 0
				&& text(deal, R.id.textView_orderPrice).contains("80"));
		// The balance starts at 100. Paying 80 leaves 100 - 80 = 20, and after that the
		// subscription relation reports pay as 1.
		assertEquals("100", deal.balanceText.getText().toString());
		deal.nextButton.performClick(); // coin wallet is the default
		// Pressing next shows a confirm dialog; its positive button sends the wallet payment.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the payment", deal::isFinishing);
		assertEquals("订阅成功", toastText());
		assertEquals(20, LocalServer.coins(MID));
		assertEquals(1, call("microclass/hd/getSubRelation?userId=" + MID + "&teacherId=1").getJSONObject("data").getInt("pay"));
	}

	@Test
	public void pricesTheServerRefusesShowTheRetryView() throws Exception {
		loginAs("13800000001", "123456");
		// The server refuses teacher 99, so the app toasts net_fail and puts its MultiStateView in
		// ERROR.
		Intent intent = new Intent(app, DealInfoActivity.class); // a teacher the server no longer has
		intent.putExtra("teacherID", "99");
		DealInfoActivity info = start(DealInfoActivity.class, intent);
		waitFor("the refusal", () -> info.getString(R.string.net_fail).equals(toastText()));
		assertEquals(MultiStateView.ViewState.ERROR, info.multiStateView.getViewState());
	}

	@Test
	public void tooFewCoinsGetTheRechargePrompt() throws Exception {
		loginAs("13800000001", "123456");
		// A 12-month order costs 280 coins against a balance of 100, so payment must fail. The
		// order is made on the server and its trade number passed on, as DealInfoActivity would
		// pass it.
		String trade = createOrder(1, 12); // 280 coins, 100 held
		Intent intent = new Intent(app, DealModeActivity.class); // as DealInfoActivity opens it
		intent.putExtra("tradNumber", trade);
		intent.putExtra("mCoinPrice", "0.1");
		intent.putExtra("months", "12");
		DealModeActivity deal = start(DealModeActivity.class, intent);
		waitFor("the order detail", () -> deal.balanceText.getText().length() > 0
				&& text(deal, R.id.textView_orderPrice).contains("280"));
		deal.nextButton.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The recharge prompt is a second dialog. The wait therefore also requires the latest
		// dialog to differ from the confirm before its message is read.
		waitFor("the recharge prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != confirm
				&& deal.getString(R.string.pay_no_enough_coin).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// Accepting the prompt opens PaySessionActivity with the trade number as mOrderId. No
		// coins move, and the order state stays 0.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent recharge = nextStarted(deal);
		assertEquals(PaySessionActivity.class.getName(), recharge.getComponent().getClassName());
		assertEquals(trade, recharge.getStringExtra("mOrderId"));
		assertEquals(100, LocalServer.coins(MID));
		assertEquals(0, call("mobilepay/v12/getPollingOrderState?tradNumber=" + trade).getJSONObject("data").getInt("orderState"));
	}

	@Test
	public void anOrderIsPaidFromTheWalletOnce() throws Exception {
		loginAs("13800000001", "123456");
		String trade = createOrder(2, 1); // 20 coins
		// The 20-coin order is first paid straight through the server, which must answer 3302 and
		// leaves 80 coins. Paying it again in the app then gets the order__pay_sucessed toast, the
		// screen stays open and the balance stays 80.
		assertEquals(3302, call("pay/subscribeOrdSerAndr?userId=" + MID + "&tradNumber=" + trade).getInt("code"));
		Intent intent = new Intent(app, DealModeActivity.class); // as the order detail opens it
		intent.putExtra("tradNumber", trade);
		intent.putExtra("mCoinPrice", "0.1");
		DealModeActivity deal = start(DealModeActivity.class, intent);
		waitFor("the balance", () -> "80".equals(deal.balanceText.getText().toString()));
		deal.nextButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the answer", () -> app.getString(R.string.order__pay_sucessed).equals(toastText()));
		assertFalse(deal.isFinishing());
		assertEquals(80, LocalServer.coins(MID));
	}

	/** PaySessionActivity as the wallet opens it, 100 coins chosen and ordered; the payment screen. */
	private RechargePaymentActivity orderHundredCoins() {
		PaySessionActivity session = start(PaySessionActivity.class, new Intent(app, PaySessionActivity.class));
		waitFor("the coin price", () -> session.coinPrice != null);
		// Each row pairs a pack's tap target with its label. A tap must copy the pack's amount
		// into the amount field, and that text plus the coin unit must equal the label.
		int[][] packs = {{R.id.viewGroup_coinone, R.id.textView_coinone}, {R.id.viewGroup_cointwo, R.id.textView_cointwo},
				{R.id.viewGroup_cointhree, R.id.textView_cointhree}, {R.id.viewGroup_coinfour, R.id.textView_coinfour}};
		for (int[] pack : packs) { // the pay button orders the amount the tapped pack puts in the field
			session.findViewById(pack[0]).performClick();
			assertEquals(text(session, pack[1]), text(session, R.id.editText_meoney) + "象芽");
		}
		// The third pack is ordered, and the recharge screen must receive 100 as ivoryCount.
		session.findViewById(R.id.viewGroup_cointhree).performClick();
		session.findViewById(R.id.payCoinButton).performClick();
		Intent[] next = new Intent[1];
		waitFor("the recharge order", () -> (next[0] = nextStarted(session)) != null);
		assertEquals("100", next[0].getStringExtra("ivoryCount"));
		return start(RechargePaymentActivity.class, next[0]);
	}

	@Test
	public void rechargeThroughAlipayOrWechatStaysUnpaidUntilTheProviderConfirms() throws Exception {
		loginAs("13800000001", "123456");
		RechargePaymentActivity pay = orderHundredCoins();
		String trade = pay.getIntent().getStringExtra("tradNumber");
		// WeChat is reported as not installed, and Alipay as cancelled. Neither attempt disables
		// the pay button, adds coins or moves the order state from 0.
		pay.findViewById(R.id.radio_weixin).performClick();
		pay.payButton.performClick();
		waitFor("the WeChat answer", () -> "您未安装微信".equals(toastText()));
		pay.findViewById(R.id.radio_alipay).performClick();
		pay.payButton.performClick();
		waitFor("the Alipay answer", () -> app.getString(R.string.deal_canale).equals(toastText()));
		assertTrue(pay.payButton.isEnabled());
		assertEquals(100, LocalServer.coins(MID));
		assertEquals(0, call("mobilepay/v12/getPollingOrderState?tradNumber=" + trade).getJSONObject("data").getInt("orderState"));

		// Only markPaid, the server-side confirmation, credits the order, after which the wallet
		// shows 100 + 100 = 200.
		assertTrue(LocalServer.markPaid(trade));
		MyWalletActivity wallet = start(MyWalletActivity.class, new Intent(app, MyWalletActivity.class));
		waitFor("the balance", () -> wallet.stateView.getViewState() == MultiStateView.ViewState.CONTENT);
		assertEquals("200", wallet.walletTextView.getText().toString());
	}

	@Test
	public void aPaymentAppReportingSuccessDoesNotPayTheOrder() throws Exception {
		loginAs("13800000001", "123456");
		RechargePaymentActivity pay = orderHundredCoins();
		// The next Alipay result is set before the click. The app opens its success screen, yet
		// the server still reports the order as waiting for payment and the coins stay at 100.
		com.alipay.sdk.app.PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		pay.payButton.performClick();
		Intent[] next = new Intent[1];
		waitFor("the success screen", () -> (next[0] = nextStarted(pay)) != null);
		assertEquals(PaySucessActivity.class.getName(), next[0].getComponent().getClassName());
		waitFor("the order state", () -> "等待支付".equals(toastText()));
		assertFalse(pay.isFinishing());
		assertEquals(100, LocalServer.coins(MID));
	}

	@Test
	public void seeTheBalanceAndTheNewOneAfterARecharge() throws Exception {
		loginAs("13800000001", "123456");
		// The wallet runs through an ActivityController so it can be stopped while another
		// recharge is paid and then restarted.
		ActivityController<MyWalletActivity> screen = Robolectric.buildActivity(MyWalletActivity.class,
				new Intent(app, MyWalletActivity.class)).setup(); // the drawer's intent
		MyWalletActivity wallet = screen.get();
		waitFor("the balance", () -> wallet.stateView.getViewState() == MultiStateView.ViewState.CONTENT);
		assertEquals("100", wallet.walletTextView.getText().toString());
		wallet.findViewById(R.id.payBtn).performClick();
		assertEquals(PaySessionActivity.class.getName(), nextStarted(wallet).getComponent().getClassName());
		screen.pause().stop();
		assertTrue(LocalServer.markPaid(orderHundredCoins().getIntent().getStringExtra("tradNumber"))); // the provider confirms
		// Coming back through restart and resume must reload the balance: 100 before, 200 after
		// the 100-coin order is marked paid.
		screen.restart().resume(); // the user comes back to the wallet
		waitFor("the new balance", () -> "200".equals(wallet.walletTextView.getText().toString()));
		screen.pause().stop().destroy();
	}

	private static RecyclerView list(android.support.v4.app.Fragment f) {
		// Finds the RecyclerView in the fragment's view; the waits below treat null as not loaded
		// yet.
		return find(f.getView(), RecyclerView.class);
	}

	/** A text of a row of a list as its adapter shows it, or null when the list has no such row. */
	@SuppressWarnings("unchecked")
	private static String rowText(RecyclerView list, int row, int id) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
		// A row beyond the adapter's count gives null, so a waiting condition stays false instead
		// of throwing.
		if (adapter.getItemCount() <= row) {
			return null;
		}
		// A new holder of the row's view type is created and bound. This reads the text the
		// adapter would show without laying out the list.
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
		adapter.bindViewHolder(holder, row);
		return text(holder.itemView, id);
	}

	/** The first row of a list, laid out. */
	private static View firstRow(RecyclerView list) {
		// A RecyclerView has child views only after layout, so the list is laid out at 1080 by
		// 1920 before child 0 is read.
		layout(list, 1080, 1920);
		return list.getChildAt(0);
	}

	@Test
	public void listAllAndUnpaidOrdersPayOneAndCancelTheOther() throws Exception {
		loginAs("13800000001", "123456");
		// A video order is made on the server (code 3302 expected), then two subscription orders.
		// The one made last is listed first among the unpaid orders.
		assertEquals(3302, call("pay/v15/createOrderVideo?userId=" + MID + "&videoId=21").getInt("code")); // a question video's order
		String unpaid = createOrder(1, 1);
		createOrder(2, 1); // the newest, shown first
		MyOrderActivity orders = start(MyOrderActivity.class, new Intent(app, MyOrderActivity.class)); // the drawer's intent
		waitFor("the unpaid list", () -> list(orders.waitOrderFragment) != null
				&& list(orders.waitOrderFragment).getAdapter().getItemCount() > 0);
		View toPay = firstRow(list(orders.waitOrderFragment));
		assertEquals("李晓梅", text(toPay, R.id.tv_userame));
		// The first row's pay action opens DealModeActivity. Paying with the 100-coin balance
		// moves that order out of the unpaid list and puts a completed row at the top of the list
		// of all orders.
		toPay.findViewById(R.id.tv_statepay).performClick(); // 去支付, from the coin wallet
		DealModeActivity deal = start(DealModeActivity.class, nextStarted(orders));
		waitFor("the balance", () -> "100".equals(deal.balanceText.getText().toString()));
		deal.nextButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the paid order in both lists", () -> deal.isFinishing()
				&& "王建国".equals(rowText(list(orders.waitOrderFragment), 0, R.id.tv_userame))
				&& "已完成".equals(rowText(list(orders.allOrderFragment), 0, R.id.tv_state)));
		View waiting = firstRow(list(orders.waitOrderFragment));
		assertEquals("待支付", text(waiting, R.id.tv_state));
		// The unpaid list then holds the remaining subscription's row and the video order's row.
		assertEquals(2, rowsWithin(list(orders.waitOrderFragment), 480, 800)); // a subscription's row and a video's

		// Opening the remaining subscription passes its trade number as mTradNumber. Cancelling it
		// sets the server state to 3, shows a closed row in the list of all and leaves only the
		// video's order unpaid.
		waiting.findViewById(R.id.mLin_my_order_layout).performClick();
		Intent open = nextStarted(orders);
		assertEquals(unpaid, open.getStringExtra("mTradNumber"));
		OrderRechargeInfoActivity detail = start(OrderRechargeInfoActivity.class, open);
		waitFor("the order detail", () -> detail.multiStateView.getViewState() == MultiStateView.ViewState.CONTENT
				&& text(detail, R.id.mTV_ThreeValue_ReActivity).length() > 0);
		assertEquals("待支付", text(detail, R.id.mTV_ThreeValue_ReActivity));
		detail.findViewById(R.id.mBtn_cancel_order).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the cancel", () -> app.getString(R.string.order_cancel_sucess).equals(toastText()));
		assertEquals(3, call("mobilepay/v12/getPollingOrderState?tradNumber=" + unpaid).getJSONObject("data").getInt("orderState"));
		waitFor("the closed order in the list of all, the video's left unpaid", () -> "已关闭".equals(rowText(list(orders.allOrderFragment), 1, R.id.tv_state))
				&& ((BaseRecyclerAdapter<?>) list(orders.waitOrderFragment).getAdapter()).getItems().size() == 1);
	}

	@Test
	public void deleteAnOrderByLongPress() throws Exception {
		loginAs("13800000001", "123456");
		// The newest of the two orders is deleted by long press and confirm. That leaves the older
		// one first on screen and the only stage=1 order on the server.
		String kept = createOrder(1, 1);
		createOrder(2, 1); // the newest, shown first
		MyOrderActivity orders = start(MyOrderActivity.class, new Intent(app, MyOrderActivity.class));
		waitFor("the unpaid list", () -> list(orders.waitOrderFragment) != null
				&& list(orders.waitOrderFragment).getAdapter().getItemCount() > 0);
		View row = firstRow(list(orders.waitOrderFragment));
		assertEquals("李晓梅", text(row, R.id.tv_userame));
		row.findViewById(R.id.mLin_my_order_layout).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the delete", () -> app.getString(R.string.order_delete_sucess).equals(toastText()));
		assertEquals("王建国", text(firstRow(list(orders.waitOrderFragment)), R.id.tv_userame));
		org.json.JSONArray left = call("mobilepay/v12/getUserOrder?userId=" + MID + "&stage=1").getJSONArray("data");
		assertEquals(1, left.length());
		assertEquals(kept, left.getJSONObject(0).getString("tradNumber"));
	}

	@Test
	public void loggedOutEachAsksToLogInFirst() {
		// Without a login, each screen starts LoginActivity. PaySessionActivity does so only once
		// a pack is chosen and pay is pressed.
		Intent deal = new Intent(app, DealInfoActivity.class);
		deal.putExtra("teacherID", "1");
		assertLogin(start(DealInfoActivity.class, deal));
		assertLogin(start(MyWalletActivity.class, new Intent(app, MyWalletActivity.class)));
		assertLogin(start(MyOrderActivity.class, new Intent(app, MyOrderActivity.class)));
		PaySessionActivity session = start(PaySessionActivity.class, new Intent(app, PaySessionActivity.class));
		waitFor("the coin price", () -> session.coinPrice != null);
		session.findViewById(R.id.viewGroup_coinone).performClick();
		session.findViewById(R.id.payCoinButton).performClick();
		assertLogin(session);
	}

	private void assertLogin(android.app.Activity screen) {
		// The screen's next started activity must be LoginActivity.
		assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
	}
}
