/*
 * Orders channels by follower count, largest first.
 */
package com.galridex.live.comparator;

import com.galridex.live.pojo.Channel;

import java.util.Comparator;

/**
 * 搜索结果按关注人数从多到少排序
 */
public class SearchFollowComparator implements Comparator<Channel> {

    @Override
    public int compare(Channel lhs, Channel rhs) {
        // Arguments are swapped for descending order: lhs 5 and rhs 30 give a positive result, so
        // 30 sorts before 5.
        return Integer.compare(rhs.getFollows(), lhs.getFollows());
    }
}
