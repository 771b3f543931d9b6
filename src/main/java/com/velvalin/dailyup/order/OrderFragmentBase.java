/*
 * Base type for order fragments; subclasses supply loadOrders.
 */
package com.velvalin.dailyup.order;

import android.support.v4.app.Fragment;

public abstract class OrderFragmentBase extends Fragment {

    public abstract void loadOrders();

}
