/*
 * Holds app-wide constants: result and error codes, the notification title, polling and wait
 * timings in seconds, and the permissions the app requires.
 */
package jp.co.bravino.sample.common;

import jp.co.bravino.sample.MyApplication;
import jp.co.bravino.sample.R;

public class BaseConst {

    public static final int ERROR_CODE_SUCCESS = 0;
    /**
     * The same value, -255, marks the not-initialized state both as an error code and as a result
     * code.
     */
    public static final int ERROR_CODE_NOT_INITIALIZED = -255;

    public static final int RESULT_FAILURE = -1;
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_NOT_INITIALIZED = -255;

    /**
     * Evaluated when the class is first loaded, so the application instance must already exist at
     * that point.
     */
    public static final String SOFTPHONE_NOTIFICATION_CONTENT_TITLE = MyApplication.Companion.getInstance().getString(R.string.app_name);

    // Wait timer values in sec
    public static int DMY_POLLING_SEC_FOR_CHECK_INCOMING = 5;
    /**
     * These timings are not final, so any code can change them at runtime.
     */
    public static int DMY_MAX_WAIT_SEC_UNTIL_TALK =10;
    public static int PROG_POLLING_SEC_FOR_CHECK_INCOMING = 5;
    public static int PROG_MAX_WAIT_SEC_UNTIL_TALK =10;

    public final static String[] MANDATORY_PERMISSIONS = {
            "android.permission.RECORD_AUDIO",
            "android.permission.CALL_PHONE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.INTERNET"
    };

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private BaseConst() {
        // no-op
    }
}
