// Stand-in for Umeng push's com.umeng.message.tag.TagManager: no push server is reached, so no tag
// is ever registered; each call is written to the debug log (tag "TagManager") and the callback is
// told it did not succeed.
package com.umeng.message.tag;

import android.util.Log;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public void add(TCallBack callBack, String... tags) {
        Log.d("TagManager", "add " + Arrays.toString(tags) + ": no push server");
        callBack.onMessage(false, new ITagManager.Result());
    }
}
