package com.velvalin.dailyup.order;

import android.app.AlertDialog;

import com.velvalin.dailyup.adapter.OrderListAdapter;

class DeleteClickListener implements OrderListAdapter.OnItemLongClickListener {
    WaitingOrderFragment fragment;
    DeleteClickListener(WaitingOrderFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onItemLongClick(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
        // Back and outside taps cannot dismiss the dialog, so it closes through one of the two
        // buttons.
        builder.setCancelable(false);
        builder.setMessage("确认删除吗？").setTitle("提示")
                .setPositiveButton("确认", new ConfirmDeleteListener(this,position))
                .setNegativeButton("取消", new CancelDeleteListener(this));
        builder.create().show();
    }
}
