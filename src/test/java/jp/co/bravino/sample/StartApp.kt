package jp.co.bravino.sample

import android.content.Intent
import android.net.Uri
import java.io.File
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
 * property start.url gives a URL to launch with; start.seconds how long to run.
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
        AppRunner.seedHost()
        val runner = AppRunner()
        runner.grantAll()
        val url = System.getProperty("start.url").orEmpty()
        val intent = if (url.isEmpty()) {
            runner.app.packageManager.getLaunchIntentForPackage(runner.app.packageName)!!
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        }
        runner.launch(intent)
        runner.run((System.getProperty("start.seconds") ?: "8").toLong() * 1000)
        println("==== screen ====")
        println(runner.describe())
        val png = File("target/screen.png")
        runner.screenshot(png)
        println("screenshot: ${png.absolutePath}")
        server?.shutdown()
    }
}
