/*
 * Forwards the phone's call-state changes to a delegate as idle, off-hook or ringing callbacks. On
 * API 31 and above it registers a TelephonyCallback on the main executor, below that it registers
 * the PhoneStateListener through TelephonyManager.listen, and both routes end in
 * myCallStateChanged. Calls go constructor, then setCallInterruptionListener, then unsetListener,
 * which clears the context, so an instance cannot be registered again afterwards.
 */
package org.bradarex.apprtc;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import timber.log.Timber;

public class WebRTCCallInterruptionListener {

    private Context context;
    private WebRTCCallInterruptionDelegate delegate;
    /**
     * A TelephonyCallback on API 31 and above, otherwise null; typed Object so the field's
     * declared type names no API 31 class.
     */
    private Object callStateListener;

    /**
     * Used only below API 31; the state is passed on as-is, while the number is only logged.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);

            Timber.i("PhoneStateListener# onCallStateChanged state=" + state + ", number=" + phoneNumber);

            myCallStateChanged(state);
        }
    };

    /**
     * Each delegate call is null-checked because the delegate is unset before registration and
     * cleared by unsetListener; states other than the three are only logged.
     */
    private void myCallStateChanged(int state) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: //待ち受け中
                if (delegate != null) {
                    delegate.onCallStateIdle();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Timber.i("onCallStateOffHook");
                if (delegate != null) {
                    delegate.onCallStateOffHook();
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING: //着信時
                Timber.i("onCallStateRinging");
                if (delegate != null) {
                    delegate.onCallStateRinging();
                }
                break;
            default:
                Timber.i("CALL_OTHER");
                break;
        }
    }

    //コンストラクタ
    public WebRTCCallInterruptionListener(Context context) {
        this.context = context;
        // Created once so the same callback object can later be unregistered.
        callStateListener = makeCallStateListener();
    }

    // API 31 以上では TelephonyCallback を使用する
    private Object makeCallStateListener(){
        // The local class calls back into myCallStateChanged of this instance.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            class MyPhoneStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
                @Override
                public void onCallStateChanged(int state) {
                    Timber.i("TelephonyCallback# onCallStateChanged state=" + state);
                    myCallStateChanged(state);
                }
            }
            return new MyPhoneStateListener();
        }else{
            return null;
        }
    }

    //リスナーを登録
    public void setCallInterruptionListener(WebRTCCallInterruptionDelegate delegate) {

        // The delegate is stored before registering, so a callback delivered right after
        // registration already finds it.
        this.delegate = delegate;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (callStateListener != null && callStateListener instanceof TelephonyCallback) {
                // getMainExecutor() makes the callbacks run on the main thread.
                telephonyManager.registerTelephonyCallback(
                        context.getMainExecutor(),
                        (TelephonyCallback)callStateListener);
            }
        } else {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    //リスナーを解除
    public void unsetListener(){
        // Unregisters the same object that was registered; afterwards the listener, context and
        // delegate are dropped, so a late callback finds no delegate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (callStateListener != null && callStateListener instanceof TelephonyCallback) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.unregisterTelephonyCallback((TelephonyCallback) callStateListener);
            }
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneStateListener = null;
        context = null;
        delegate = null;
    }
}
