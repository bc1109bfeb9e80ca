/*
 * Source-retained int constants marking whether an award is money or experience.
 */
package com.galridex.live.widget.luckyroller;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LuckyAwardType {
    int MONEY = 0;
    int EXPERIENCE = 1;
}
