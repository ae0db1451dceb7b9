package jp.co.bravino.sample

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import standin.StandInServer

/**
 * A job test against the server stand-in: the stand-in runs on this machine and the app is pointed
 * at it through the debug screen's saved host before the host creates MyApplication.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
abstract class StandInCase {

    lateinit var server: StandInServer
    lateinit var runner: AppRunner

    @Before
    fun startStandIn() {
        server = StandInServer().start()
        AppRunner.seedHost(prefs())
        runner = AppRunner()
    }

    @After
    fun stopStandIn() {
        server.shutdown()
    }

    /** What the app's preferences hold before it starts, beside the host. */
    open fun prefs(): Map<String, Any> = emptyMap()

    /** The requests of one kind that reached the stand-in, their fields decrypted. */
    fun requests(req: String) = server.requests.filter { it["req"] == req }
}
