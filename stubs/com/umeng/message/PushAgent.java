// Stand-in for Umeng push's com.umeng.message.PushAgent, the push client: no push server is
// reached; it only hands out the tag manager.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {

    private static PushAgent sInstance;

    private final TagManager mTagManager = new TagManager();

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public TagManager getTagManager() {
        return mTagManager;
    }
}
