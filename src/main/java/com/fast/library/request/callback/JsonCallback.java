/*
 * Adds an abstract hook to string callbacks for receiving a parsed JSONObject.
 */
package com.fast.library.request.callback;

import org.json.JSONObject;

/**
 * json回调
 */
@Deprecated
public abstract class JsonCallback extends StringCallback {
    public abstract void onJsonResponse(JSONObject jsonObject);
}
