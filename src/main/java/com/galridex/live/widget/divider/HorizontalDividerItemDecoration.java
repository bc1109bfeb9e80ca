/*
 * Draws divider strips between RecyclerView rows and is built with Builder from dimension and
 * colour resources. getItemOffsets reserves mSize pixels below every item except the last. onDraw
 * paints a rectangle of that height into the same gap, following each child's bottom margin and
 * translation. The default is a transparent 1px divider, which keeps the spacing but draws
 * nothing.
 */
package com.galridex.live.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 横向分割线：每一项下面留出 size 的高度并画上颜色，最后一项不画
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int mSize;

    private Paint mPaint;

    private HorizontalDividerItemDecoration(Builder builder) {
        mSize = builder.size;
        mPaint = new Paint();
        mPaint.setColor(builder.color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter item gets no space below it; a view with no adapter position is not
        // treated as last.
        if (isLastItem(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, mSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A fully transparent colour, the Builder default, skips drawing, while the space from
        // getItemOffsets is still kept.
        if (Color.alpha(mPaint.getColor()) == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLastItem(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts right below the child, including its bottom margin, and adds translationY so
            // the divider moves with rows that are being animated.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            // Spans only from the child's left edge to its right edge.
            c.drawRect(child.getLeft(), top, child.getRight(), top + mSize, mPaint);
        }
    }

    private boolean isLastItem(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Compared with state.getItemCount(), e.g. with 5 items only position 4 is last.
        return position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }

    public static class Builder {

        private Context mContext;

        /**
         * In pixels; 1 unless sizeResId is called.
         */
        private int size = 1;

        private int color = Color.TRANSPARENT;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 分割线高度的 dimen 资源
         */
        public Builder sizeResId(int sizeResId) {
            // getDimensionPixelSize rounds to whole pixels and gives at least 1 for any non-zero
            // size.
            size = mContext.getResources().getDimensionPixelSize(sizeResId);
            return this;
        }

        /**
         * 分割线颜色的 color 资源
         */
        public Builder colorResId(int colorResId) {
            // Resolved to an ARGB int now; an alpha of 0 turns off drawing in onDraw.
            color = mContext.getResources().getColor(colorResId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
