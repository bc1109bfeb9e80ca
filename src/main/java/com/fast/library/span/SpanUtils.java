/*
 * Renders a list of SpanItems into one TextView as a single spannable text. Icon items become
 * CenteredImageSpans over a placeholder word. Text items get an AbsoluteSizeSpan and a LinkSpan.
 * The TextView is then switched to LinkMovementMethod so that the LinkSpans receive clicks. The
 * items are changed along the way: icon items get their text replaced, and text items with color 0
 * get the TextView's color written in. The TextView is only changed when at least one segment was
 * built; otherwise its old text stays.
 */
package com.fast.library.span;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.fast.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * span设置工具类
 */
public class SpanUtils {
    private static float scaledDensity = 0f;

    /**
     * 设置点击事件
     */
    private static void setClickSpan(SpannableString spannableStr, SpanItem item,
            int index) {
        // The link covers the whole segment, so a click anywhere on it reports this item.
        LinkSpan mLinkSpan = new LinkSpan(item, index);
        spannableStr.setSpan(mLinkSpan, 0, item.getText().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 设置spanBean
     */
    public static void setSpans(TextView msgTv, List<SpanItem> list) {
        if (msgTv != null) {
            scaledDensity = msgTv.getContext().getResources().getDisplayMetrics().scaledDensity;
            SpannableStringBuilder spannableStrBuilder = new SpannableStringBuilder();
            // The varargs overload passes only non-empty input, but a null or empty list still
            // reaches this check from direct callers.
            if (isNotEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    SpanItem item = list.get(i);
                    if (item != null) {
                        //是否是图标
                        if (item.getIconRes() > 0) {
                            // The item itself is changed. The image span covers every character of
                            // the placeholder, so the word is not shown. Icon segments get no
                            // LinkSpan and so do not react to clicks.
                            item.setText("icon");
                            SpannableString spannableStr = new SpannableString(item.getText());
                            //图片设置
                            CenteredImageSpan imageSpan = new CenteredImageSpan(msgTv.getContext(),
                                    item.getIconRes());
                            spannableStr.setSpan(imageSpan, 0, item.getText().length(),
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableStrBuilder.append(spannableStr);
                        } else {
                            // Items with null or empty text are dropped, but the index i still
                            // counts them, so click positions match the caller's list indices.
                            if (item.getText() != null && !TextUtils.isEmpty(
                                    item.getText().toString())) {
                                SpannableString spannableStr = new SpannableString(item.getText());
                                //设置字体大小
                                float textSize = item.getSize();

                                if (textSize != 0f) {
                                    textSize = UIUtils.dp2px(textSize);
                                } else {
                                    //使用父控件的Size
                                    textSize = msgTv.getTextSize();
                                }
                                AbsoluteSizeSpan span =
                                        new AbsoluteSizeSpan((int) textSize);
                                spannableStr.setSpan(span, 0, item.getText().length(),
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                //设置字体颜色
                                if (item.getTextColor() == 0) {
                                    // Writes the TextView's color into the item so that
                                    // LinkSpan.updateDrawState does not paint with 0, which is
                                    // fully transparent.
                                    item.setTextColor(msgTv.getCurrentTextColor());
                                }
                                //点击事件设置
                                setClickSpan(spannableStr, item, i);
                                spannableStrBuilder.append(spannableStr);
                            }
                        }
                    }
                }
            }
            // When nothing was built, the TextView keeps its previous text and settings.
            if (spannableStrBuilder.length() > 0) {
                //去除高亮背景
                msgTv.setHighlightColor(Color.TRANSPARENT);
                msgTv.setClickable(true);
                // ClickableSpans only get click events when the TextView uses a
                // LinkMovementMethod. The transparent highlight set above hides the pressed
                // background.
                msgTv.setMovementMethod(LinkMovementMethod.getInstance());
                msgTv.setText(spannableStrBuilder);
            }
        }
    }

    /**
     * 设置 Span 列表
     *
     * @param msgTv        TextView
     * @param spanBeanList Span列表
     */
    public static void setSpans(TextView msgTv, SpanItem... spanBeanList) {
        //设置span
        if (spanBeanList.length > 0) {
            // Copies the varargs into a list. With no arguments the method returns without
            // touching the TextView.
            List<SpanItem> itemList = new ArrayList<>();
            for (int i = 0; i < spanBeanList.length; i++) {
                itemList.add(spanBeanList[i]);
            }
            setSpans(msgTv, itemList);
        }
    }

    /**
     * List 是否为空
     *
     * @param list List
     *
     * @return true是，false否
     */
    private static boolean isNotEmpty(List<SpanItem> list) {
        return list != null && !list.isEmpty();
    }
}
