/*
 * Handles the reply to an order-creation request for the analysis activity. Both outcomes dismiss
 * the activity's progress dialog first. A transport failure shows a fixed failure toast. A reply
 * is parsed with JsonUtils.parseResponse; if parsing fails, a generic network toast appears.
 * Otherwise the parsed code and label go to handlePayResult.
 */
package com.velvalin.dailyup;

import android.util.Log;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;

class OrderRequestCallback extends RequestCallBack<String>
{
  final PaperExamAnalysisActivity activity;

  OrderRequestCallback(PaperExamAnalysisActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(HttpException error, String msg)
  {
    // The dialog is dismissed before the toast so the message is not hidden behind the progress
    // dialog.
    UiUtils.dismissDialogSafely(this.activity.progressDialog);
    UiUtils.showToastText(this.activity.context, "创建订单失败");
  }

  @Override
  public void onLoading(long total, long current, boolean isUploading)
  {
  }

  @Override
  public void onStart()
  {
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo)
  {
    UiUtils.dismissDialogSafely(this.activity.progressDialog);
    Log.d("testapp", "生成的订单信息=" + responseInfo.result);
    Option option;
    try
    {
      option = JsonUtils.parseResponse(responseInfo.result, this.activity.context);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      option = null;
    }
    catch (NetworkException e)
    {
      e.printStackTrace();
      option = null;
    }
    catch (DataParseException e)
    {
      e.printStackTrace();
      option = null;
    }
    // All three parse exceptions leave option null, so any parse failure ends in the same toast
    // and no payment handling.
    if (option == null)
    {
      UiUtils.showToastResource(this.activity.context, R.string.net_no_reason);
      return;
    }
    // The code and label are passed on unchanged; handlePayResult decides what each code means.
    this.activity.handlePayResult(option.getCode(), option.getLabel());
  }
}
