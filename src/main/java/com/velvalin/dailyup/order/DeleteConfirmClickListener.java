/*
 * Confirm-button handler for the delete dialog. It resets the fragment's paging flags, closes the
 * dialog, asks the fragment to delete the order at the captured row position, and records a click
 * event.
 */
package com.velvalin.dailyup.order;

import android.content.DialogInterface;

import com.velvalin.dailyup.utils.UrlUtils;

class DeleteConfirmClickListener implements
        android.content.DialogInterface.OnClickListener {

    final DeleteDialogHelper owner;
    final int position;

    DeleteConfirmClickListener(DeleteDialogHelper helper,int position) {
        owner = helper;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.canLoadMore = true;
        owner.fragment.needsReload = false;
        dialog.dismiss();
        // The order id, turned into text, and the order number are both read from orderList at the
        // position captured when the long click opened the dialog.
        owner.fragment.deleteOrder(owner.fragment.orderList.get(position).getOrderId()+"", position,owner.fragment.orderList.get(position).getOrderNo());
		UrlUtils.onEvent(owner.fragment.getActivity().getApplicationContext(), "order_delete_click");
    }

}
