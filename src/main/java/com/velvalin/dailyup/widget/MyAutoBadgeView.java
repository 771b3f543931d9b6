/*
 * Draws a capsule-shaped counter badge: a rounded shape filled with the badge colour, a second
 * capsule inset by the horizontal padding in the border colour, and the text centred over both.
 * Attributes are read once at construction. onMeasure sizes the view from the text bounds and
 * paddings; onSizeChanged turns the measured height and the text's per-character width into three
 * rects per capsule; onDraw rebuilds both paths from those rects on every frame. setText hides the
 * view for empty or "0" text and requests a new layout so the rects follow the new text length.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.velvalin.dailyup.R;

public class MyAutoBadgeView extends View {

    private Paint paint = null;

    private float radius = 0;

    private int gap = 0;

    private String text = "0";

    private int textColor,badgeColor,borderColor;

    private int verticalPadding,horizontalPadding;

    private int textSize;

    private float textX,textY;

    private Rect textBounds;

    private int measuredWidth;

    private int measuredHeight;

    private RectF middleRect = new RectF();

    private RectF leftRect = new RectF();

    private RectF rightRect = new RectF();

    private RectF innerMiddleRect = new RectF();

    private RectF innerLeftRect = new RectF();

    private RectF innerRightRect = new RectF();

    private Path leftPath,rightPath;



    public MyAutoBadgeView(Context context) {
        this(context, null);
    }

    public MyAutoBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MyAutoBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Each size defaults to 12dp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyAutoBadgeView, defStyle, defStyle);
        // The text is read before updateVisibility runs, which replaces a null, empty or "0" value
        // with "1" and hides the view, so the measuring code never sees empty text from here or
        // from setText.
        text = (String) typedArray.getText(R.styleable.MyAutoBadgeView_badgeText);
        textColor = typedArray.getColor(R.styleable.MyAutoBadgeView_badgeTextColor, Color.WHITE);
        badgeColor = typedArray.getColor(R.styleable.MyAutoBadgeView_badgeColor, Color.WHITE);
        borderColor = typedArray.getColor(R.styleable.MyAutoBadgeView_badgeBorderColor, Color.RED);
        textSize = (int) typedArray.getDimension(R.styleable.MyAutoBadgeView_badgeTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics()));
        verticalPadding = (int) typedArray.getDimension(R.styleable.MyAutoBadgeView_badgeVerticalPadding,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics()));
        horizontalPadding = (int) typedArray.getDimension(R.styleable.MyAutoBadgeView_badgeHorizontalPadding,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics()));
        typedArray.recycle();
        updateVisibility();
        leftPath = new Path();
        rightPath = new Path();
        textBounds = new Rect();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        paint.setTextSize(textSize);
        paint.getTextBounds(text,0,text.length(),textBounds);
        int widthResult = 0;
        int heightResult = 0;
        // Despite their names these hold spec modes. The content size is summed only for AT_MOST
        // (wrap_content); for EXACTLY, resolveSize returns the spec size, and for UNSPECIFIED the
        // 0 stays.
        int widthSize = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getMode(heightMeasureSpec);

        if (TextUtils.isEmpty(text)) {
            throw new RuntimeException(" the content of view must't be empty ! ");
        }

        if (widthSize == MeasureSpec.AT_MOST) {
            widthResult += getPaddingLeft() + getPaddingRight();
            // Using the larger text dimension keeps a single narrow digit round. Each padding is
            // added on both sides, on height as well as width.
            widthResult += Math.max(textBounds.width(), textBounds.height());
            widthResult += verticalPadding * 2;
            widthResult += horizontalPadding * 2;
        }

        if (heightSize == MeasureSpec.AT_MOST) {
            heightResult += getPaddingTop() + getPaddingBottom();
            heightResult += textBounds.height();
            heightResult += verticalPadding * 2;
            heightResult += horizontalPadding * 2;
        }

        widthResult = resolveSize(widthResult,widthMeasureSpec);
        heightResult = resolveSize(heightResult,heightMeasureSpec);

        // Extra width for every character after the first, plus a full height for the two
        // half-circle ends. Example: "12" with bounds 20x14, both paddings 10px and no view
        // padding gives 60x54 from above; 20/2*1 = 10, plus 54 is 64, and max(64, 60) = 64, so the
        // view measures 64x54.
        int middleRectWidth = (int) (1.0f *textBounds.width()/text.length() * (text.length() -1));
        middleRectWidth += heightResult;
        middleRectWidth = (int) Math.max(middleRectWidth,widthResult);

        setMeasuredDimension(middleRectWidth,heightResult);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        paint.setTextSize(textSize);
        paint.getTextBounds(text,0,text.length(),textBounds);

        float width = (1.0f *textBounds.width()/text.length() * (text.length() -1));
        // Continuing the 64x54 example: radius is 27, leftRect spans 0..54, middleRect 27..37, and
        // rightRect 10..64. The capsule therefore ends exactly at the measured width whenever the
        // height-based width won in onMeasure.
        radius = measuredHeight/2.0f;
        leftRect.set(0,0,radius * 2,measuredHeight);
        middleRect.set(radius,0,radius+width,getHeight());
        // The left edge simplifies to width, giving a square of side 2*radius whose right half
        // closes the capsule.
        rightRect.set(radius+width - radius,0,width+ radius * 2,getHeight());

        innerLeftRect.set(leftRect.left,leftRect.top,leftRect.right,leftRect.bottom);
        innerMiddleRect.set(middleRect.left,middleRect.top,middleRect.right,middleRect.bottom);
        innerRightRect.set(rightRect.left,rightRect.top,rightRect.right,rightRect.bottom);

        // Insetting by horizontalPadding on every side shrinks the inner capsule's radius by the
        // same amount, so the outer shape shows as a ring of that thickness.
        innerLeftRect.inset(horizontalPadding,horizontalPadding);
        innerMiddleRect.inset(horizontalPadding,horizontalPadding);
        innerRightRect.inset(horizontalPadding,horizontalPadding);
        textX = middleRect.left + middleRect.width()/2 - textBounds.width()/2.0f;
        // The baseline sits both paddings above the bottom, mirroring the 2*(vertical+horizontal)
        // added to the height in onMeasure.
        textY = middleRect.bottom  - verticalPadding - horizontalPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(badgeColor);
        leftPath.reset();
        // Outline order: top edge left to right, right half-circle from 270° sweeping 180° down to
        // the bottom, bottom edge back, then left half-circle from 90° up to the start, so close()
        // joins at the top-left.
        leftPath.moveTo(middleRect.left, middleRect.top);
        leftPath.lineTo(middleRect.right,middleRect.top);
        leftPath.arcTo(rightRect,270,180,false);
        leftPath.lineTo(middleRect.left,middleRect.bottom);
        leftPath.arcTo(leftRect,90,180,false);
        leftPath.close();
        canvas.drawPath(leftPath,paint);

        // The inner capsule follows the same outline order and is painted over the filled outer
        // one.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(borderColor);
        rightPath.reset();
        rightPath.moveTo(innerMiddleRect.left,innerMiddleRect.top);
        rightPath.lineTo(innerMiddleRect.right,innerMiddleRect.top);
        rightPath.arcTo(innerRightRect,270,180,false);
        rightPath.lineTo(innerMiddleRect.left,innerMiddleRect.bottom);
        rightPath.arcTo(innerLeftRect,90,180,false);
        rightPath.close();
        canvas.drawPath(rightPath,paint);

        // Recomputed on every draw from the current rects; the value matches the one set in
        // onSizeChanged.
        textX = middleRect.left + (middleRect.width() - textBounds.width()) / 2;
        textY = middleRect.bottom - verticalPadding - horizontalPadding;
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        canvas.drawText(text,textX,textY,paint);

    }

    public void updateVisibility(){
        // "0" counts as nothing to show. Replacing it with "1" keeps getTextBounds and the
        // length-based widths working while the view is GONE.
        if (TextUtils.isEmpty(text) || text.equals("0")){
            setVisibility(GONE);
            text = "1";
        }else{
            setVisibility(VISIBLE);
        }
    }

    public void setText(String text){
        this.text = text;
        updateVisibility();
        // The measured width depends on the text length, so a new layout pass is needed before the
        // redraw; postInvalidate can also be called off the UI thread.
        requestLayout();
        postInvalidate();
    }



}
