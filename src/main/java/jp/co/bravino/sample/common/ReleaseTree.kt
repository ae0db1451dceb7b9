/*
 * Timber tree that queues log entries of INFO priority and above, tagged with their caller's
 * location, and sends them in batches to a logger API under the stored idcode. Each call to log
 * adds an entry under a lock on the queue. The queue is sent once it holds 10 entries, or on the
 * next log after flush() is called. Each send serializes the queue to JSON, clears it, and tracks
 * the request in a CompositeSubscription until the request terminates.
 */
package jp.co.bravino.sample.common

import android.util.Log

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import jp.co.bravino.sample.MyApplication
import jp.co.bravino.sample.api.AppApiHelper
import jp.co.bravino.sample.api.LoggerApiClient

import rx.subscriptions.CompositeSubscription
import rx.subscriptions.SerialSubscription

import timber.log.Timber

class ReleaseTree : Timber.Tree() {

    /**
     * This format produces a suffix such as " <<< at onCreate@MainActivity(MainActivity.kt:42)",
     * which is appended to each message.
     */
    private val CALLER_INFO_FORMAT = " <<< at %s@%s(%s:%s)"
    private val client: LoggerApiClient = AppApiHelper.loggerApiClient()
    private val disposable: CompositeSubscription = CompositeSubscription()
    private val logList: ArrayList<Map<String, Any>> = arrayListOf()

    init {
        setUpUser()
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

        // A fresh Throwable captures the current call stack, and getStack picks the first frame
        // outside this class and Timber, which is the code that logged.
        val stacks = Throwable().stackTrace
        val stack = getStack(stacks)

        val caller = if (stack == null) "-" else formatForLogCat(stack)
        // Threads log at the same time, so the queue is added to, serialized and cleared under
        // one lock.
        synchronized(logList) {
            logList.add(
                    hashMapOf(
                            "tag" to loggerTag(priority),
                            "time" to System.currentTimeMillis(),
                            "class" to (stack?.fileName ?: ""),
                            "method" to (stack?.methodName ?: ""),
                            "line" to (stack?.lineNumber ?: 0),
                            "message" to "$message$caller"
                    )
            )

            // flush() sets the flag and then logs "flush" at INFO, so that entry reaches this
            // point and the whole queue, including it, is sent at once. The flag is cleared before
            // sending so that only one batch is forced.
            if (shouldFlush) {
                shouldFlush = false
                emitLog()
            } else if (logList.size >= logPerRequest) {
                emitLog()
            }
        }
    }

    private fun getStack(stacks: Array<StackTraceElement>): StackTraceElement? {
        stacks.forEach { stack ->
            val name = stack.className
            if (!name.contains(this::class.qualifiedName ?: "") &&
                    !name.contains(Timber::class.qualifiedName ?: "")
            ) {
                return stack
            }
        }

        return null
    }

    private fun formatForLogCat(stack: StackTraceElement): String {
        val simpleClassName = stack.className.substringAfterLast(".")

        return String.format(
                CALLER_INFO_FORMAT,
                stack.methodName,
                simpleClassName,
                stack.fileName,
                stack.lineNumber
        )
    }

    private fun emitLog() {
        // The queue is serialized before it is cleared because the same list is reused. If toJson
        // throws, "" is sent and the queued entries are lost.
        val param = this.toJsonString(logList)
        logList.clear()

        val observable = client.sendDeviceLog(idcode, param)
                .delay(logFlushIntervalMillis, TimeUnit.MILLISECONDS)

        // A finished send leaves the composite, so it holds only the sends still under way.
        val subscription = SerialSubscription()
        disposable.add(subscription)
        // Both handlers are empty, so responses and errors are ignored; supplying an error handler
        // stops an error from being rethrown as OnErrorNotImplementedException.
        subscription.set(observable.doAfterTerminate { disposable.remove(subscription) }.subscribe(
                { _ -> },
                {}
        ))
    }

    private fun toJsonString(logList: ArrayList<Map<String, Any>>): String {
        val gson = Gson()

        return try {
            gson.toJson(logList).toString()
        } catch (e: Exception) {
            ""
        }
    }

    private fun loggerTag(priority: Int): Int {
        // Android priorities map to 0–5 in order of rising severity, and any priority not listed,
        // such as ASSERT, becomes 5.
        return when (priority) {
            Log.VERBOSE -> 0
            Log.DEBUG -> 1
            Log.INFO -> 2
            Log.WARN -> 3
            Log.ERROR -> 4
            else -> 5
        }
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        // Log.DEBUG is 3, so only INFO (4), WARN, ERROR and ASSERT reach log; VERBOSE and DEBUG
        // are dropped.
        return priority > Log.DEBUG
    }

    companion object {
        private const val logPerRequest = 10
        private const val logFlushIntervalMillis: Long = 1000

        /**
         * These companion fields are shared by every ReleaseTree instance.
         */
        private var shouldFlush: Boolean = false
        private var idcode: String = ""

        fun setUpUser() {
            // MyApplication.instance must already be set, or !! throws. idcode is read only when
            // this runs, so a later change to the stored idcode takes effect only after another
            // call.
            val prefs = Prefs.get(MyApplication.instance!!)
            idcode = prefs.idcode ?: ""
        }

        fun flush() {
            shouldFlush = true
            Timber.i("flush")
        }
    }
}
