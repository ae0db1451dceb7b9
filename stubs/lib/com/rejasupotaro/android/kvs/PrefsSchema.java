/*
 * Stand-in for the kvs-schema library (not served by the registry): a key-value schema backed by
 * SharedPreferences, with the members that the app's Prefs calls.
 */
package com.rejasupotaro.android.kvs;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsSchema {

    private SharedPreferences prefs;

    public void init(Context context, String tableName) {
        prefs = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
    }

    public void init(SharedPreferences preferences) {
        prefs = preferences;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean has(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
