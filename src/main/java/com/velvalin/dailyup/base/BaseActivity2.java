/*
 * Toolbar layer for NormalActivity screens using the toolbar_normal view, with left, middle,
 * right, attach and tip slots. findViews receives only the toolbar view and hides the left text
 * and right bar at once, and bindListeners then sends clicks on four areas to handleClick.
 * handleClick treats the left area as back when backEnabled allows it, and passes every click on
 * to onViewClick and onItemClick. The setters pair a visibility flag with optional text or
 * background, where null text or a 0 resource keeps what is shown, and many later methods are
 * other names that delegate to them.
 */
package com.velvalin.dailyup.base;

import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.R;

public abstract class BaseActivity2 extends NormalActivity {

    RelativeLayout leftBarLayout;// 左侧
    RelativeLayout locationLayout;
    RelativeLayout rightLayout;// 右侧
    FrameLayout leftLayout;
    TextView leftBarText;// 左边
    TextView tipText;
    TextView middleBarText;// 中间
    TextView rightBarText;// 右边
    TextView rightActionBarText;// 右边2
    TextView attachBarText;

    /**
     * Set only through setLeftBarWithBack and the methods that call it; it gates back on left-area
     * clicks, not the system back key, which goes through onBackPressed.
     */
    private boolean backEnabled = true;

    @Override
    protected View createToolbar() {
        return View.inflate(this, R.layout.toolbar_normal, null);
    }

    @Override
    protected void findViews(View rootView) {
        leftBarLayout = (RelativeLayout) rootView.findViewById(R.id.left_layout_and_attachbar);
        leftLayout = (FrameLayout) rootView.findViewById(R.id.left_layout);
        rightActionBarText = (TextView) rootView.findViewById(R.id.rightLactionbar);
        locationLayout = (RelativeLayout) rootView.findViewById(R.id.location_layout);
        leftBarText = (TextView) rootView.findViewById(R.id.leftbar);
        middleBarText = (TextView) rootView.findViewById(R.id.middlebar);
        rightBarText = (TextView) rootView.findViewById(R.id.rightbar);
        rightLayout = (RelativeLayout) rootView.findViewById(R.id.right_layout);
        attachBarText = (TextView) rootView.findViewById(R.id.attachbar);
        tipText = (TextView) rootView.findViewById(R.id.tip);
        
        // Starts with the right bar and its layout gone and the left text hidden; screens opt in
        // by calling the setters from their own hooks, which run later in onCreate.
        setRightBar(false, null);
        setLeftBarVisible(false);
    }

