/*
 * NormalActivity screen with the toolbar_default view, whose left area finishes the screen through
 * goBack when clicked.
 */
package com.velvalin.dailyup.base;

import android.view.View;
import android.widget.RelativeLayout;

import com.velvalin.dailyup.R;

/**
 * 对于toolbar的默认实现。
 */
public abstract class DefaultToolbarActivity extends NormalActivity {

    private RelativeLayout leftLayout;//左侧布局
    
    @Override
    protected View createToolbar() {
        return View.inflate(this, R.layout.toolbar_default, null);
    }
    
    @Override
    protected void findViews(View rootView) {
        // Looked up in the toolbar view only, since NormalActivity.createContentView passes just
        // that view to findViews.
        leftLayout = (RelativeLayout) rootView.findViewById(R.id.left_layout_and_attachbar);
    }
    
    @Override
    protected void bindListeners() {
        leftLayout.setOnClickListener(this);
    }
    
    @Override
    protected void handleClick(View v) {
        // Clicks on any other id fall through with no action.
        switch (v.getId()) {
           case R.id.left_layout_and_attachbar ://左侧
                goBack();
                break;
        }
    }

}
