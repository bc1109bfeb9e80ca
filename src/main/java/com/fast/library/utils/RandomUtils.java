/*
 * Draws bounded random ints from one Random shared by every call; nextInt throws
 * IllegalArgumentException when bound is zero or negative.
 */
package com.fast.library.utils;

import java.util.Random;

/**
 * 随机数
 */
public final class RandomUtils {

    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /**
     * [0, bound) 之间的随机整数
     */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
