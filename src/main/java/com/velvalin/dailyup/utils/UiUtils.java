/*
 * Static screen helpers: colored text spans, slide-animated activity start and finish,
 * null-checked dialog show and dismiss, touch-area expansion, screenshots, screen size and dp/px
 * conversion, a bottom AppMsg, custom-layout toasts, list and text-input dialogs, and a restyled
 * date picker. The custom toasts share the static toast1, which each call reuses and cancelToast
 * clears; showDialog records its dialog in shownDialog for the argument-free dismissDialog. The
 * alias methods at the end only forward to these helpers, and the Context-taking toast methods
 * cast their context to Activity to measure the screen.
 */
package com.velvalin.dailyup.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.dailyup.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/**
 * UI工具类
 *
 *
 */
public class UiUtils {
    // 共用的Toast
    static Toast toast1 = null;

    /**
     * 设置显示一个字符串中多个字符的颜色
     */
    public static SpannableStringBuilder formatColoredText(final Context context,
            final int resId, final int res, final Object... args) {
        // The resource string is formatted with all args, then each String arg is colored where it
        // appears; non-String args are formatted but never colored.
        return highlightText(context, context.getString(resId, args), res, args);
    }

    /**
     * Each String arg is searched for from just after the previous match's start, so repeated args
     * color successive occurrences: in "A 3 of 3" with args "3","3" the first match lands at 2,
     * and the second search starts at 3 and finds 7. An arg that is not found is skipped without
     * moving the search position, and an arg that only appears before the previous match is not
     * colored.
     */
    public static SpannableStringBuilder highlightText(final Context context,
            final String content, final int res, final Object... args) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        int start = -1;
        for (Object object : args) {
            if (object instanceof String) {
                String str = (String) object;
                // start begins at -1, so the first search covers the whole string.
                int found = content.indexOf(str, start + 1);
                if (found < 0) {
                    continue;
                }
                start = found;
                // res must be a color resource id; SPAN_EXCLUSIVE_INCLUSIVE makes text later
                // inserted at a span's end take the color too.
                spannable.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(res)), start, start + str.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 从右到左打开新的Activity
     * 
     * @param activity
     * @param intent
     */
    public static void startActivityWithSlideRight(final Activity activity,
            final Intent intent) {
        startActivityWithAnimation(activity, intent, R.anim.slide_from_right,
                R.anim.slide_to_left);
    }

    /**
     * 从左到右结束当前Activity
     * 
     * @param activity
     */
    public static void finishActivity(final Activity activity) {
        finishActivityWithAnimation(activity, R.anim.slide_from_left,
                R.anim.slide_to_right);
    }

    /**
     * 显示Dialog，对象为null或者已经在显示状态时，不显示。
     * 
     * @param dialog
     */
    public static void showDialogSafely(final Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * 隐藏Dialog，对象为null或者已经在隐藏状态时，不隐藏。
     * 
     * @param dialog
     */
    public static void dismissDialogSafely(final Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Activity是否可用(视为无效状态：Activity为null、正在结束).
     */
    public static boolean isActivityAlive(final Activity activity) {
        return activity == null ? false : !activity.isFinishing();
    }

    /**
     * 扩大view的touchDelegate，增大触摸区域.
     */
    public static void expandTouchArea(final View view, final int top,
            final int bottom, final int left, final int right) {
        // The view must already have a parent View, since the cast and the post use it; posting
        // runs the task later on the UI thread, after the current work, when the view has usually
        // been laid out and its hit rectangle is meaningful.
        final View parent = (View) view.getParent();
        parent.post(new ExpandTouchAreaTask(view, top, bottom, left, right));
    }

    /**
     * 跳转页面，并加入指定的动画效果。
     * 
     * @param activity
     * @param intent
     * @param inAnim
     * @param outAnim
     */
    public static void startActivityWithAnimation(final Activity activity,
            final Intent intent, final int inAnim, final int outAnim) {
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity immediately to apply to this
        // transition.
        activity.overridePendingTransition(inAnim, outAnim);
    }

    /**
     * 结束Activity，并加入指定的动画效果。
     * 
     * @param activity
     * @param inAnim
     *            进入的页面的动画
     * @param outAnim
     *            当前页面的退出动画
     */
    public static void finishActivityWithAnimation(final Activity activity,
            final int inAnim, final int outAnim) {
        activity.finish();
        // Called right after finish so that the animations apply to this closing transition.
        activity.overridePendingTransition(inAnim, outAnim);
    }

    /**
     * 屏幕截图 - 带状态栏.
     * 
     * @param activity
     * @return
     */
    public static Bitmap captureScreenshot(final Activity activity) {
        // The decor view's drawing cache is cropped to the screen size before the cache is
        // destroyed; a screen size larger than the cache makes createBitmap throw.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0,
                getScreenWidth(activity), getScreenHeight(activity));
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 屏幕截图 - 不带状态栏
     * 
     * @param activity
     * @return
     */
    public static Bitmap captureScreenshotWithoutStatusBar(
            final Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        final Bitmap bitmap = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height; with a 1920 px
        // screen and a top of 72, the crop starts at row 72 and is 1848 rows high.
        int statusBarHeight = frame.top;
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, statusBarHeight,
                getScreenWidth(activity), getScreenHeight(activity)
                        - statusBarHeight);
        view.destroyDrawingCache();
        return bitmap1;
    }

    /**
     * 获取屏幕的高度 - 单位px
     * 
     * @param activity
     * @return
     */
    @SuppressLint("NewApi")
    public static int getScreenHeight(final Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {// API 13 起使用getSize()
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        } else {
            screenHeight = display.getHeight();
        }
        return screenHeight;
    }

    /**
     * 获取屏幕的宽度 - 单位px
     * 
     * @param activity
     * @return
     */
    @SuppressLint("NewApi")
    public static int getScreenWidth(final Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int screenWidth = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {// API 13 起使用getSize()
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        } else {
            screenWidth = display.getWidth();
        }
        return screenWidth;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(final Context context, final float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 11 dp at
        // density 1.5 gives 16.5 + 0.5 = 17.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(final Context context, final float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in the other direction: 25 px at density 2 gives 12.5 + 0.5 = 13 dp.
        return (int) (px / scale + 0.5f);
    }

    public static int getTouchSlop(final Context context) {
        // Returns the platform touch slop scaled to this device's density, in pixels.
        return ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 创建底部显示的SnackBar
     * 
     * @param activity
     * @param text
     * @param listener
     * @return
     */
    public static com.devspark.appmsg.AppMsg showSnackbar(final Activity activity,
            final CharSequence text, final com.devspark.appmsg.AppMsg.Style listener) {
        // The message uses STYLE_CONFIRM at the bottom and is returned without being shown, so the
        // caller must show it.
        com.devspark.appmsg.AppMsg snackbar = com.devspark.appmsg.AppMsg.makeText(activity, text,
                com.devspark.appmsg.AppMsg.STYLE_CONFIRM);
        snackbar.setLayoutGravity(Gravity.BOTTOM);
        return snackbar;
    }

    /**
     * 隐藏SnackBar
     * 
     * @param activity
     */
    public static void dismissSnackbar(final Activity activity) {
        // Cancelling only happens below API 14; on newer versions this call does nothing.
        if (activity != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            com.devspark.appmsg.AppMsg.cancelAll(activity);
        }
    }

    /**
     * 弹出Toast消息
     * 
     * @param msg
     */
    public static void showToastMessage(final Context context, String msg) {
        // Null or empty messages show nothing. The context must be an Activity: otherwise the cast
        // below throws, and like any other failure that is caught and cancels toast1.
        try {
            LayoutInflater inflate = LayoutInflater.from(context);

            View layout = inflate.inflate(R.layout.custom_toast, null);

            TextView tv = (TextView) layout.findViewById(R.id.tvTextToast);
            if (!TextUtils.isEmpty(msg)) {
                tv.setText(msg);

                // toast1 is created once from the first caller's context and reused afterwards,
                // with each call giving it a freshly inflated view.
                if (toast1 == null) {
                    toast1 = new Toast(context);
                }
                // The toast sits above the bottom by a quarter of the screen height: 480 px on a
                // 1920 px screen.
                int height = UiUtils.getScreenHeight((Activity) context) / 4;
                toast1.setGravity(Gravity.BOTTOM, 0, height);
                toast1.setDuration(Toast.LENGTH_SHORT);
                toast1.setView(layout);
                toast1.show();
            }
        } catch (Exception e) {
            if (toast1 != null) {
                toast1.cancel();
            }
        }

    }

    /**
     * 显示Toast通知
     * 
     * @param context
     * @param msg
     */
    public static void showToastText(Context context, String msg) {
        // Same steps as showToastMessage, sharing toast1.
        try {
            LayoutInflater inflate = LayoutInflater.from(context);

            View layout = inflate.inflate(R.layout.custom_toast, null);

            TextView tv = (TextView) layout.findViewById(R.id.tvTextToast);
            if (!TextUtils.isEmpty(msg)) {
                tv.setText(msg);
                if (toast1 == null) {
                    toast1 = new Toast(context);
                }
                int height = UiUtils.getScreenHeight((Activity) context) / 4;
                toast1.setGravity(Gravity.BOTTOM, 0, height);
                toast1.setDuration(Toast.LENGTH_SHORT);
                toast1.setView(layout);
                toast1.show();
            }
        } catch (Exception e) {
            if (toast1 != null) {
                toast1.cancel();
            }
        }

    }

    /**
     * 显示Toast通知
     * 
     * @param context
     * @param resId
     */
    public static void showToastResource(Context context, int resId) {
        try {
            LayoutInflater inflate = LayoutInflater.from(context);

            View layout = inflate.inflate(R.layout.custom_toast, null);

            TextView tv = (TextView) layout.findViewById(R.id.tvTextToast);
            // String.valueOf of an int is never empty, so the text is always looked up; an unknown
            // id throws, and the catch turns that into cancelling toast1.
            String msg = String.valueOf(resId);
            if (!TextUtils.isEmpty(msg)) {
                String msga = context.getResources().getString(resId);
                tv.setText(msga);

                if (toast1 == null) {
                    toast1 = new Toast(context);
                }
                int height = UiUtils.getScreenHeight((Activity) context) / 4;
                toast1.setGravity(Gravity.BOTTOM, 0, height);
                toast1.setDuration(Toast.LENGTH_SHORT);
                toast1.setView(layout);
                toast1.show();
            }
        } catch (Exception e) {
            if (toast1 != null) {
                toast1.cancel();
            }
        }

    }

    /**
     * 显示Toast通知：每次使用新的Toast，text不为空时才显示
     * 
     * @param context
     * @param msg
     */
    public static void showToastIfValid(Context context, String msg) {
        // Uses a new local Toast on every call, so toast1 is untouched and cancelToast cannot
        // cancel this toast.
        Toast toast = null;
        try {
            LayoutInflater inflate = LayoutInflater.from(context);

            View layout = inflate.inflate(R.layout.custom_toast, null);

            TextView tv = (TextView) layout.findViewById(R.id.tvTextToast);
            if (!StringUtils.isEmpty(msg)) {
                tv.setText(msg);

                if (toast == null) {
                    toast = new Toast(context);
                }
                int height = UiUtils.getScreenHeight((Activity) context) / 4;
                toast.setGravity(Gravity.BOTTOM, 0, height);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        } catch (Exception e) {
            if (toast != null) {
                toast.cancel();
            }
        }

    }

    public static void cancelToast() {
        // Nulling toast1 makes the next toast method build a new Toast from its own context.
        if (toast1 != null) {
            toast1.cancel();
            toast1 = null;
        }
    }

    /**
     * 显示列表对话框
     * 
     * @param context
     * @param title
     * @param contents
     * @param itemSelectListener
     */
    public static void showListDialog(final Context context,
            final String title, final List<String> contents,
            final OnItemSelectListener itemSelectListener) {
        // 将布局文件加载到AlertDialog里
        View dialogLayout = LayoutInflater.from(context).inflate(
                R.layout.dialog_list, null);
        TextView dialogTitle = (TextView) dialogLayout
                .findViewById(R.id.mTV_listDialog_title);
        ListView listView = (ListView) dialogLayout
                .findViewById(R.id.mList_listDialog_Content);
        DialogListAdapter mAdapter = new DialogListAdapter(
                contents, context);
        listView.setAdapter(mAdapter);
        dialogTitle.setText(title);
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setView(dialogLayout);
        // show returns the dialog, and the click listener is attached only afterwards because it
        // needs that dialog in order to dismiss it.
        final AlertDialog mDialog = dialog.show();
        listView.setOnItemClickListener(new ItemClickDismissListener(
                itemSelectListener, mDialog));
    }

    /**
     * 展示一个输入框
     * 
     * @param context
     * @param title
     * @param textInputListener
     */
    public static void showEditDialog(final Context context,
            final String title, final OnTextInputListener textInputListener) {
        // 将布局文件加载到AlertDialog里
        View dialogLayout = LayoutInflater.from(context).inflate(
                R.layout.dialog_one_edit, null);
        TextView dialogTitle = (TextView) dialogLayout
                .findViewById(R.id.mTV_OneEditDialog_title);
        final EditText editText = (EditText) dialogLayout
                .findViewById(R.id.mEdit_OneEditDialog);
        dialogTitle.setText(title);
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setView(dialogLayout);
        // 取消和确定按钮
        dialog.setNegativeButton("取消", null);
        // The text is read at click time, not when the dialog is built; the negative button has no
        // listener and only closes the dialog.
        dialog.setPositiveButton("确定", new TextInputClickListener(
                textInputListener, editText));
        // The dialog is created and shown before its window is used to set the soft input mode.
        final AlertDialog oneEditDialog = dialog.create();
        oneEditDialog.show();

        // 打开软键盘
        editText.requestFocus();
        oneEditDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces a keyboard toggle in addition to the window's visible-keyboard mode.
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 选择条目接口
     * 
     *
     */
    public interface OnItemSelectListener {
		/**
		 * position is the clicked row index in the dialog's list.
		 */
		void onItemSelected(int position);
    }

    /**
     * 输入内容后点击确定按钮，回调该输入内容
     * 
     *
     */
    public interface OnTextInputListener {
		/**
		 * The text arrives trimmed and may be empty.
		 */
		void onTextEntered(String text);
    }
    /**
     * 选择生日的方法
     * @param context
     * @param startTime
     * @param endTime
     * @param birthday
     * @param dateListener
     * @return
     */
	public static DatePickerDialog showDatePicker(final Context context,
			final long startTime, final long endTime, Calendar birthday,
			DatePickerDialog.OnDateSetListener dateListener) {
		DatePickerDialog mDatePicker;
		// Without a birthday, the picker opens on today.
		if (birthday == null) {
			birthday = Calendar.getInstance();
		}
		int mCurrentYear = birthday.get(Calendar.YEAR);
		int mCurrentMonth = birthday.get(Calendar.MONTH);
		int mCurrentDay = birthday.get(Calendar.DAY_OF_MONTH);
		// Kept in {year, month, day} order to match spinnerDateIndex; the month is Calendar's
		// 0-based value.
		int date[] = { mCurrentYear, mCurrentMonth, mCurrentDay };
		mDatePicker = new DatePickerDialog(context, dateListener,
				mCurrentYear, mCurrentMonth, mCurrentDay);
		DatePicker dp = mDatePicker.getDatePicker();
		mDatePicker.setCanceledOnTouchOutside(true);
		// A bound of 0 means no bound; other values are epoch milliseconds passed to the picker.
		if (startTime != 0) {
			dp.setMinDate(startTime);
		}
		if (endTime != 0) {
			dp.setMaxDate(endTime);
		}
		// The dialog's own title is blanked; the header built below shows the title instead.
		mDatePicker.setTitle("");
		// Reaches into the DatePicker's own view tree, assuming its first child and that child's
		// first child are LinearLayouts holding the spinners; a different layout throws
		// ClassCastException.
		LinearLayout rl = (LinearLayout) dp.getChildAt(0);
		LinearLayout llt = (LinearLayout) rl.getChildAt(0);
		for (int i = 0; i < llt.getChildCount(); i++) {
			// The loop stops at the first TextView child, so only the leading NumberPicker
			// children are restyled.
			if (llt.getChildAt(i) instanceof TextView) {
				break;
			}
			NumberPicker mSpinner = (NumberPicker) llt.getChildAt(i);
			// Each spinner is reset to the matching date part, found by its system id or else by
			// its position.
			mSpinner.setValue(date[spinnerDateIndex(mSpinner, i)]);
			// Reflection swaps NumberPicker's private mSelectionDivider drawable for
			// title_background; on failure the error is printed and the spinner keeps its divider.
			Field[] pickerFields = NumberPicker.class.getDeclaredFields();
			for (Field pf : pickerFields) {
				if (pf.getName().equals("mSelectionDivider")) {
					pf.setAccessible(true);
					try {
						pf.set(mSpinner, context.getResources().getDrawable(
								R.mipmap.title_background));
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					break;
				}

			}
		}
		// Builds a 100 px header, a 98 px title plus a 2 px divider, adds it to the picker and
		// pushes the spinner block down with a 100 px top margin so the two do not overlap.
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams lpRoot = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 100);
		root.setLayoutParams(lpRoot);

		TextView title = new TextView(context);
		title.setText("选择生日");
		title.setGravity(Gravity.CENTER);
		title.setTextSize(17);
		title.setTextColor(context.getResources().getColor(
				R.color.titleAndButton_background_color));
		ViewGroup.LayoutParams lpTitle = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 100 - 2);
		title.setLayoutParams(lpTitle);

		View view = new View(context);
		ViewGroup.LayoutParams lpView = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 2);
		view.setLayoutParams(lpView);
		view.setBackgroundColor(context.getResources().getColor(
				R.color.light_silver));

		root.addView(title);
		root.addView(view);
		dp.addView(root);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rl
				.getLayoutParams();
		lp.setMargins(0, 100, 0, 0);
		// Returned unshown; the caller shows it.
		return mDatePicker;
	}

    /*
     * The names below are the ones other screens (and the older ToastUtils) use for the same
     * helpers.
     */

    /** Index into {year, month, day} for a DatePicker spinner, by its view id. */
    private static int spinnerDateIndex(final View spinner, final int fallback) {
        // Compares the spinner's id with the platform ids named year, month and day: a month
        // spinner returns 1, and a spinner matching none gets fallback, its position in the row.
        Resources sys = Resources.getSystem();
        int id = spinner.getId();
        if (id == sys.getIdentifier("year", "id", "android")) {
            return 0;
        }
        if (id == sys.getIdentifier("month", "id", "android")) {
            return 1;
        }
        if (id == sys.getIdentifier("day", "id", "android")) {
            return 2;
        }
        return fallback;
    }

    /** The dialog last shown through showDialog, closed by dismissDialog(). */
    private static Dialog shownDialog;

    public static void showToast(Context context, String msg) {
        // These aliases forward unchanged, so they keep the Activity requirement of the toast
        // methods they call.
        showToastText(context, msg);
    }

    public static void showToast(Context context, int resId) {
        showToastResource(context, resId);
    }

    public static void showToastById(Context context, int resId) {
        showToastResource(context, resId);
    }

    public static void show(Context context, String msg) {
        showToastText(context, msg);
    }

    public static void show(Context context, int resId) {
        showToastResource(context, resId);
    }

    public static void showMessage(Context context, String msg) {
        showToastText(context, msg);
    }

    public static void showText(Context context, String msg) {
        showToastText(context, msg);
    }

    /** A plain short toast on the application context, for callers without a screen. */
    public static void showToast(String msg) {
        // Uses the context from UrlUtils.getAppContext and a new Toast each time, not toast1.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        showToast(msg);
    }

    public static void startActivity(final Activity activity, final Intent intent) {
        startActivityWithSlideRight(activity, intent);
    }

    public static int dp2px(final Context context, final float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(final Context context, final float dp) {
        return dpToPx(context, dp);
    }

    public static void showDialog(final Dialog dialog) {
        showDialogSafely(dialog);
        // Recorded even when the dialog was null or already showing, replacing any earlier record.
        shownDialog = dialog;
    }

    public static void showProgressDialog(final Dialog dialog) {
        showDialog(dialog);
    }

    public static void dismissDialog(final Dialog dialog) {
        // Does not clear shownDialog.
        dismissDialogSafely(dialog);
    }

    public static void dismissDialog() {
        dismissDialogSafely(shownDialog);
        // Closes only the most recently recorded dialog, then forgets it.
        shownDialog = null;
    }

    public static String formatSize(long bytes) {
        return FileUtils.formatFileSize(bytes);
    }

    public static Context getContext() {
        return UrlUtils.getAppContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    /** Screen height in px from the display metrics, for callers holding a plain Context. */
    public static int getScreenHeight(final Context context) {
        // Overload resolution sends arguments whose static type is Activity to the Display-based
        // getScreenHeight; only Context-typed arguments reach this one.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
