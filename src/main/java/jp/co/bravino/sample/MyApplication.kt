/*
 * Sets up the process-wide application object. It publishes itself through the companion's
 * instance field, then configures logging, image loading, Firebase and WebRTC logging. After that
 * it starts watching device-token updates and saves the push token. Rx subscriptions made here are
 * gathered in one CompositeSubscription, which onTerminate disposes. The instance must be stored
 * before anything calls AppApiHelper, because the API helpers read their Context from
 * getInstance().
 */
package jp.co.bravino.sample

import android.content.Context

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.google.firebase.FirebaseApp
import com.squareup.picasso.Picasso

import java.util.EnumSet

import jp.co.bravino.sample.api.AppApiHelper
import jp.co.bravino.sample.common.ReleaseTree
import jp.co.bravino.sample.service.EsFirebaseMessagingService

import org.webrtc.Logging

import rx.Subscription
import rx.subscriptions.CompositeSubscription

import timber.log.Timber

class MyApplication: MultiDexApplication() {

    private var subscription: CompositeSubscription? = null

    companion object {
        /**
         * onCreate replaces this value with the running application object, and callers such as
         * AppApiHelper depend on that having happened.
         */
        @JvmField var instance: MyApplication = MyApplication()
        fun getInstance(): MyApplication {
            return instance
        }
    }

    /**
     * Subscribes to the repository's device-token stream. The error handler calls this method
     * again, so each failure adds a new subscription to the same composite.
     */
    fun startMonitorDeviceToken() {
        subscribe(
                AppApiHelper.getAppApiRepository().onUpdateDeviceTokenVariable().asObservable()
                    .subscribe(
                            { b ->
                                Timber.i("update token $b")
                            },
                            { throwable ->
                                // restart monitoring after a failure
                                Timber.w("cannnot update token $throwable")
                                startMonitorDeviceToken()
                            }
                    )
        )
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installs the secondary dex files so that classes outside the main dex can load before
        // onCreate runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Must run before startMonitorDeviceToken, which builds the repository through
        // AppApiHelper using getInstance() as its context.
        instance = this
        initAll()

        startMonitorDeviceToken()
        EsFirebaseMessagingService.saveToken()
    }

    override fun onTerminate() {
        super.onTerminate()
        unsubscribe()
    }

    private fun initAll() {
        // Timber
        Timber.plant(ReleaseTree())

        // Picasso
        Picasso.with(this).setIndicatorsEnabled(false)

        // Firebase
        FirebaseApp.initializeApp(this)

        // Turns off both WebRTC native tracing and its debug-output logging.
        Logging.enableTracing("logcat:", EnumSet.of(Logging.TraceLevel.TRACE_NONE))
        Logging.enableLogToDebugOutput(Logging.Severity.LS_NONE)
        Timber.i(".")
    }

    /**
     * Creates the composite lazily, so subscriptions made after unsubscribe() go into a new
     * composite.
     */
    private fun subscribe(s: Subscription) {
        if (subscription == null) {
            subscription = CompositeSubscription()
        }
        subscription?.add(s)
    }
    private fun unsubscribe() {
        if (subscription != null) {
            subscription?.unsubscribe()
            subscription = null
        }
    }

    fun isUnitTesting(): Boolean {
        return false
    }
}
