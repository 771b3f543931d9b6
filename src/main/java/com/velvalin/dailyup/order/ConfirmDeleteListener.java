package com.velvalin.dailyup.order;

import android.content.DialogInterface;

import com.velvalin.dailyup.utils.UrlUtils;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    DeleteClickListener parent;
    final int position;
    ConfirmDeleteListener(DeleteClickListener parent,int position){
        this.parent = parent;
        this.position = position;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        parent.fragment.needReload = true;
        parent.fragment.isLoading = false;
        dialogInterface.dismiss();
        // The row's trade number is passed as the delete key along with its classify; position is
        // read when the button is tapped, so it must still index fragment.orders at that moment.
        parent.fragment.deleteOrder(""+parent.fragment.orders.get(position).getTradNumber(),position,parent.fragment.orders.get(position).getClassify());
        UrlUtils.onEvent(parent.fragment.getActivity().getApplicationContext(), "order_delete_click");
    }
}
