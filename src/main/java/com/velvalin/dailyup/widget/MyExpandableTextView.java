package com.velvalin.dailyup.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalin.dailyup.R;

/**
 * Expandable text view 可折叠的txtview
 */
public class MyExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = MyExpandableTextView.class.getSimpleName();

    private static final int DEFAULT_MAX_LINES = 3;

    private static final int DEFAULT_ANIM_DURATION = 300;

    private static final float DEFAULT_ALPHA = 0.7f;

    /**
     * The {@link TextView} showing the text.
     */
    protected TextView textView;

    /**
     * The {@link ImageButton} displaying the image indicating which state the view is in.
     */
    protected ImageButton expandButton;
    /**
     * The listener which will be notified when the view is expanded/collapsed.
     */
    private OnExpandStateChangeListener expandListener;
    /**
     * The maximum number of lines to show in the {@link #textView} in the
     * collapsed state.
     */
    private int maxLines;
    /**
     * The duration of the expand/collapse animation in milliseconds.
     */
    private int animDuration;
    /**
     * An array used to keep the collapsed state of views. The key for this
     * SparseBooleanArray is the adapter position of the associated item.
     */
    private SparseBooleanArray collapseStates;
    /**
     * The alpha of the {@link #textView} when it is animating. This value will
     * be interpolated from {@link #alphaValue} to 1f.
     *
     * @see #supportsAlpha()
     */
    private float alphaValue;
    /**
     * The drawables used as the expand/collapse toggle of the {@link #expandButton}.
     */
    private Drawable expandDrawable, collapseDrawable;
    /**
     * The difference (in pixels) between the height of this view and the height
     * of the {@link #textView}, subtracted from the text's max height while animating.
     */
    private int endPadding;
    /**
     * collapsedHeight is this layout's measured height with the text capped at maxLines.
     * fullTextHeight is the text's height with all lines shown.
     */
    private int collapsedHeight, fullTextHeight;
    /**
     * Whether the text is collapsed, whether it needs to be measured again,
     * and whether an animation is running.
     */
    private boolean collapsed = true, needToMeasure, animating;

    /**
     * Key into collapseStates, set by setTextAndState.
     */
    private int position;

    /**
     * 构造可折叠的对象
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MyExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public MyExpandableTextView(Context context) {
        this(context, null);
    }

    /**
     * Calls the two-argument super directly, since the three-argument LinearLayout constructor
     * needs API 11.
     */
    public MyExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
       initAttributes(attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        // The animation changes height only, and endPadding assumes the text sits above the
        // button.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(final View v) {
        // The button is hidden when the text fits in maxLines, so clicks on such text change
        // nothing.
        if (expandButton.getVisibility() != View.VISIBLE) {
            return;
        }

        collapsed = !collapsed;
        expandButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);

        if (collapseStates != null) {
            collapseStates.put(position, collapsed);
        }

        animating = true;

        Animation animation;
        if (collapsed) {
            // Collapsing returns to the height recorded in onMeasure. Expanding adds the text's
            // hidden part: with height 120, text view 80 and full text 200, the target is 240.
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            animation = new ExpandAnimation(this, getHeight(), getHeight() + fullTextHeight - textView.getHeight());
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Text starts dimmed at alphaValue, and ExpandAnimation raises it to 1.
                applyAlphaAnimation(textView, alphaValue);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                // Clear animating flag
                animating = false;
                if (expandListener != null) {
                    // Listeners receive "expanded", the inverse of collapsed.
                    expandListener.onExpandStateChanged(textView, !collapsed);
                }
            }
        });

        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While an animation is playing, touch events are intercepted
        // from the children.
        return animating;
    }

    /**
     * Does not call super; the inflated content must contain expandable_text and expand_collapse.
     */
    @Override
    protected void onFinishInflate() {
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If this TextView is in the correct state (expanded/collapsed),
        // we can allow the LinearLayout to do its magic and measure.
        if (!needToMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // setText sets needToMeasure, so this full pass runs once per text change. While the view
        // is GONE the flag stays set.
        needToMeasure = false;
        // Set the visibility of the expandable button
        expandButton.setVisibility(GONE);

        // Measure the TextView
        textView.setMaxLines(Integer.MAX_VALUE);
        // This pass uses unlimited lines to get the real line count and full text height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (textView.getLineCount() <= maxLines) {
            // The text fits, so the button stays GONE and no collapsed height is recorded.
            return;
        }

        fullTextHeight = getTextHeight(textView);
        // Collapse
        if (collapsed) {
            textView.setMaxLines(maxLines);
        }

        expandButton.setVisibility(VISIBLE);
        // Measured again after limiting lines and showing the button, so the measured height
        // reflects the collapsed layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (collapsed) {
            // Gets the margin between the TextView's bottom and the ViewGroup's bottom
            textView.post(new Runnable() {
                // Posted because getHeight is only valid after layout, which follows this measure.
                @Override
                public void run() {
                    endPadding = getHeight() - textView.getHeight();

                }
            });

            collapsedHeight = getMeasuredHeight();
        }
    }

    /**
     * Binds an {@link OnExpandStateChangeListener} to this {@link
     * MyExpandableTextView}. That listener will be notified of expand/collapse events.
     *
     * @param listener The listener to notify of expand/collapse events.
     */
    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        expandListener = listener;
    }

    public void setText(@Nullable CharSequence text) {
        needToMeasure = true;
        textView.setText(text);
        // Empty or null text hides the whole view.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Sets the text and the expand/collapse state of this {@link
     * MyExpandableTextView}. The state is stored in {@code collapseStates}
     * under the given position.
     *
     * @param text  The text to be shown.
     * @param collapseStates The SparseBooleanArray used to keep track of the expand/collapse state
     *                  of this ExpandableTextView.
     * @param position          The position of this ExpandableTextView in the adapter.
     */
    public void setTextAndState(@Nullable CharSequence text, @NonNull SparseBooleanArray collapseStates, int position) {
        this.collapseStates = collapseStates;
        this.position = position;
        // Positions never toggled default to collapsed. The value read here is the collapsed flag.
        boolean initOpen = collapseStates.get(position, true);
        clearAnimation();
        collapsed = initOpen;

        expandButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);

        setText(text);
        // ExpandAnimation fixes the height in pixels. Reset it so a reused row wraps its new text.
        // This requires layout params, so the view must already be in a parent.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    @Nullable
    public CharSequence getText() {
        if (textView == null) {
            // textView is null until onFinishInflate.
            return "";
        }

        return textView.getText();
    }
    private void initAttributes(AttributeSet attrs) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.MyExpandableTextView);
        maxLines = typedArray.getInt(R.styleable.MyExpandableTextView_maxCollapsedLines,
                DEFAULT_MAX_LINES);
        animDuration = typedArray.getInt(R.styleable.MyExpandableTextView_animDuration,
                DEFAULT_ANIM_DURATION);

        alphaValue = typedArray.getFloat(R.styleable.MyExpandableTextView_animAlphaStart,
                DEFAULT_ALPHA);

        expandDrawable = typedArray.getDrawable(R.styleable.MyExpandableTextView_expandDrawable);
        collapseDrawable = typedArray.getDrawable(R.styleable.MyExpandableTextView_collapseDrawable);

        if (expandDrawable == null)
            expandDrawable = getDrawableCompat(getContext(), R.mipmap.arrows_down);
        if (collapseDrawable == null)
            collapseDrawable = getDrawableCompat(getContext(), R.mipmap.arrows_up);

        typedArray.recycle();

        setOrientation(LinearLayout.VERTICAL);
        // Stays hidden until setText gets non-empty text.
        setVisibility(GONE);
    }

    private void initViews() {
        textView = (TextView) findViewById(R.id.expandable_text);
        textView.setOnClickListener(this);
        expandButton = (ImageButton) findViewById(R.id.expand_collapse);
        expandButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
        expandButton.setOnClickListener(this);
    }

    private static boolean supportsAlpha() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void applyAlphaAnimation(View view, float alpha) {
        if (supportsAlpha()) {
            view.setAlpha(alpha);
        } else {
            // Before API 11 there is no View.setAlpha. A zero-length AlphaAnimation with
            // fill-after holds the alpha instead.
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    /**
     * Animation that expands or collapses this view.
     */
    class ExpandAnimation extends Animation {

        private final int startHeight;

        private final int endHeight;

        private final View view;

        public ExpandAnimation(View view, int startHeight, int endHeight) {
            this.view = view;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear between the two heights. Going from 120 to 240 at 0.5 gives 180, and the
            // text's max height becomes 180 - endPadding.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);

            textView.setMaxHeight(newHeight - endPadding);
            // Skips alpha updates entirely when alphaValue is 1.
            if (Float.compare(alphaValue, 1f) != 0) {
                applyAlphaAnimation(textView, alphaValue + (1 - alphaValue) * interpolatedTime);
            }
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework this animation changes the view's bounds.
            return true;
        }
    }

    /**
     * The interface used to notify the an OnExpandStateChangeListener
     * that its expand state has changed.
     */
    public interface OnExpandStateChangeListener {

        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param textView   - TextView being expanded/collapsed
         * @param isExpanded - The current state of the TextView
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Loads the a drawable from the provided resource in a backwards compatible manner.
     *
     * @param context    The {@link Context}.
     * @param drawableId The resource identifier of the drawable.
     * @return The drawable.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawableCompat(@NonNull Context context, @DrawableRes int drawableId) {
        final Resources resources = context.getResources();

        // The theme-aware getDrawable overload exists only from API 21.
        if (isLollipop()) {
            return resources.getDrawable(drawableId, context.getTheme());
        } else {
            return resources.getDrawable(drawableId);
        }
    }

    private static int getTextHeight(@NonNull TextView textView) {
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        // The top of the line after the last one equals the whole text layout height. This needs
        // getLayout() non-null, which holds after a measure pass.
        int boxHeight = textView.getLayout().getLineTop(textView.getLineCount()) + padding;

        return boxHeight;
    }
}
