/*
 * Checks ArrayUtil.splitArrays paging with ten items in pages of 8, an empty list, and a page size
 * of zero.
 */
package com.galridex.live.utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The gift panel shows the gifts in pages of 8 through ArrayUtil.splitArrays. */
public class ArrayUtilTest {

    @Test
    public void splitsIntoFullPagesAndARemainder() {
        ArrayList<Integer> gifts = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            gifts.add(i);
        }
        ArrayList<ArrayList<Integer>> pages = ArrayUtil.splitArrays(gifts, 8);
        assertEquals(2, pages.size());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), pages.get(0));
        // The last page holds only the remainder, 10 - 8 = 2 items, and is not padded.
        assertEquals(Arrays.asList(9, 10), pages.get(1));
        assertEquals(0, ArrayUtil.splitArrays(new ArrayList<Integer>(), 8).size());
        // A page size of 0 gives null, not an empty list.
        assertNull(ArrayUtil.splitArrays(gifts, 0));
    }
}
