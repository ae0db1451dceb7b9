package jp.co.bravino.sample

import android.app.Activity
import android.app.Service
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import jp.co.bravino.sample.api.AppApiHelper
import jp.co.bravino.sample.api.LoggerApiClient
import jp.co.bravino.sample.view.activity.SplashActivity
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Drives the app inside Robolectric as a user's device would: launches the launcher activity,
 * lets both the real worker threads and the main looper run, and opens each activity that the app
 * starts. Used by the start command (StartApp) and by the tests.
 */
class AppRunner {

    /** Created on first use, so that seedHost can run before the host creates MyApplication. */
    val app by lazy {
        RuntimeEnvironment.getApplication().also {
            // The phone sits on its lock screen, as when a call rings (Robolectric's keyguard calls
            // back a null dismiss callback only when unlocked).
            shadowOf(it.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
            // -Dapp.log=true prints the app's log lines.
            if (System.getProperty("app.log") == "true") timber.log.Timber.plant(object : timber.log.Timber.DebugTree() {
                override fun log(priority: Int, tag: String?, message: String, t: Throwable?) = println("$tag: $message ${t ?: ""}")
            })
        }
    }
    val activities = mutableListOf<Activity>()

    /** The activities the app started that are still alive; one that finishes is destroyed, as Android would. */
    private val alive = mutableListOf<ActivityController<out Activity>>()

    /** Every activity intent the app started, its own screens and others (browser, settings). */
    val started = mutableListOf<Intent>()

    /** Every service intent the app started. */
    val services = mutableListOf<Intent>()

    /** The app's own services that run, created as Android would from the intents above. */
    val running = mutableMapOf<String, ServiceController<out Service>>()
    private var startId = 0

    val top: Activity get() = activities.last { !it.isFinishing }

    /** Launches SplashActivity as the launcher would, optionally with a URL as the intent's data. */
    fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): Activity {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val controller = Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        alive += controller
        activities += controller.get()
        return controller.get()
    }

    /** Runs the app for about [millis] ms of both real and looper time, opening started activities. */
    fun run(millis: Long = 1500) {
        val until = System.currentTimeMillis() + millis
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            openStartedActivities()
        } while (System.currentTimeMillis() < until)
    }

    /** Runs until [done] holds or [millis] ms pass; returns whether it held. */
    fun runUntil(millis: Long = 10000, done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < until) {
            if (done()) return true
            run(50)
        }
        return done()
    }

    private fun openStartedActivities() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            // Robolectric lists bindService intents here too; the app's bind intents carry no extras.
            if (intent.extras == null) continue
            services += intent
            val name = intent.component?.className ?: continue
            if (!name.startsWith("jp.co.bravino.sample.")) continue
            val controller = running.getOrPut(name) {
                Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), intent).create().also {
                    shadowOf(app).setComponentNameAndServiceForBindService(intent.component, it.get().onBind(intent))
                }
            }
            controller.withIntent(intent).startCommand(0, ++startId)
        }
        while (true) {
            val intent = shadowOf(app).nextStoppedService ?: break
            running.remove(intent.component?.className)?.destroy()
        }
        running.entries.removeAll { (_, controller) ->
            shadowOf(controller.get()).isStoppedBySelf.also { if (it) controller.destroy() }
        }
        alive.removeAll { controller -> controller.get().isFinishing.also { if (it) controller.pause().stop().destroy() } }
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return
            started += intent
            val name = intent.component?.className ?: continue
            if (!name.startsWith("jp.co.bravino.sample.")) continue
            val cls = Class.forName(name).asSubclass(Activity::class.java)
            val controller = Robolectric.buildActivity(cls, intent).setup()
            alive += controller
            activities += controller.get()
        }
    }

    /** Answers the app's last permission request as the user would. */
    fun answerPermissions(activity: Activity, granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        val results = IntArray(request.requestedPermissions.size) {
            if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
    }

    /** Taps a button of the dialog on screen (DialogInterface.BUTTON_POSITIVE and so on). */
    fun tapDialog(which: Int = android.content.DialogInterface.BUTTON_POSITIVE) {
        (dialog() as androidx.appcompat.app.AlertDialog).getButton(which).performClick()
        run(100)
    }

    /** The texts of the dialog on screen, or empty. */
    fun dialogTexts(): List<String> = texts(dialog()?.window?.decorView)

    /** Grants every permission the manifest asks for, as a user answering the dialogs would. */
    fun grantAll() {
        shadowOf(app).grantPermissions(*app.packageManager
            .getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The visible texts of a view tree, in drawing order. */
    fun texts(root: View?): List<String> {
        if (root == null || root.visibility != View.VISIBLE) return emptyList()
        val out = mutableListOf<String>()
        if (root is TextView && root.text.isNotEmpty()) out += root.text.toString()
        if (root is ViewGroup) for (i in 0 until root.childCount) out += texts(root.getChildAt(i))
        return out
    }

    /** What a person would see: the top activity, its texts, any dialog and the last toast. */
    fun describe(): String {
        val activity = top
        val lines = mutableListOf("activity: ${activity.javaClass.simpleName}")
        lines += "texts: " + texts(activity.window.decorView).joinToString(" | ")
        dialog()?.let { lines += "dialog: " + texts(it.window?.decorView).joinToString(" | ") }
        ShadowToast.getTextOfLatestToast()?.let { lines += "toast: $it" }
        return lines.joinToString("\n")
    }

    /** Draws the top activity, with any dialog over it, into a PNG file. */
    fun screenshot(file: File) {
        val decor = top.window.decorView
        val width = decor.width.coerceAtLeast(1)
        val height = decor.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        decor.draw(canvas)
        dialog()?.window?.decorView?.let { d ->
            canvas.drawColor(0x80000000.toInt())
            canvas.save()
            canvas.translate(((width - d.width) / 2).toFloat(), ((height - d.height) / 2).toFloat())
            d.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        /**
         * Leaves the host choice of the debug screen (a custom host on this machine) in the app's
         * preferences before MyApplication starts, as a saved choice is there on the next launch.
         * Needs @LazyApplication(ON), so that the application is not created yet. The logger's
         * base URL is fixed in AppApiHelper, so its client is pointed at the same host here, before
         * MyApplication plants the ReleaseTree that takes it.
         */
        fun seedHost(extra: Map<String, Any> = emptyMap(), domain: String = "127.0.0.1", apiPort: Int = 18080) {
            AppApiHelper::class.java.getDeclaredField("_loggerApiClient").apply { isAccessible = true }.set(null,
                LoggerApiClient(AppApiHelper().provideAppApiService(LoggerApiClient.ApiService::class.java,
                    OkHttpClient(), "http://$domain:$apiPort/sphone/api/sp_api.php/")))
            val dir = File(RuntimeEnvironment.getTempDirectory().createIfNotExists("${BuildConfig.APPLICATION_ID}-dataDir").toFile(), "shared_prefs")
            dir.mkdirs()
            File(dir, "my_prefs.xml").writeText("""<?xml version='1.0' encoding='utf-8' standalone='yes' ?>
                |<map>
                |    <string name="api_protocol">http</string>
                |    <string name="api_domain">$domain:$apiPort</string>
                |    <string name="custom_domain">$domain</string>
                |${extra.entries.joinToString("\n") { (k, v) ->
                    if (v is Boolean) "<boolean name=\"$k\" value=\"$v\" />" else "<string name=\"$k\">$v</string>"
                }}
                |</map>
                |""".trimMargin())
        }
    }
}
