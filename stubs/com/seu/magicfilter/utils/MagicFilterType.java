// Stand-in for the camera filter types of yasea's bundled magicfilter
// (com.seu.magicfilter.utils.MagicFilterType), not served by any registry: the ones the app picks.
package com.seu.magicfilter.utils;

public enum MagicFilterType {
    NONE,
    BEAUTY
}
