/*
 * Encrypts request parameter values with ESCryptor while leaving the keys unchanged; an int is
 * first converted to its decimal text.
 */
package jp.co.bravino.sample.common

class ParameterCreator {
    fun param(map: Map<String, String>): Map<String, String> {
        // The results go into a new HashMap, so the input map's iteration order is not kept.
        val result = hashMapOf<String, String>()

        map.forEach {
            result[it.key] = ESCryptor.encrypt(it.value)
        }

        return result
    }

    fun param(value: String?): String {
        return ESCryptor.encrypt(value)
    }

    fun param(intValue: Int): String {
        return ESCryptor.encrypt("$intValue")
    }
}
