// Stand-in for the Pgyer SDK's com.pgyersdk.javabean.AppBean (not served by any registry): the
// newest version an update check found.
package com.pgyersdk.javabean;

public class AppBean {

    private String versionCode;
    private String downloadURL;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
