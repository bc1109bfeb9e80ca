package com.pridelix.StreamPusher.settings;

import com.pridelix.StreamPusher.PreviewSize;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders preview sizes by their width/height ratio from the map, smallest ratio first. Sizes with
 * the same ratio are ordered by area, then by width, so a TreeMap keeps every distinct size.
 */
final class AspectRatioComparator implements Comparator<PreviewSize> {
    private final Map<PreviewSize, Float> ratios;

    AspectRatioComparator(Map<PreviewSize, Float> ratios) {
        this.ratios = ratios;
    }

    @Override
    public int compare(PreviewSize a, PreviewSize b) {
        int byRatio = Float.compare(ratios.get(a), ratios.get(b));
        if (byRatio != 0) {
            return byRatio;
        }
        int byArea = Integer.compare(a.width * a.height, b.width * b.height);
        if (byArea != 0) {
            return byArea;
        }
        return Integer.compare(a.width, b.width);
    }
}
