/*
 * Adapts a title-bar activity to the many title-bar call names its screens use. Every title alias
 * goes to showTitle, every three-argument left alias to setLeftBar, and every four-argument one to
 * the four-argument setLeftBar. The subclass supplies the view hooks and bar primitives. The
 * perform* methods reach AppCompatActivity's lifecycle directly.
 */
package com.velvalin.dailyup.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velvalin.dailyup.utils.UiUtils;

/**
 * Root of the title-bar screens. The subclass owns the title bar views and supplies the left
 * button, right button and title primitives; the named title-bar calls of the screens map onto
 * them. The perform* methods run the platform lifecycle for subclasses that override it.
 */
public abstract class RootActivity extends AppCompatActivity implements View.OnClickListener {

    protected abstract View createHeaderView();
    protected abstract void handleUiMessage(Message msg);
    protected abstract void initView(View v);
    protected abstract void loadData();
    protected abstract View createFooterView();
    protected abstract void onViewClick(View v);
    protected abstract void initListener();
    protected abstract void bindView(View v);

    /** Left button: visibility, text (null keeps it) and background resource (0 keeps it). */
    public abstract void setLeftBar(boolean flag, String s, int iRes);

    /** As the three-argument form; the last argument says whether the left area goes back. */
    public abstract void setLeftBar(boolean flag, String s, int iRes, boolean b);

    /** Right button: visibility, text (null keeps it) and background resource (0 keeps it). */
    public abstract void setRightBar(boolean flag, String s, int iRes);

    /** The middle title view, or null if the title bar has none. */
    public abstract TextView getTitleTextView();

    protected void performOnCreate(Bundle savedInstanceState) {
        // super here is AppCompatActivity, so this skips any onCreate override in a subclass; a
        // subclass can use it to run the platform step from its own onCreate.
        super.onCreate(savedInstanceState);
    }

    protected void performOnResume() {
        super.onResume();
    }

    protected void performOnPause() {
        super.onPause();
    }

    /**
     * Starts the activity with the slide-in animation.
     */
    public void launchActivity(Intent intent) {
        // All launches through this method get the same slide-right animation from UiUtils.
        UiUtils.startActivityWithSlideRight(this, intent);
    }

    public FragmentManager obtainFragmentManager() {
        return getSupportFragmentManager();
    }

    /**
     * Shows or hides the middle title; a null text keeps the current one.
     */
    public void showTitle(boolean flag, String s) {
        // With no title view the call does nothing, including the visibility change.
        TextView title = getTitleTextView();
        if (title != null) {
            if (s != null) {
                title.setText(s);
            }
            title.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    public void showTitleBar(boolean flag) {
        // Passing null as the text changes only the visibility.
        showTitle(flag, null);
    }

    public void showTitleBar(boolean flag, String s) {
        showTitle(flag, s);
    }

    /**
     * Every two-argument title alias below behaves exactly like showTitle.
     */
    public void setTitleBar(boolean flag, String s) {
        showTitle(flag, s);
    }

    public void setTitleText(boolean flag, String s) {
        showTitle(flag, s);
    }

    public void setTitleCenter(boolean flag, String s) {
        showTitle(flag, s);
    }

    public void setMiddleTitle(boolean flag, String s) {
        showTitle(flag, s);
    }

    public void setMiddleText(boolean flag, String s) {
        showTitle(flag, s);
    }

    public void showMiddleTitle(boolean flag, String s) {
        showTitle(flag, s);
    }

    /**
     * The three-argument left aliases all forward to setLeftBar unchanged.
     */
    public void setLeftButton(boolean flag, String s, int iRes) {
        setLeftBar(flag, s, iRes);
    }

    public void setBackButton(boolean flag, String s, int iRes) {
        setLeftBar(flag, s, iRes);
    }

    public void showBackButton(boolean flag, String s, int iRes) {
        setLeftBar(flag, s, iRes);
    }

    public void showLeftButton(boolean flag, String s, int iRes) {
        setLeftBar(flag, s, iRes);
    }

    public void setLeftTitleBar(boolean flag, String s, int iRes) {
        setLeftBar(flag, s, iRes);
    }

    public void setTitleLeft(boolean flag, String s, int iRes) {
        setLeftBar(flag, s, iRes);
    }

    public void setTitleLeftButton(boolean flag, String s, int iRes) {
        setLeftBar(flag, s, iRes);
    }

    public void setTitleBar(boolean flag, String s, int iRes, boolean b) {
        // The four-argument aliases forward the last flag, which says whether the left area goes
        // back.
        setLeftBar(flag, s, iRes, b);
    }

    public void setupTitleBar(boolean flag, String s, int iRes, boolean b) {
        setLeftBar(flag, s, iRes, b);
    }

    public void initBackButton(boolean flag, String s, int iRes, boolean b) {
        setLeftBar(flag, s, iRes, b);
    }

    public void setLeftAttachBar(boolean flag, String s, int iRes, boolean b) {
        setLeftBar(flag, s, iRes, b);
    }

    /**
     * Shows the left button and lets it go back, or hides it and stops it.
     */
    public void setBackEnabled(boolean b) {
        // setBackEnabled(false) becomes setLeftBar(false, null, 0, false): the button is hidden,
        // its text and background are kept, and going back is off.
        setLeftBar(b, null, 0, b);
    }

    /**
     * The only right-button alias; it forwards to the subclass's setRightBar.
     */
    public void setRightButton(boolean flag, String s, int iRes) {
        setRightBar(flag, s, iRes);
    }
}
