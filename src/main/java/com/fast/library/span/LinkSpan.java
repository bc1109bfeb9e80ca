/*
 * A clickable span for one SpanItem. It styles its text from the item's color, strike-through,
 * underline and bold flags, and reports a click back with the item and its list index.
 */
package com.fast.library.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 用于处理消息点击回调
 *
 */

public class LinkSpan extends ClickableSpan implements View.OnClickListener {
    private SpanItem item;
    private SpanClickListener clickListener;
    //第几个Item
    private int index;

    public LinkSpan(SpanItem item, int index) {
        this.item = item;
        // The listener is captured here, so calling setClickListener on the item later does not
        // affect this span.
        clickListener = item.getClickListener();
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(item, index);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setAntiAlias(true);
        // The color is read at draw time, so the fallback color that SpanUtils writes into the
        // item before creating the span is the one used.
        ds.setColor(item.getTextColor());
        ds.setStrikeThruText(item.isStrikeThrough());
        ds.setUnderlineText(item.isUnderline());
        ds.setFakeBoldText(item.isFakeBold());
    }
}
