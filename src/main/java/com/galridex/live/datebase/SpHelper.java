/*
 * Thin wrapper over one private SharedPreferences file. Each write uses its own editor with
 * apply(), which saves asynchronously, and reads take defaults from the caller.
 */
package com.galridex.live.datebase;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，XxSp.getSp() 返回它
 */
public class SpHelper {

    private SharedPreferences mSp;

    public SpHelper(Context context, String name) {
        mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // Each put opens a separate editor, so several puts are not saved as one atomic change.
        mSp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    /**
     * 没有保存过时返回null
     */
    public String getString(String key) {
        return mSp.getString(key, null);
    }

    public boolean getBoolean(String key, boolean def) {
        return mSp.getBoolean(key, def);
    }

    public long getLong(String key, long def) {
        return mSp.getLong(key, def);
    }

    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }
}
