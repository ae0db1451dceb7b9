/*
 * Reads a deep-link Intent's data URI into an Entity of host plus decrypted query values,
 * returning null unless login details are present. Entity then tells callers whether the link
 * carries account or talk details and which StartUpType it maps to.
 */
package jp.co.bravino.sample.common

import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import java.io.Serializable

import timber.log.Timber

class AppScheme private constructor(private val intent: Intent){

    companion object {
        const val HOST_LOGIN = "login"
        const val HOST_START_TALK = "start_talk"

        const val KEY_IDCODE = "idcode"
        const val KEY_PASS = "pass"
        const val KEY_CCID = "ccid"
        const val KEY_TRAN_URL = "tran_url"
        const val KEY_APP_SCHHME = "app_scheme"

        fun getEntity(intent: Intent): Entity? {
            return AppScheme(intent).entity
        }
    }

    class Entity : Serializable{
        var host: String? = null
        var idcode: String? = null
        var pass: String? = null
        var ccid: String? = null
        var tranUrl: String? = null
        var appScheme: String? = null

        /**
         * True only for host login or start_talk with idcode and pass both non-empty; null and
         * empty strings both count as absent.
         */
        fun existsAccountInfo(): Boolean {
            if (TextUtils.isEmpty(host)) return false
            if (TextUtils.isEmpty(idcode)) return false
            if (TextUtils.isEmpty(pass)) return false
            return host == HOST_LOGIN || host == HOST_START_TALK
        }

        /**
         * Stricter than existsAccountInfo: host must be start_talk and ccid must also be
         * non-empty, so a login link always fails here.
         */
        fun existsSipInfo(): Boolean {
            if (TextUtils.isEmpty(host)) return false
            if (TextUtils.isEmpty(idcode)) return false
            if (TextUtils.isEmpty(pass)) return false
            if (TextUtils.isEmpty(ccid)) return false
            return host == HOST_START_TALK
        }

        fun startUpType(): AppEnum.StartUpType {
            return when(host){
                HOST_LOGIN -> AppEnum.StartUpType.Login
                HOST_START_TALK -> AppEnum.StartUpType.StartTalk
                else -> AppEnum.StartUpType.Undefined
            }
        }
    }

    /**
     * Computed once during construction, after the constructor has set intent; getEntity is the
     * only way to build an AppScheme.
     */
    private val entity: Entity? = retrieveScheme()

    /**
     * Returns null when the intent has no data URI or the URI has no host.
     */
    private fun retrieveScheme(): Entity? {
        val uri: Uri = intent.data ?: return null
        val host: String = uri.host ?: return null
        Timber.i("retrieveScheme")
        // Query parameters arrive encrypted
        val idcode = ESCryptor.decrypt(uri.getQueryParameter(KEY_IDCODE))
        val pass = ESCryptor.decrypt(uri.getQueryParameter(KEY_PASS))
        val ccid = ESCryptor.decrypt(uri.getQueryParameter(KEY_CCID))
        val tranUrl = ESCryptor.decrypt(uri.getQueryParameter(KEY_TRAN_URL))
        val appScheme = ESCryptor.decrypt(uri.getQueryParameter(KEY_APP_SCHHME))

        return Entity().apply {
            this.host = host
            this.idcode = idcode
            this.pass = pass
            this.ccid = ccid
            this.tranUrl = tranUrl
            this.appScheme = appScheme

            // apply is inline, so this return exits retrieveScheme itself and discards the
            // half-built Entity; e.g. a start_talk link missing pass yields null, while one
            // missing only ccid still yields an Entity.
            if (!existsAccountInfo()){
                Timber.w("account info is empty")
                return null
            }
        }
    }
}
