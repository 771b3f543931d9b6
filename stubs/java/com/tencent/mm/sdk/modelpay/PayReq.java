// Stand-in for the WeChat SDK's PayReq: a WeChat Pay request (only the fields the app sets).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;

    public String prepayId;

    public String nonceStr;
}
