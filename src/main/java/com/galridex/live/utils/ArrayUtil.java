/*
 * Splits a list into consecutive groups of a fixed size, with the last group holding whatever
 * remains.
 */
package com.galridex.live.utils;

import java.util.ArrayList;

/**
 * 集合工具类
 */
public class ArrayUtil {


    /**
     * 切分组合
     *
     * @param orig     原始集合
     * @param groupNum 每组元素个数
     * @return 分割后的对象
     */
    public static <T> ArrayList<ArrayList<T>> splitArrays(ArrayList<T> orig, int groupNum) {
        // Returns null rather than an empty list for a null list or a group size below 1.
        if (orig == null || groupNum < 1) {
            return null;
        }

        int groupLeng, listSize;
        listSize = orig.size();
        // This is a ceiling division. For example, 7 items in groups of 3 give 3 groups: [0-2],
        // [3-5] and [6]. An empty list gives no groups.
        groupLeng = (listSize % groupNum == 0) ? (listSize / groupNum) : (listSize / groupNum + 1);
        ArrayList<ArrayList<T>> listArray = new ArrayList<>();
        int start;
        for (int i = 0; i < groupLeng; i++) {
            ArrayList<T> list = new ArrayList<>();
            start = i * groupNum;
            // The start < listSize check cuts the last group short. The groups hold the same
            // element references as orig.
            for (int j = 0; j < groupNum && start < listSize; j++, start++) {
                list.add(orig.get(start));
            }
            listArray.add(list);
        }
        return listArray;
    }
}
