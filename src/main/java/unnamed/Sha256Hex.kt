package unnamed

import java.io.File
import java.security.MessageDigest

/** SHA-256 digests as lowercase hex, the form the .cube manifest and content_hash use. */
object Sha256Hex {
    fun sha256Hex(content: String): String = toHex(MessageDigest.getInstance("SHA-256").digest(content.toByteArray(Charsets.UTF_8)))

    fun sha256Hex(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val count = input.read(buffer)
                if (count < 0) break
                digest.update(buffer, 0, count)
            }
        }
        return toHex(digest.digest())
    }

    private fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
