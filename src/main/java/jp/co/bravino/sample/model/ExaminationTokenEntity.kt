/*
 * Token result whose success check accepts result codes 0 and -1 and rejects every other code.
 */
package jp.co.bravino.sample.model

import java.io.Serializable

class ExaminationTokenEntity : ResultEntity(), Serializable {
    override fun isResultSuccess(): Boolean {
        return when (result) {
            0 -> true
            -1 -> true
            else -> false
        }
    }
}
