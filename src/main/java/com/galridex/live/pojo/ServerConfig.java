/*
 * Holds the server configuration as plain fields with getters and setters and no logic of its own.
 * It groups the API, payment, picture and site addresses, guest naming, the latest client version
 * strings, two prices and a share switch, plus two nested objects. Lottery keeps a start and an
 * end time as text, and Publish_ws keeps an authKey and a clientId.
 */
package com.galridex.live.pojo;

import com.fast.library.bean.BaseBean;

/**
 * 描述：服务器配置对象
 * <p>
 */

public class ServerConfig extends BaseBean {

    /**
     * Defaults to false when the value is never set.
     */
    private boolean androidshare;
    private String apiUri;
    /**
     * Both prices are kept as double, so fractional amounts are held and any arithmetic on them is
     * floating-point.
     */
    private double flyMessagePrice;
    private double globalHornPrice;
    private String guestName;
    private String guestNick;
    /**
     * Version values are kept as raw strings; nothing here parses or compares them.
     */
    private String latestAndroidVersion;
    private String latestMacVersion;
    private Lottery lottery;
    private String payUri;
    private String picUrl;
    private Publish_ws publish_ws;
    private String url;


    public boolean isAndroidshare() {
        return androidshare;
    }

    public String getApiUri() {
        return apiUri;
    }

    public double getFlyMessagePrice() {
        return flyMessagePrice;
    }

    public double getGlobalHornPrice() {
        return globalHornPrice;
    }

    public String getGuestName() {
        return guestName;
    }

    public String getGuestNick() {
        return guestNick;
    }

    public String getLatestAndroidVersion() {
        return latestAndroidVersion;
    }

    public String getLatestMacVersion() {
        return latestMacVersion;
    }

    public Lottery getLottery() {
        return lottery;
    }

    public String getPayUri() {
        return payUri;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Publish_ws getPublish_ws() {
        return publish_ws;
    }

    public String getUrl() {
        return url;
    }

    public void setAndroidshare(boolean androidshare) {
        this.androidshare = androidshare;
    }

    public void setApiUri(String apiUri) {
        this.apiUri = apiUri;
    }

    public void setFlyMessagePrice(double flyMessagePrice) {
        this.flyMessagePrice = flyMessagePrice;
    }

    public void setGlobalHornPrice(int globalHornPrice) {
        this.globalHornPrice = globalHornPrice;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public void setGuestNick(String guestNick) {
        this.guestNick = guestNick;
    }

    public void setLatestAndroidVersion(String latestAndroidVersion) {
        this.latestAndroidVersion = latestAndroidVersion;
    }

    public void setLatestMacVersion(String latestMacVersion) {
        this.latestMacVersion = latestMacVersion;
    }

    public void setLottery(Lottery lottery) {
        this.lottery = lottery;
    }

    public void setPayUri(String payUri) {
        this.payUri = payUri;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPublish_ws(Publish_ws publish_ws) {
        this.publish_ws = publish_ws;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lottery has no accessors and its fields are private, so starttime and endtime can be set or
     * read only through reflection.
     */
    public static class Lottery {
        /**
         * starttime : 00:00
         * endtime : 00:00
         */

        private String starttime;
        private String endtime;

    }

    /**
     * Unlike Lottery, Publish_ws exposes both of its strings through getters and setters.
     */
    public static class Publish_ws {

        private String authKey;
        private String clientId;


        public String getAuthKey() {
            return authKey;
        }

        public String getClientId() {
            return clientId;
        }

        public void setAuthKey(String authKey) {
            this.authKey = authKey;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }
    }
}
