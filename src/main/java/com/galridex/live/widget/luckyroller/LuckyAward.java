/*
 * Defines the concrete award used by the lucky roller: a wheel slice plus an award type, and a
 * factory that builds a fixed ten-slice list. The list alternates money and experience entries, so
 * slice colors alternate between the two pan color constants. Its order is the index order that
 * LuckyRoller.luckyStart uses to pick the winning slice.
 */
package com.galridex.live.widget.luckyroller;

import com.galridex.live.R;

import java.util.ArrayList;

/**
 * 包含金额与经验两种卡券, 根据awardType进行类型区分
 */
public class LuckyAward extends LuckyAwardItem {

    /**
     * Holds a LuckyAwardType value; that annotation has source retention, so any int is accepted
     * at runtime.
     */
    public int awardType;

    public LuckyAward(int panColor, String awardText, int awardImg, @LuckyAwardType int awardType) {
        super(panColor, awardText, awardImg);
        this.awardType = awardType;
    }

    /**
     * Each call builds new items, and each constructor decodes its image resource, so every call
     * decodes ten bitmaps again.
     */
    public static ArrayList<LuckyAward> createAwards() {

        LuckyAward item1 = new LuckyAward(FFEFBE, "100000", R.drawable.lucky_award_money, LuckyAwardType.MONEY);
        LuckyAward item2 = new LuckyAward(FFBE04, "500", R.drawable.lucky_award_quan1, LuckyAwardType.EXPERIENCE);
        LuckyAward item3 = new LuckyAward(FFEFBE, "10", R.drawable.lucky_award_money, LuckyAwardType.MONEY);
        LuckyAward item4 = new LuckyAward(FFBE04, "1000", R.drawable.lucky_award_quan2, LuckyAwardType.EXPERIENCE);
        LuckyAward item5 = new LuckyAward(FFEFBE, "100", R.drawable.lucky_award_money, LuckyAwardType.MONEY);
        LuckyAward item6 = new LuckyAward(FFBE04, "5000", R.drawable.lucky_award_quan3, LuckyAwardType.EXPERIENCE);
        LuckyAward item7 = new LuckyAward(FFEFBE, "1000", R.drawable.lucky_award_money, LuckyAwardType.MONEY);
        LuckyAward item8 = new LuckyAward(FFBE04, "10000", R.drawable.lucky_award_quan4, LuckyAwardType.EXPERIENCE);
        LuckyAward item9 = new LuckyAward(FFEFBE, "10000", R.drawable.lucky_award_money, LuckyAwardType.MONEY);
        LuckyAward item10 = new LuckyAward(FFBE04, "100000", R.drawable.lucky_award_quan5, LuckyAwardType.EXPERIENCE);

        // Insertion order is slice order on the wheel: index 0 is item1, drawn centered at the top
        // before rotation.
        ArrayList<LuckyAward> boadItems = new ArrayList<>();
        boadItems.add(item1); boadItems.add(item2);
        boadItems.add(item3); boadItems.add(item4);
        boadItems.add(item5); boadItems.add(item6);
        boadItems.add(item7); boadItems.add(item8);
        boadItems.add(item9); boadItems.add(item10);

        return boadItems;
    }

}
