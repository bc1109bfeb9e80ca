// Stand-in for the Tencent LiteAV player's com.tencent.rtmp.TXLivePlayConfig (not served in a form
// this host can run): the player's cache settings, in seconds.
package com.tencent.rtmp;

public class TXLivePlayConfig {

    private boolean autoAdjustCacheTime = true;
    private float cacheTime = 5;
    private float maxAutoAdjustCacheTime = 5;
    private float minAutoAdjustCacheTime = 1;

    public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) {
        this.autoAdjustCacheTime = autoAdjustCacheTime;
    }

    public void setCacheTime(float cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setMaxAutoAdjustCacheTime(float maxAutoAdjustCacheTime) {
        this.maxAutoAdjustCacheTime = maxAutoAdjustCacheTime;
    }

    public void setMinAutoAdjustCacheTime(float minAutoAdjustCacheTime) {
        this.minAutoAdjustCacheTime = minAutoAdjustCacheTime;
    }
}
