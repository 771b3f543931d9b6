/*
 * Draws one divider line under RecyclerView rows by pairing two callbacks: getItemOffsets reserves
 * space below a row and onDraw paints a line into that space. Both share size() for the height and
 * hasDivider() to decide which rows get a line. The Builder collects a paint and the last-row
 * flag, and build() reads them once, so setting the Builder's paint or flag again afterwards does
 * not change a decoration already built.
 */
package com.velvalin.dailyup.widget.recycleviewrefresh.recycleviewstyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal line under each row with the given paint (its stroke width is the line
 * height, at least 1px). The last row gets a line only when asked for.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;
    private final boolean showLastDivider;

    private HorizontalDividerItemDecoration(Builder builder) {
        this.paint = builder.paint;
        this.showLastDivider = builder.showLastDivider;
    }

    private int size() {
        // Truncates the stroke width and never returns less than 1: 0.5 gives 1 and 2.7 gives 2,
        // and a default paint with width 0 still yields a 1px divider.
        return Math.max(1, (int) paint.getStrokeWidth());
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items, position 4 is the last: 4 < 4 fails, so it gets no line unless
        // showLastDivider is set. With no adapter the count is 0, and only showLastDivider draws
        // anything.
        return showLastDivider || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child without an adapter position gets no bottom space, matching onDraw, which skips
        // it.
        outRect.set(0, 0, 0, position != RecyclerView.NO_POSITION && hasDivider(position, parent) ? size() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasDivider(position, parent)) {
                continue;
            }
            // Centres the stroke in the space reserved below the row. Adding translationY keeps
            // the line with its row while the row animates. For example, bottom 100 and size 2
            // give y 101, so a 2px stroke covers 100 to 102.
            float y = child.getBottom() + child.getTranslationY() + size / 2f;
            c.drawLine(left, y, right, y, paint);
        }
    }

    public static class Builder {
        private Paint paint = new Paint();
        private boolean showLastDivider = false;

        public Builder(Context context) {
            paint.setStyle(Paint.Style.STROKE);
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public Builder setPaint(Paint paint) {
            return paint(paint);
        }

        /**
         * A solid line of the given color and height.
         */
        public Builder color(int color, float size) {
            // Starts from a fresh paint, so any paint given earlier through paint() is dropped.
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            paint.setStrokeWidth(size);
            return this;
        }

        public Builder showLastDivider() {
            this.showLastDivider = true;
            return this;
        }

        /**
         * The line spans the list's width inside its padding.
         */
        public Builder defaultMargin() {
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
