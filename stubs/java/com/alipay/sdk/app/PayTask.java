// Stand-in for the Alipay SDK's PayTask: no payment service, every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

/** pay answers "cancelled by the user" (resultStatus 6001) unless a test has set the next answer with setNextResult. */
public class PayTask {

    private static final String UNPAID = "resultStatus={6001};memo={user cancelled};result={}";

    private static String nextResult;

    /**
     * The activity is ignored in this stub; the SDK's PayTask uses it to show its payment screen.
     */
    public PayTask(Activity activity) {
    }

    /** Test hook: the answer of the next pay call only (e.g. "resultStatus={9000};memo={};result={...}"). */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : UNPAID;
            nextResult = null;
            return result;
        }
    }
}
