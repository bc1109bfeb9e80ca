// Stand-in for the Pgyer SDK's com.pgyersdk.update.UpdateManagerListener (not served by any
// registry): the answer of an update check. The result string is the check's JSON,
// {"code": 0, "data": {"versionCode": "2", "downloadURL": "http://...", ...}}.
package com.pgyersdk.update;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    /**
     * The version in a check result; null when the result can't be read.
     */
    public static AppBean getAppBeanFromString(String result) {
        try {
            JSONObject data = new JSONObject(result).getJSONObject("data");
            AppBean appBean = new AppBean();
            appBean.setVersionCode(data.getString("versionCode"));
            appBean.setDownloadURL(data.getString("downloadURL"));
            return appBean;
        } catch (JSONException e) {
            return null;
        }
    }
}
