/*
 * A fluent description of one segment for SpanUtils; each setter returns this so calls can be
 * chained. The default values act as signals. A size of 0 means the TextView's size is used, a
 * color of 0 means the TextView's current color is used, and empty text makes SpanUtils skip the
 * segment. A positive iconRes turns the segment into an image.
 */
package com.fast.library.span;

/**
 * SpanBean.
 */
public class SpanItem {
    /**
     * Zero means SpanUtils uses the TextView's text size. Any other value goes through
     * UIUtils.dp2px.
     */
    private float size = 0;
    /**
     * A value of 0 means unset: SpanUtils replaces it with the TextView's current color before the
     * span is drawn.
     */
    private Integer textColor = 0;
    /**
     * With the default empty text, SpanUtils skips the item unless iconRes is set.
     */
    private CharSequence text = "";
    private boolean strikeThrough = false;  //是否中划线
    private boolean underline = false;      //是否下划线
    private boolean fakeBold = false;       //是否加粗

    private SpanClickListener clickListener;
    private int iconRes;                    //使用图标，ImageSpan则拼到text

    public SpanItem setSize(float size) {
        this.size = size;
        return this;
    }


    /**
     * A positive value makes SpanUtils overwrite text with a placeholder and draw this drawable in
     * its place.
     */
    public SpanItem setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public SpanItem setClickListener(SpanClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public SpanItem setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public SpanItem setTextColor(Integer textColor) {
        this.textColor = textColor;
        return this;
    }

    public CharSequence getText() {
        return text;
    }

    public Integer getTextColor() {
        return textColor;
    }


    public float getSize() {
        return size;
    }

    public SpanClickListener getClickListener() {
        return clickListener;
    }

    public boolean isStrikeThrough() {
        return strikeThrough;
    }

    public boolean isUnderline() {
        return underline;
    }

    public boolean isFakeBold() {
        return fakeBold;
    }

    public int getIconRes() {
        return iconRes;
    }

}
