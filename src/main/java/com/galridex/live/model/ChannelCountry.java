/*
 * Country of a channel's host: the flag image address and the Chinese country name, read through
 * getters only.
 */
package com.galridex.live.model;

/**
 * 频道主播所在的国家：国旗图片地址和中文国名。
 */
public class ChannelCountry {

    /**
     * countryImageUrl
     */
    private String countryImageUrl;
    /**
     * countryNameCN
     */
    private String countryNameCN;

    public String getCountryImageUrl() {
        return countryImageUrl;
    }

    public String getCountryNameCN() {
        return countryNameCN;
    }
}
