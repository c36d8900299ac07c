/*
 * Draws a line of fixed height under list rows. getItemOffsets reserves the space as a bottom
 * offset and onDraw paints into it, and both ask hasLine, so the space and the painted lines
 * always match. Headers and footers are told apart by a negative view type and skipped. With
 * setDrawLastItem(false), the row right before the end of the list or before a negative-typed item
 * gets no line.
 */
package com.telreza.view.custom.controls.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 在每个数据行（viewType >= 0，不含头部/尾部）下方画一条分割线。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int colorRes;
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;
    private boolean drawLastItem = true;

    /**
     * @param colorRes 颜色资源 id，画线时经列表的 context 取色
     * @param height 线高，像素
     */
    public DividerDecoration(int colorRes, int height, int paddingLeft, int paddingRight) {
        this.colorRes = colorRes;
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public void setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
    }

    private boolean hasLine(RecyclerView parent, View child) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        // NO_POSITION covers views with no adapter position, such as views being removed. These
        // get neither an offset nor a line.
        if (adapter == null || position == RecyclerView.NO_POSITION || adapter.getItemViewType(position) < 0) {
            return false;
        }
        // Example: with 1 header, 3 rows and a footer, the row at position 3 counts as last
        // because position 4 has a negative type.
        boolean last = position + 1 >= adapter.getItemCount() || adapter.getItemViewType(position + 1) < 0;
        return drawLastItem || !last;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasLine(parent, view) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + paddingLeft;
        // The line spans the list's content width, narrowed further by the decoration's own left
        // and right padding.
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        // The colour resource is resolved through the list's context on every draw.
        paint.setColor(ContextCompat.getColor(parent.getContext(), colorRes));
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(parent, child)) {
                // The line starts below the child's bottom margin, which is where the space
                // reserved by getItemOffsets begins.
                int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                c.drawRect(left, top, right, top + height, paint);
            }
        }
    }
}
