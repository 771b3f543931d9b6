/*
 * Radio button that can paint a round badge drawable near the top-right corner of its centred
 * text. The badge attributes are read once. On each draw, the text is measured with a paint sized
 * to the button's text size, the badge centre is placed from those bounds plus the configured
 * offsets, and the centre is clamped inside the view before the drawable's bounds are set.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.velvalin.dailyup.R;

public class MyBadgeRadioButton extends RadioButton {

    private Paint paint;

    private Rect textBounds = new Rect();

    private Drawable badgeDrawable;

    private boolean badgeEnable;

    private Point offset;

    private int offsetX,offsetY;

    private int badgeRadius;

    private int width, height;

    public MyBadgeRadioButton(Context context) {
        super(context);
        initAttributes(context,null);
    }

    public MyBadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }

    public MyBadgeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs);
    }

    private void initAttributes(Context context,AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyBadgeRadioButton);
        offsetY   = (int) ta.getDimension(R.styleable.MyBadgeRadioButton_badgeOffsetY, 0);
        offsetX = (int) ta.getDimension(R.styleable.MyBadgeRadioButton_badgeOffsetX, 0);
        // The default of 3 is taken as raw pixels, because getDimension returns its fallback
        // unconverted.
        badgeRadius = (int) ta.getDimension(R.styleable.MyBadgeRadioButton_badgeRadius,3);

        badgeDrawable = ta.getDrawable(R.styleable.MyBadgeRadioButton_badgeDrawable);
        badgeEnable = ta.getBoolean(R.styleable.MyBadgeRadioButton_badgeEnable,false);
        ta.recycle();
        paint = new Paint();
        paint.setTextSize(getTextSize());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        offset = new Point();
    }

    public void setBadgeEnable(boolean enable){
        // Only stored; the badge appears or disappears at the next onDraw.
        badgeEnable = enable;
    }

    public boolean isBadgeEnable() {
        return badgeEnable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getText().toString();
        paint.getTextBounds(text,0,text.length(),textBounds);
        if (badgeEnable) {
            width = getWidth();
            height = getHeight();
            // x is the right edge of the centred text plus two thirds of the radius, minus
            // offsetX. Example: width 100, text width 40, radius 6: 100 - 30 + 4 = 74.
            offset.x = (int) (width - offsetX - (width - textBounds.width())/2.0f + badgeRadius*2/3.0f);
            // (height + textHeight)/2 is the bottom of the centred text; the badge centre is
            // raised two thirds of the radius above it and shifted by offsetY.
            offset.y = (int) (height - (height - textBounds.height()) / 2.0f - badgeRadius*2/3.0f+ offsetY);
            if (offset.x < badgeRadius) {
                offset.x = badgeRadius;
            }
            if (offset.y > height - badgeRadius) {
                offset.y = height - badgeRadius;
            }
            // badgeDrawable comes only from the attribute and is used without a null check
            // whenever the badge is enabled.
            badgeDrawable.setBounds(offset.x - badgeRadius, offset.y - badgeRadius, offset.x + badgeRadius, offset.y + badgeRadius);
            badgeDrawable.draw(canvas);
        }
    }
}
