package jp.co.bravino.sample

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import com.google.gson.Gson
import java.io.File
import jp.co.bravino.sample.common.Prefs
import jp.co.bravino.sample.databinding.ActivityDmySipBinding
import jp.co.bravino.sample.databinding.ActivityDmyTopBinding
import jp.co.bravino.sample.view.activity.DmySipTalkActivity
import jp.co.bravino.sample.view.activity.DmyTopActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import standin.StandInServer
import org.robolectric.shadows.ShadowChoreographer

/**
 * The start command (see README): starts the stand-in of the app's server (or uses one already
 * running), points the app at it as the debug screen would, runs the app in Robolectric as Android
 * would, with the permissions a user grants, then prints the screen and writes target/screen.png. The system
 * property start.url gives a URL to launch with; start.seconds how long to run; start.demo
 * (username:pass) a demo account already made on the stand-in; start.dial a number to dial from the
 * demo top; start.answer=true answers an incoming demo call.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartApp {

    @Test
    fun start() {
        // Frames wait for the looper clock, which AppRunner advances; the splash screen redraws
        // for as long as it is kept on screen.
        ShadowChoreographer.setPaused(true)
        // The stand-in of the app's server, unless one already runs (a second launch against it).
        val server = try {
            StandInServer().start()
        } catch (e: java.io.IOException) {
            println("stand-in already running: ${e.message}")
            null
        }
        val demo = System.getProperty("start.demo").orEmpty().split(":")
        AppRunner.seedHost(if (demo.size == 2) mapOf("dmyUsername" to demo[0], "dmyPass" to demo[1]) else emptyMap())
        val runner = AppRunner()
        runner.grantAll()
        val url = System.getProperty("start.url").orEmpty()
        val intent = if (url.isEmpty()) {
            runner.app.packageManager.getLaunchIntentForPackage(runner.app.packageName)!!
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        }
        runner.launch(intent)
        val until = System.currentTimeMillis() + (System.getProperty("start.seconds") ?: "8").toLong() * 1000
        val dial = System.getProperty("start.dial").orEmpty()
        if (dial.isNotEmpty() && runner.runUntil(30000) { runner.top is DmyTopActivity && Prefs.get(runner.app).dmyUsername.isNotEmpty() }) {
            val pad = ActivityDmyTopBinding.bind(runner.top.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
            val keys = listOf(pad.buttonZero, pad.buttonOne, pad.buttonTwo, pad.buttonThree, pad.buttonFour, pad.buttonFive,
                pad.buttonSix, pad.buttonSeven, pad.buttonEight, pad.buttonNine)
            dial.forEach { keys[it - '0'].performClick() }
            pad.buttonTalk.performClick()
        }
        if (System.getProperty("start.answer") == "true" && runner.runUntil(30000) { runner.top is DmySipTalkActivity }) {
            runner.run(500)
            ActivityDmySipBinding.bind(runner.top.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)).buttonAnswer.performClick()
        }
        runner.run(maxOf(0, until - System.currentTimeMillis()))
        println("==== screen ====")
        println(runner.describe())
        println("demo account: ${Prefs.get(runner.app).dmyUsername}")
        server?.let { s ->
            val entries = s.deviceLogs.sumOf { Gson().fromJson(it["logs"], List::class.java)?.size ?: 0 }
            println("device log: ${s.deviceLogs.size} batches, $entries entries received by the stand-in")
        }
        val png = File("target/screen.png")
        runner.screenshot(png)
        println("screenshot: ${png.absolutePath}")
        server?.shutdown()
    }
}
