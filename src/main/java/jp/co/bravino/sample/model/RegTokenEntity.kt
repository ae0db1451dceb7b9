/*
 * Registration-token result that counts any account error as success and otherwise defers to the
 * inherited check.
 */
package jp.co.bravino.sample.model

import java.io.Serializable

class RegTokenEntity : ResultEntity(), Serializable {

    override fun isResultSuccess(): Boolean {
        if (isAccountAnyError()) return true
        return super.isResultSuccess()
    }
}
