/*
 * Wraps one private SharedPreferences file. Its typed getters fall back to the caller's default,
 * and its setters write through apply(). Every instance opens the same file by name, so a value
 * written through one instance can be read through another.
 */
package com.prilatec.sdk.userinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own shared preferences.
 */
public class SPUtil {
    private static final String PREF_NAME = "BidmadPreferences";
    private final SharedPreferences pref;

    public SPUtil(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getData(String key, String defValue) {
        return pref.getString(key, defValue);
    }

    public int getData(String key, int defValue) {
        return pref.getInt(key, defValue);
    }

    public long getData(String key, long defValue) {
        return pref.getLong(key, defValue);
    }

    /**
     * apply() returns before the write reaches disk, but later reads through any instance see the
     * new value at once.
     */
    public void setData(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public void setData(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public void setData(String key, long value) {
        pref.edit().putLong(key, value).apply();
    }
}
