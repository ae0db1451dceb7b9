/*
 * Extensions that cut a String at the first match of a marker; each returns null when the marker
 * is absent and the whole string when the marker is empty.
 */
@file:JvmName("String_Kt")

package jp.co.bravino.sample.extensions

/**
 * 特定の文字列以後～以前の文字列まで切り出す
 */
fun String.getSubString(prefix: String, suffix: String): String? {
    // For example, "a[b]c" yields "b]c" after "[", then "b" before "]"; a missing prefix gives
    // null and stops the chain.
    return this.getAfter(prefix)?.getBefore(suffix)
}

fun String.getAfter(prefix: String): String? {
    if (prefix.isEmpty()) {
        return this
    }
    val index = this.indexOf(prefix)
    return if (index != -1) {
        this.substring(index + prefix.length)
    } else {
        null
    }
}

fun String.getBefore(suffix: String): String? {
    if (suffix.isEmpty()) {
        return this
    }
    val index = this.indexOf(suffix)
    return if (index != -1) {
        this.substring(0, index)
    } else {
        null
    }
}
