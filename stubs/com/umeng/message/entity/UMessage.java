// Stand-in for Umeng push's com.umeng.message.entity.UMessage: one push message, read from the
// message JSON ({"body": {"ticker", "title", "text", "custom", ...}, ...}). Missing fields are "".
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String ticker;
    public String title;
    public String text;
    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.getJSONObject("body");
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
    }
}
