/*
 * Encrypts strings with an RSA public key into Base64 text, and turns such text back into a string
 * with the matching private key. Both keys are read from app assets when the companion object is
 * initialized, on first use, so MyApplication.instance must already be set by then. The public
 * encrypt and decrypt wrap the private byte-level helpers and turn null input or any caught
 * exception into an empty string.
 */
package jp.co.bravino.sample.common

import android.util.Base64

import java.io.DataInputStream
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

import jp.co.bravino.sample.MyApplication

import timber.log.Timber

/**
 * 暗号化/復号するクラス
 *
 */
class ESCryptor {
    companion object {
        /**
         * Text is encoded as UTF-8 first. With PKCS#1 padding one block holds at most the key size
         * in bytes minus 11, e.g. 245 bytes for a 2048-bit key, and longer input fails and returns
         * "".
         */
        fun encrypt(plainText: String?): String {
            if (plainText == null) return ""
            try {
                val encText = encrypt(plainText.toByteArray(charSet), publicKey)
                // Base64.DEFAULT inserts line breaks into long output and ends it with one; the
                // decoder in decrypt accepts them.
                return Base64.encodeToString(encText, Base64.DEFAULT)
            } catch (e: Exception) {
                Timber.w(e)
            }
            return ""
        }

        fun decrypt(base64Text: String?): String {
            if (base64Text == null) return ""
            try {
                val base64Bytes = Base64.decode(base64Text, 0)
                val decText = decrypt(base64Bytes, privateKey)
                // The same empty string comes back for null input, a failed decryption and an
                // empty plaintext, so callers cannot tell these apart.
                return String(decText, Charsets.UTF_8)
            } catch (e: Exception) {
                Timber.w(e)
            }
            return ""
        }

        //region private method
        @Throws(Exception::class)
        private fun encrypt(source: ByteArray, key: PublicKey): ByteArray {
            val encryptCipher = Cipher.getInstance(CRYPT_ALGORITHM)
            encryptCipher.init(Cipher.ENCRYPT_MODE, key)
            val encryptedSource = encryptCipher.doFinal(source)
            return encryptedSource
        }

        private fun decrypt(encryptedSource: ByteArray, key: PrivateKey): ByteArray {
            val decryptCipher = Cipher.getInstance(CRYPT_ALGORITHM)
            decryptCipher.init(Cipher.DECRYPT_MODE, key)
            return decryptCipher.doFinal(encryptedSource)
        }

        // 秘密鍵
        private fun getPemPrivateKey(filename: String): PrivateKey {
            val inputStream = MyApplication.instance!!.assets.open(filename)
            val dataInputStream = DataInputStream(inputStream)
            // The asset's bytes go straight into PKCS8EncodedKeySpec, so the file must hold binary
            // DER data rather than Base64 text.
            val keyBytes = ByteArray(inputStream.available())
            //ファイルを読み込む
            dataInputStream.readFully(keyBytes)
            dataInputStream.close()

            //PKCS8のキーフォーマットを組み立てる
            val spec = PKCS8EncodedKeySpec(keyBytes)
            // キーを生成する
            val kf = KeyFactory.getInstance(FACTORY_ALGORITHM)
            return kf.generatePrivate(spec)
        }
        // 暗号鍵
        private fun getPemPublicKey(filename: String): PublicKey {
            val inputStream = MyApplication.instance!!.assets.open(filename)
            val dataInputStream = DataInputStream(inputStream)
            val keyBytes = ByteArray(inputStream.available())
            //ファイルを読み込む
            dataInputStream.readFully(keyBytes)
            dataInputStream.close()

            //X509のキーフォーマットを組み立てる
            val spec = X509EncodedKeySpec(keyBytes)
            // キーを生成する
            val kf = KeyFactory.getInstance(FACTORY_ALGORITHM)
            return kf.generatePublic(spec)
        }
        //endregion

        //region private field
        private val FACTORY_ALGORITHM = "RSA"
        private val CRYPT_ALGORITHM = "RSA/ECB/PKCS1Padding"
        private val charSet = Charset.forName("utf-8")
        /**
         * The keys are declared after FACTORY_ALGORITHM because companion properties initialize in
         * order and the key loaders read it; declared above it, the keys would load while it was
         * still null.
         */
        private val publicKey: PublicKey = getPemPublicKey("id_rsa_public.der")
        private val privateKey: PrivateKey = getPemPrivateKey("id_rsa_private.pk8")

        //endregion
    }
}
