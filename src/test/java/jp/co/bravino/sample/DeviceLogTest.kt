package jp.co.bravino.sample

import com.google.gson.Gson
import jp.co.bravino.sample.common.ReleaseTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import timber.log.Timber

class DeviceLogTest : StandInCase() {

    @Test
    fun tenInfoEntriesOrAFlushPostOneBatch() {
        runner.app
        runner.run(500)
        val before = server.deviceLogs.size
        ReleaseTree.flush()
        assertTrue(runner.runUntil { server.deviceLogs.size == before + 1 })
        assertTrue(Gson().fromJson(server.deviceLogs.last()["logs"], List::class.java).isNotEmpty())

        repeat(9) { Timber.i("entry $it") }
        Timber.d("not sent")
        runner.run(1500)
        assertEquals(before + 1, server.deviceLogs.size)
        Timber.w("entry 9")
        assertTrue(runner.runUntil { server.deviceLogs.size == before + 2 })
        val batch = Gson().fromJson(server.deviceLogs.last()["logs"], List::class.java).map { it as Map<*, *> }
        assertEquals((0..9).map { "entry $it" }, batch.map { (it["message"] as String).substringBefore(" <<<") })
        assertEquals(listOf(2.0, 3.0), batch.map { it["tag"] }.distinct())
        assertEquals(BuildConfig.APPLICATION_ID, server.deviceLogs.last()["app_name"])
    }
}
