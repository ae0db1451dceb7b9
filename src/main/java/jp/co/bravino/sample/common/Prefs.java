/*
 * Typed accessors over one preferences table named my_prefs, built on the kvs library's
 * PrefsSchema base class. Each stored value has a getter with and without a default, a setter that
 * delegates to put, and has and remove methods, all keyed by a fixed string. A process-wide
 * instance comes from get(Context), while the public constructors build separate instances.
 */
package jp.co.bravino.sample.common;

import android.content.Context;
import android.content.SharedPreferences;

@SuppressWarnings("WeakerAccess")
public final class Prefs extends com.rejasupotaro.android.kvs.PrefsSchema {

    /**
     * Preference table name; changing it points the app at an empty store and leaves existing
     * values behind.
     */
    public static final String TABLE_NAME = "my_prefs";

    /**
     * Created lazily by get and never reset, so the context passed on the first call is the one
     * used; later contexts are ignored.
     */
    private static Prefs singleton;

    public Prefs(Context context) {
        init(context, TABLE_NAME);
    }

    /**
     * Wraps an existing SharedPreferences object instead of opening the named table.
     */
    public Prefs(SharedPreferences preferences) {
        init(preferences);
    }

    public static Prefs get(Context context) {
        // Skips the lock once the instance exists.
        if (singleton != null) {
            return singleton;
        }
        synchronized (Prefs.class) {
            // Checked again inside the lock because another thread may have created the instance
            // while this one waited.
            if (singleton == null) {
                singleton = new Prefs(context);
            }
            return singleton;
        }
    }



    @SuppressWarnings("unused")
    public String getIdcode() {
        // An absent idcode reads as the empty string, so only hasIdcode tells a missing value from
        // a stored empty one.
        return getIdcode("");
    }

    /**
     * set and put do the same thing; set simply forwards to put.
     */
    public void setIdcode(String value) {
        putIdcode(value);
    }

    public void putIdcode(String value) {
        // The key string, not the method name, is what gets persisted; renaming the key would
        // orphan values already saved.
        putString("idcode", value);
    }

    public String getIdcode(String defaultValue) {
        return getString("idcode", defaultValue);
    }

    public boolean hasIdcode() {
        return has("idcode");
    }

    public void removeIdcode() {
        remove("idcode");
    }




    @SuppressWarnings("unused")
    public String getPass() {
        // Uses the same empty-string default as getIdcode.
        return getPass("");
    }

    public void setPass(String value) {
        putPass(value);
    }

    public void putPass(String value) {
        putString("pass", value);
    }

    public String getPass(String defaultValue) {
        return getString("pass", defaultValue);
    }

    public boolean hasPass() {
        return has("pass");
    }

    public void removePass() {
        remove("pass");
    }

    // Dummy Data
    @SuppressWarnings("unused")
    public String getDmyUsername() {
        return getDmyUsername("");
    }

    public void setDmyUsername(String value) {
        putDmyUsername(value);
    }

    public void putDmyUsername(String value) {
        // Dummy credentials use their own keys, so they never overwrite idcode or pass.
        putString("dmyUsername", value);
    }

    public String getDmyUsername(String defaultValue) {
        return getString("dmyUsername", defaultValue);
    }

    public boolean hasDmyUsername() {
        return has("dmyUsername");
    }

    public void removeDmyUsername() {
        remove("dmyUsername");
    }


    @SuppressWarnings("unused")
    public String getDmyPass() {
        return getDmyPass("");
    }

    public void setDmyPass(String value) {
        putDmyPass(value);
    }

    public void putDmyPass(String value) {
        putString("dmyPass", value);
    }

    public String getDmyPass(String defaultValue) {
        return getString("dmyPass", defaultValue);
    }

    public boolean hasDmyPass() {
        return has("dmyPass");
    }

    public void removeDmyPass() {
        remove("dmyPass");
    }
    // end of dummy data

    @SuppressWarnings("unused")
    public String getDeviceInfo() {
        return getDeviceInfo("");
    }

    public void setDeviceInfo(String value) {
        putDeviceInfo(value);
    }

    public void putDeviceInfo(String value) {
        // Stored under device rather than deviceInfo, so any code reading the table directly must
        // use this key.
        putString("device", value);
    }

