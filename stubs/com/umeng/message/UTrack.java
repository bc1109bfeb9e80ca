// Stand-in for Umeng push's com.umeng.message.UTrack, the push-statistics reporter: nothing is
// sent anywhere, the calls are only written to the debug log (tag "UTrack").
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack sInstance;

    public static synchronized UTrack getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UTrack();
        }
        return sInstance;
    }

    public void trackMsgClick(UMessage msg) {
        Log.d("UTrack", "message click: " + msg.title);
    }
}
