/*
 * Base fragment that builds its view through hooks in onCreateView: initBeforeView,
 * createContentView, findViews, initViews, bindListeners, then loadData. It takes the user cache
 * from its host, which must be a NormalActivity. Its handler passes messages to handleMessage
 * until onDestroyView clears the queue along with the cached reference.
 */
package com.velvalin.dailyup.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalin.dailyup.utils.UserInfoCache;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    
    
    protected UserInfoCache utils = null;
    
    protected View rootView = null;
    
    protected Handler handler = new FragmentHandler(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the object from getActivity() is a NormalActivity.
        utils = ((NormalActivity) getActivity()).utils;
    }
    
    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Read again here because onDestroyView sets it to null, and a fragment coming back from
        // the back stack gets a new view without another onCreate.
        utils = ((NormalActivity) getActivity()).utils;
        initBeforeView();
        rootView = createContentView();
        findViews(rootView);
        initViews();
        bindListeners();
        loadData();
        
        return rootView;
    }
    
    
    
    protected abstract void bindListeners();

    protected abstract View createContentView();
    
    
    protected void loadData() {
    
    }
    
    protected abstract void findViews(View rootView);

    protected void initBeforeView() {
    
    }
    
    protected abstract void initViews();
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        utils = null;
    }
    
    protected abstract void handleMessage(Message msg);
    
    
    public Fragment findFragmentByTag(String tag) {
        // Looks in the host activity's manager, not this fragment's child manager, so only
        // fragments added at activity level are found.
        return getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    public Fragment findFragmentById(int resId) {
        return getActivity().getSupportFragmentManager().findFragmentById(resId);
    }
    
    /**
     * hook
     */
    
    public void callSuperOnActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    public void callSuperOnDestroyView() {
        super.onDestroyView();
    }

}
