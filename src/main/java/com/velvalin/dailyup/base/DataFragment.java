package com.velvalin.dailyup.base;

import android.os.Bundle;

import com.velvalin.dailyup.callback.Callback;
import com.velvalin.dailyup.callback.ViewCallback;
import com.lidroid.xutils.BitmapUtils;

/**
 * Borrows its tools and event bus from the object returned by getActivity(). That object must implement both
 * ViewCallback and Callback, or the casts throw.
 */
public abstract class DataFragment extends BaseFragment implements Callback, ViewCallback {
    
    protected BitmapUtils bitmapUtils = null;
    protected com.lidroid.xutils.HttpUtils dbUtils = null;
    protected de.greenrobot.event.EventBus eventBus = null;

    @Override
    public Object getBitmapParam() {
        return getBitmapUtils();
    }

    @Override
    public Object getParam() {
        return getDbUtils();
    }
    
    @Override
    public Object getModel() {
        return getEventBus();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tools are copied in only after super.onCreate(). This fragment does not own them and only
        // drops its references in onCreate().
        initTools();
        release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // References are cleared first, then this is passed to the bus's unregister(). release must have
        // run earlier, or eventBus is null and this throws.
        onCreate();
        init();
    }

    @Override
    public void initTools() {
        ViewCallback viewCallback = (ViewCallback) getActivity();
        // These casts are unchecked. A host returning other types throws ClassCastException.
        bitmapUtils = (BitmapUtils) viewCallback.getBitmapParam();
        dbUtils = (com.lidroid.xutils.HttpUtils) viewCallback.getParam();
    }

    @Override
    public void onCreate() {
        bitmapUtils = null;
        dbUtils = null;
    }

    @Override
    public void showProgressDialog() {
        ((ViewCallback) getActivity()).showProgressDialog();
    }
    
    @Override
    public void dismissProgressDialog() {
        ((ViewCallback) getActivity()).dismissProgressDialog();
    }

    @Override
    public void release() {
        // The bus instance is the host's, so this fragment and its activity share one bus.
        eventBus = (de.greenrobot.event.EventBus) ((Callback) getActivity()).getModel();
        eventBus.register(this);
    }

    @Override
    public void init() {
        eventBus.unregister(this);
        eventBus = null;
    }

    public de.greenrobot.event.EventBus getEventBus() {
        return eventBus;
    }

    // 默认不处理事件
    @Override
    public void onEvent(Object event) {
        
    }

    public BitmapUtils getBitmapUtils() {
        return bitmapUtils;
    }

    public com.lidroid.xutils.HttpUtils getDbUtils() {
        return dbUtils;
    }

}
