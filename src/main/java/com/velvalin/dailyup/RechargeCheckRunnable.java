/*
 * A Runnable that calls queryPayStatus on RechargePaymentActivity whenever it runs.
 */
package com.velvalin.dailyup;

class RechargeCheckRunnable implements Runnable {
    final RechargePaymentActivity activity;

    RechargeCheckRunnable(RechargePaymentActivity rechargePaymentActivity) {
        this.activity = rechargePaymentActivity;
    }

    @Override
    public void run() {
        this.activity.queryPayStatus();
    }
}
