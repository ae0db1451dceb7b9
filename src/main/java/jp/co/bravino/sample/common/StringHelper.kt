/*
 * String helpers: cut out the text between two markers, and replace every occurrence of one string
 * with another.
 */
package jp.co.bravino.sample.common

import jp.co.bravino.sample.extensions.getAfter
import jp.co.bravino.sample.extensions.getBefore

object StringHelper {

    // 文字列の指定した2つの文字列の間にある文字列(<word>)を返す
    // 例： "foo<word>bar"→ word
    fun getSubString(target: String, prefix:String, suffix: String): String? {
        // The safe call returns null when getAfter returns null, without calling getBefore.
        return target.getAfter(prefix)?.getBefore(suffix)
    }

    fun replacingOccurrences(target: String, of: String, with: String): String {
        return target.replace(of, with)
    }
}
