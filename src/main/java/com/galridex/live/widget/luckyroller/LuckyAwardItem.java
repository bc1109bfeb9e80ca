/*
 * Holds the data for one wheel slice: background color, label text and icon bitmap, plus text
 * style constants read by LuckyRollerView.
 */
package com.galridex.live.widget.luckyroller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fast.library.FastApp;

public class LuckyAwardItem {

    public static final int FFEFBE = 0xFFFFEFBE;
    public static final int FFBE04 = 0xFFFFBE04;

    public static final int TEXT_COLOR = 0xFFFF0000;
    public static final int TEXT_SIZE = 14;

    public String awardText;
    public Bitmap awardImg;
    public int panColor;

    public LuckyAwardItem(int panColor, String awardText, int awardImg) {
        this.awardText = awardText;
        this.panColor = panColor;
        // Decodes eagerly through the application context, so items can only be created once that
        // context is available.
        this.awardImg = BitmapFactory.decodeResource(FastApp.getContext().getResources(), awardImg);
    }

}
