package jp.co.bravino.eslib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device and app version facts sent with every API request.
 */
public final class EsBuildUtil {

    private EsBuildUtil() {
    }

    /** The OS name given by the caller followed by the release, e.g. "android15". */
    public static String getAndroidOsVersion(String prefix) {
        return prefix + Build.VERSION.RELEASE;
    }

    /** The installed versionCode, or 0 when the package can't be read. */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The installed versionName, or "" when the package can't be read. */
    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Maker and model, e.g. "Google Pixel 8". */
    public static String getAndroidDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