    public String getDeviceInfo(String defaultValue) {
        return getString("device", defaultValue);
    }

    public boolean hasDeviceInfo() {
        return has("device");
    }

    public void removeDeviceInfo() {
        remove("device");
    }

    @SuppressWarnings("unused")
    public String getInputShowNum() {
        return getInputShowNum("");
    }

    public void setInputShowNum(String value) {
        putInputShowNum(value);
    }

    public void putInputShowNum(String value) {
        // Stored as a string; a caller that needs a number has to convert it.
        putString("input_show_num", value);
    }

    public String getInputShowNum(String defaultValue) {
        return getString("input_show_num", defaultValue);
    }

    public boolean hasInputShowNum() {
        return has("input_show_num");
    }

    public void removeInputShowNum() {
        remove("input_show_num");
    }

//Registered key setter/getter

    public boolean getIsRegistered(boolean defaultValue) {
        // The only boolean entry; every other entry in this class is a string.
        return getBoolean("is_registered", defaultValue);
    }

    public boolean getIsRegistered() {
        // Defaults to false, so a device that has never stored the flag counts as not registered.
        return  getIsRegistered(false);
    }

    public void setIsRegistered(boolean value) {
        putIsRegistered(value);
    }

    public void putIsRegistered(boolean value) {
        putBoolean("is_registered", value);
    }

    public boolean hasIsRegistered() {
        return has("is_registered");
    }

    public void removeIsRegistered() {
        remove("is_registered");
    }


    /**
     * tran_url, app_scheme, api_protocol, api_domain and custom_domain follow the same pattern,
     * and each reads as the empty string when missing.
     */
    public String getTran_url(String defaultValue) {
        return getString("tran_url", defaultValue);
    }
    public String getTran_url() {
        return getTran_url("");
    }

    public void setTran_url(String value) {
        putTran_url(value);
    }

    public void putTran_url(String value) {
        putString("tran_url", value);
    }

    public boolean hasTran_url() {
        return has("tran_url");
    }

    public void removeTran_url() {
        remove("tran_url");
    }

    public String getApp_scheme(String defaultValue) {
        return getString("app_scheme", defaultValue);
    }
    public String getApp_scheme() {
        return getApp_scheme("");
    }

    public void setApp_scheme(String value) {
        putApp_scheme(value);
    }

    public void putApp_scheme(String value) {
        putString("app_scheme", value);
    }

    public boolean hasApp_scheme() {
        return has("app_scheme");
    }

    public void removeApp_scheme() {
        remove("app_scheme");
    }

    /**
     * Protocol and domain are separate entries, and nothing in this class joins them.
     */
    public String getApi_protocol(String defaultValue) {
        return getString("api_protocol", defaultValue);
    }
    public String getApi_protocol() {
        return getApi_protocol("");
    }

    public void setApi_protocol(String value) {
        putApi_protocol(value);
    }

    public void putApi_protocol(String value) {
        putString("api_protocol", value);
    }

    public boolean hasApi_protocol() {
        return has("api_protocol");
    }

    public void removeApi_protocol() {
        remove("api_protocol");
    }

    public String getApi_domain(String defaultValue) {
        return getString("api_domain", defaultValue);
    }
    public String getApi_domain() {
        return getApi_domain("");
    }

    public void setApi_domain(String value) {
        putApi_domain(value);
    }

    public void putApi_domain(String value) {
        putString("api_domain", value);
    }

    public boolean hasApi_domain() {
        return has("api_domain");
    }

    public void removeApi_domain() {
        remove("api_domain");
    }

    /**
     * custom_domain is stored separately from api_domain, so setting one leaves the other
     * unchanged.
     */
    public String getCustom_domain(String defaultValue) {
        return getString("custom_domain", defaultValue);
    }
    public String getCustom_domain() {
        return getCustom_domain("");
    }

    public void setCustom_domain(String value) {
        putCustom_domain(value);
    }

    public void putCustom_domain(String value) {
        putString("custom_domain", value);
    }

    public boolean hasCustom_domain() {
        return has("custom_domain");
    }

    public void removeCustom_domain() {
        // Deletes only this key; other entries in the table are untouched.
        remove("custom_domain");
    }
}
