/*
 * Holds the slide duration for every barrage: 15 seconds, in milliseconds.
 */
package com.galridex.live.widget.barrage;

public class BarrageConfig {

    /** 弹幕动画执行时间 */
    public static long DURATION = 15 * 1000;

}
