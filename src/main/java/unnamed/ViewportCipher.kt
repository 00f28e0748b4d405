/*
 * Triple DES in CBC mode with PKCS5 padding, in both directions. Each call builds its own Cipher,
 * and any exception, such as a key of the wrong length or bad padding, gives null instead of being
 * thrown.
 */
package unnamed

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The DESede helpers that stood in ViewportUtils. */
object ViewportCipher {
	@JvmStatic
	fun decryptDesede(secret: String, iv: String, ciphertext: ByteArray): ByteArray? {
		return try {
			// The key is the secret's UTF-8 bytes used directly, with no derivation step.
			val key = SecretKeySpec(secret.toByteArray(), "DESede")
			val cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding")
			// Decryption needs the same iv argument that encryption was given.
			cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(cipher.ivBytes(iv)))
			cipher.doFinal(ciphertext)
		} catch (e: Exception) {
			null
		}
	}

	@JvmStatic
	fun encryptDesede(secret: String, iv: String, plain: ByteArray): ByteArray? {
		return try {
			val key = SecretKeySpec(secret.toByteArray(), "DESede")
			val cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding")
			cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(cipher.ivBytes(iv)))
			cipher.doFinal(plain)
		} catch (e: Exception) {
			null
		}
	}
}
