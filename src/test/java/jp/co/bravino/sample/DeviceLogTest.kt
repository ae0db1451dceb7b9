/*
 * Checks how ReleaseTree batches log entries into the server's device-log list. A flush sends what
 * is buffered. Info and higher entries are sent once ten have gathered, and debug entries are not
 * sent. Entries logged from four threads at once must each arrive exactly once.
 */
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
        // before is read after 500 ms, so batches sent during start-up are already counted.
        val before = server.deviceLogs.size
        ReleaseTree.flush()
        assertTrue(runner.runUntil { server.deviceLogs.size == before + 1 })
        assertTrue(Gson().fromJson(server.deviceLogs.last()["logs"], List::class.java).isNotEmpty())

        // Nine info entries plus a debug one make no batch within 1.5 s. The warning is the tenth
        // entry that counts, and it triggers the second post.
        repeat(9) { Timber.i("entry $it") }
        Timber.d("not sent")
        runner.run(1500)
        assertEquals(before + 1, server.deviceLogs.size)
        Timber.w("entry 9")
        assertTrue(runner.runUntil { server.deviceLogs.size == before + 2 })
        val batch = Gson().fromJson(server.deviceLogs.last()["logs"], List::class.java).map { it as Map<*, *> }
        // Messages may carry a suffix after " <<<", so only the part before it is compared.
        assertEquals((0..9).map { "entry $it" }, batch.map { (it["message"] as String).substringBefore(" <<<") })
        // Gson reads the numeric tags as doubles; the info entries and the warning give the two
        // distinct values.
        assertEquals(listOf(2.0, 3.0), batch.map { it["tag"] }.distinct())
        assertEquals(BuildConfig.APPLICATION_ID, server.deviceLogs.last()["app_name"])
    }
}

/** Apart from DeviceLogTest, since each app start plants one more tree in Timber's shared forest. */
class DeviceLogThreadsTest : StandInCase() {

    @Test
    fun entriesLoggedFromSeveralThreadsAtOnceArriveOnceEach() {
        runner.app
        runner.run(500)
        // Four threads of 250 entries each give 1000 messages, all with distinct text.
        val threads = (0 until 4).map { t -> Thread { repeat(250) { Timber.i("thread $t entry $it") } } }
        threads.forEach { it.start() }
        threads.forEach { it.join() }
        ReleaseTree.flush()
        val sent = { server.deviceLogs.flatMap { Gson().fromJson(it["logs"], List::class.java) ?: emptyList<Any>() }
            .map { (it as Map<*, *>)["message"] as String }.filter { it.startsWith("thread ") } }
        runner.runUntil(20000) { sent().size >= 1000 }
        runner.run(1500)
        assertEquals(1000, sent().size)
        assertEquals(1000, sent().distinct().size)
    }
}
