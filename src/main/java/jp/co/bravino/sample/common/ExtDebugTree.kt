/*
 * Extends Timber's debug tree so each log entry also shows where it was logged from. log takes a
 * new Throwable's stack, skips frames of this class and of Timber to find the caller, and formats
 * that frame as a suffix. Messages under MAX_LOG_LENGTH print in one call with the suffix
 * appended; longer ones are split into chunks, and the suffix follows on its own line.
 */
package jp.co.bravino.sample.common

import android.util.Log

import timber.log.Timber

/**
 * Log出力拡張class
 *
 */
class ExtDebugTree : Timber.DebugTree() {
    private val MAX_LOG_LENGTH = 4000
    private val CALLER_INFO_FORMAT = " <<< at %s@%s(%s:%s)"

    /**
     * Log出力をoverride
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // callerのスタックトレース情報を取得
        val elms = Throwable().getStackTrace()
        // When every frame is skipped, caller is null and the suffix is the bare "-".
        val caller = getStack(elms)
        // message には改行文字列が含まれることがある
        // 整形済
        val formattedCallerInfo = if (caller == null) "-" else formatForLogCat(caller)
        // 長いMessageは分割され、その後にcallerInfoが出力される
        if (message.length < MAX_LOG_LENGTH) {
            printSingleLine(priority, tag, message + formattedCallerInfo)
            return
        }

        // Message出力
        printMultipleLines(priority, tag, message, formattedCallerInfo)
    }

    /**
     * コーラーのスタックトレース取得
     */
    private fun getStack(stacks: Array<StackTraceElement>): StackTraceElement? {
        for (stack in stacks) {

            val className = stack.className
            // 本クラス呼び出しは除く
            if (className.contains(ExtDebugTree::class.qualifiedName ?: "")) {
                continue
            }
            if (className.contains(Timber::class.qualifiedName ?: "")) {
                continue
            }
            return stack
        }
        return null
    }

    /**
     * 出力用文字列の生成
     */
    private fun formatForLogCat(stack: StackTraceElement): String {
        // The package is dropped, so only the class's own name is kept.
        val className = stack.getClassName().substringAfterLast(".")
        return String.format(CALLER_INFO_FORMAT, stack.getMethodName(), className, stack!!.getFileName(), stack.getLineNumber())
    }


    /**
     * 複数行のログ出力
     */
    private fun printMultipleLines(priority: Int, tag: String?, message: String, callerInfo: String) {
        val length = message.length
        var i = 0
        // Splits at each '\n' and then at MAX_LOG_LENGTH, e.g. 9000 characters with no newline
        // print as 0-4000, 4000-8000 and 8000-9000. The newline itself is skipped by i++, and an
        // empty line still prints once because the do-while always runs at least once.
        while (i < length) {
            var newline = message.indexOf('\n', i)
            newline = if (newline != -1) newline else length
            do {
                val end = Math.min(newline, i + MAX_LOG_LENGTH)
                val part = message.substring(i, end)
                printSingleLine(priority, tag, part)
                i = end
            } while (i < newline)
            i++
        }
        printSingleLine(priority, tag, callerInfo)
    }

    /**
     * 一行ログ出力
     */
    private fun printSingleLine(priority: Int, tag: String?, message: String) {
        // ASSERT goes to Log.wtf; every other priority is passed unchanged to Log.println.
        if (priority == Log.ASSERT) {
            Log.wtf(tag, message)
        } else {
            Log.println(priority, tag, message)
        }
    }
}
