/*
 * Orders channels by online user count, largest first, comparing the counts as numbers.
 */
package com.galridex.live.comparator;

import com.fast.library.utils.NumberUtils;
import com.galridex.live.pojo.Channel;

import java.util.Comparator;

/**
 * 搜索结果按在线人数从多到少排序
 */
public class SearchPersonComparator implements Comparator<Channel> {

    @Override
    public int compare(Channel lhs, Channel rhs) {
        // Online counts are strings, parsed so "12" sorts before "3"; unparsable or empty counts
        // become 0 and sort last.
        return Integer.compare(NumberUtils.toInt(rhs.getOnlineUsers()), NumberUtils.toInt(lhs.getOnlineUsers()));
    }
}
