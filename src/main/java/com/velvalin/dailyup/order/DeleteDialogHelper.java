/*
 * A long click on an order row shows a confirm dialog. Its confirm button carries the row position
 * into DeleteConfirmClickListener, and its cancel button goes to DialogDismissListener.
 */
package com.velvalin.dailyup.order;

import android.app.AlertDialog;

import com.velvalin.dailyup.adapter.OrderAdapter;

class DeleteDialogHelper implements OrderAdapter.OnOrderClickListener {

    final OrderListFragment fragment;

    DeleteDialogHelper(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClick(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                fragment.context);
        // The dialog is not cancelable, so the back key and outside taps do not close it; one of
        // the two buttons must be chosen.
        builder.setCancelable(false);
        builder.setMessage("确认删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new DeleteConfirmClickListener(this,position));
        builder.setNegativeButton("取消",
                new DialogDismissListener(this));
        builder.create().show();
    }

}