    @Override
    protected void bindListeners() {
        leftBarLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        middleBarText.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
        case R.id.left_layout_and_attachbar:// 左侧部
            // The left layout's own visibility is never changed in this class, so it stays
            // clickable even when the left text is hidden; this flag is what stops the back
            // action.
            if (backEnabled) {
                goBack();
            }
            break;
        }
        // Both hooks also run for the left-area click, after goBack has already been asked to
        // finish the screen.
        onViewClick(v);
        onItemClick(v);
    }

    /**
     * Called for every click that reaches handleClick, toolbar and content alike.
     */
    protected void onViewClick(View v) {
    }

    protected void onItemClick(View v) {
    }

    public void setMiddleTitle(SpannableString content) {
        if (null != middleBarText) {
            middleBarText.setText(content);
        }
    }

    public void setLocationVisible(boolean visible) {
        rightActionBarText.setVisibility(visible ? View.VISIBLE : View.GONE);
        locationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Same pairing as setLocationVisible plus a text update; e.g. setRightActionBar(false, "x")
     * sets the text yet leaves it hidden.
     */
    public void setRightActionBar(boolean visible, String content) {
        if (null != content) {
            rightActionBarText.setText(content);
        }
        rightActionBarText.setVisibility(visible ? View.VISIBLE : View.GONE);
        locationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightActionText(String content) {
        if (null != content) {
            rightActionBarText.setText(content);
        }
    }

    public void setLeftBarVisible(boolean visible) {
        leftBarText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftBar(boolean visible, String backText, int color) {
        if (null != backText) {
            leftBarText.setText(backText);
        }
        // color is a resource id handed to setBackgroundResource, so it may name a drawable or a
        // color; 0 is the only value that leaves the background unchanged.
        if (0 != color) {
            leftBarText.setBackgroundResource(color);
        }
        leftBarText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public void setLeftBarWithBack(boolean visible, String backText, int color, boolean back) {
        if (null != backText) {
            leftBarText.setText(backText);
        }
        if (0 != color) {
            leftBarText.setBackgroundResource(color);
        }
        leftBarText.setVisibility(visible ? View.VISIBLE : View.GONE);
        // This is the only write to backEnabled; e.g. setLeftBarWithBack(true, null, 0, false)
        // shows the left text but its click no longer goes back.
        backEnabled = back;
    }
    
    public void setRightBar(boolean visible,String rightbarText){
        if(null != rightbarText){
            rightBarText.setText(rightbarText);
        }
        rightBarText.setVisibility(visible?View.VISIBLE:View.GONE);
        rightLayout.setVisibility(visible?View.VISIBLE:View.GONE);
    }
    
    public void setRightBarVisible(boolean visible) {
        rightBarText.setVisibility(visible?View.VISIBLE:View.GONE);
        rightLayout.setVisibility(visible?View.VISIBLE:View.GONE);
    }
    
    public void setRightBarWithBg(boolean visible, String content, int rightbarColor) {
        if (null != content) {
            rightBarText.setText(content);
        }
        if (0 != rightbarColor) {
            rightBarText.setBackgroundResource(rightbarColor);
        }
        rightBarText.setVisibility(visible ? View.VISIBLE : View.GONE);
        rightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAttachBar(boolean visible, String attachText) {
        if (null != attachText) {
            attachBarText.setText(attachText);
        }
        attachBarText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTipVisible(boolean visible) {
        tipText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Empties the text rather than keeping it; only the visibility flag is applied to the bar and
     * its layout.
     */
    public void setRightBarEmpty(boolean visible, int rightbarTextColor, int rightbarTextSize) {
        rightBarText.setText("");
        rightBarText.setVisibility(visible ? View.VISIBLE : View.GONE);
        rightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public TextView getMiddleBarText() {
        return middleBarText;
    }
    
    public void setMiddleBarText(String text) {
        // Guards against a call made before findViews has run, while the field is still null.
        if (null != middleBarText) {
            middleBarText.setText(text);
        }
    }

    public void showBackButton(boolean visible) {
        setLeftBarVisible(visible);
    }

    public void setBackEnabled(boolean back) {
        // One flag drives both visibility and behavior: true shows the left text and enables back,
        // false hides it and turns back clicks off.
        setLeftBarWithBack(back, null, 0, back);
    }

    public void setLeftVisible(boolean visible) {
        setLeftBarVisible(visible);
    }

    public void setLeftButton(boolean visible, String backText, int color, boolean back) {
        setLeftBarWithBack(visible, backText, color, back);
    }

    /**
     * Shows or hides the middle title; null keeps the current text.
     */
    public void showTitle(boolean visible, String text) {
        if (null != middleBarText) {
            if (null != text) {
                middleBarText.setText(text);
            }
            middleBarText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleText(boolean visible, String text) {
        showTitle(visible, text);
    }

    public void setTitleText(String text) {
        setMiddleBarText(text);
    }

    public void setCenterTitle(boolean visible, String text) {
        showTitle(visible, text);
    }

    public void showRightButton(boolean visible, String content, int rightbarColor) {
        setRightBarWithBg(visible, content, rightbarColor);
    }

    public void setRightText(boolean visible, String content) {
        setRightActionBar(visible, content);
    }

    public void setFilterText(boolean visible, String content) {
        setRightActionBar(visible, content);
    }

    public void setFilterEnabled(boolean visible) {
        setLocationVisible(visible);
    }

    /**
     * Shows or dismisses the screen's progress dialog.
     */
    public void showLoading(boolean show) {
        if (show) {
            // Both go through NormalActivity, which hands the dialog built in initTools to
            // UiUtils.
            showProgressDialog();
        } else {
            dismissProgressDialog();
        }
    }

    public void showProgress(boolean show) {
        showLoading(show);
    }

    public void startForResult(Intent intent, int requestCode, boolean withAnim) {
        // withAnim false skips the slide transition that a plain startActivityForResult call
        // applies on this activity.
        startActivityForResultWithAnim(intent, requestCode, withAnim);
    }

    public void startActivityDirect(Intent intent) {
        // Goes straight to startActivity rather than through UiUtils.startActivityWithSlideRight
        // as startActivityWithAnim does.
        startActivity(intent);
    }
}
