/*
 * Gift-count label with a glow drawn as a zero-offset text shadow; startAnimation(int, Animation)
 * sets the text to "x" plus the count and then runs the given animation.
 */
package com.galridex.live.manager.gift;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 礼物数量：文字带一圈外发光，每次连送时显示"x数量"并播放缩放动画
 */
public class MagicTextView extends TextView {

    private static final int GLOW_COLOR = Color.parseColor("#ff4383");

    public MagicTextView(Context context) {
        this(context, null);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius is 3dp converted to pixels (density 2 gives 6px); both offsets are zero, so
        // the glow spreads evenly on every side.
        setShadowLayer(3 * getResources().getDisplayMetrics().density, 0, 0, GLOW_COLOR);
    }

    /**
     * 显示礼物数量并播放动画
     */
    public void startAnimation(int giftNum, Animation animation) {
        setText("x" + giftNum);
        // Resolves to View.startAnimation(Animation), not to this method.
        startAnimation(animation);
    }
}
