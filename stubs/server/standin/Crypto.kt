/*
 * Part of the stand-in for the app's server (see StandInServer): the RSA pair that the app ships
 * in src/main/assets. Request fields arrive encrypted with the public key; the website's URL values
 * are encrypted with it too, for the app to decrypt.
 */
package standin

import java.io.File
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

class Crypto(assets: File) {

    private val factory = KeyFactory.getInstance("RSA")
    private val publicKey = factory.generatePublic(X509EncodedKeySpec(File(assets, "id_rsa_public.der").readBytes()))
    private val privateKey = factory.generatePrivate(PKCS8EncodedKeySpec(File(assets, "id_rsa_private.pk8").readBytes()))

    /** An empty or undecryptable value reads as empty. */
    fun decrypt(base64: String?): String {
        if (base64.isNullOrEmpty()) return ""
        return try {
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, privateKey)
            String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), Charsets.UTF_8)
        } catch (e: Exception) {
            ""
        }
    }

    fun encrypt(plain: String): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)))
    }
}
