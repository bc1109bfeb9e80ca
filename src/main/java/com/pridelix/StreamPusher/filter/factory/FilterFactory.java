package com.pridelix.StreamPusher.filter.factory;

import android.content.Context;

import com.pridelix.StreamPusher.filter.base.BaseFilter;

/*
 * 渲染替身 (stand-in for the factory of the GL beauty and colour filters).
 * The filters are GL shader programs and none is part of this build, so every type gives null and
 * FilterRenderer draws the picture unfiltered.
 */
public final class FilterFactory {

    private FilterFactory() {
    }

    /**
     * type is the SPManager.FilterType ordinal (0 NONE, 1 BEAUTYG, 2 BEAUTYB, 3 SKINWHITEN,
     * 4 BEAUTYSKINWHITEN, 5 ANTIQUE, 6 NOSTALGIA). Returns null for no filter.
     */
    public static BaseFilter createFilter(int type, Context context) {
        return null;
    }
}
