/*
 * Finds the zip end-of-central-directory record at the end of the APK, takes its comment and
 * parses it as a JSON object of string values.
 */
package unnamed

import java.io.File
import java.io.RandomAccessFile
import org.json.JSONObject

/** Reads the key/value pairs (a JSON object) that packaging writes into the APK's zip comment. */
object ApkCommentReader {
    private const val END_OF_CENTRAL_DIRECTORY = 0x06054b50

    /** The pairs, or null when the file has no readable comment. */
    @JvmStatic
    fun readValues(apk: File): Map<String, String>? = try {
        RandomAccessFile(apk, "r").use { file ->
            // the end record is 22 bytes plus a comment of at most 65535 bytes
            val tail = minOf(file.length(), 22L + 0xFFFF).toInt()
            val bytes = ByteArray(tail)
            file.seek(file.length() - tail)
            file.readFully(bytes)
            var comment: String? = null
            // Searches backwards from the last offset where a 22-byte record still fits; a file
            // under 22 bytes skips the loop and yields null.
            for (i in tail - 22 downTo 0) {
                val sig = (bytes[i].toInt() and 0xFF) or ((bytes[i + 1].toInt() and 0xFF) shl 8) or
                    ((bytes[i + 2].toInt() and 0xFF) shl 16) or ((bytes[i + 3].toInt() and 0xFF) shl 24)
                val length = (bytes[i + 20].toInt() and 0xFF) or ((bytes[i + 21].toInt() and 0xFF) shl 8)
                // The comment length, read little-endian from bytes 20 and 21, must end exactly at
                // the file's end: for a 1000-byte file with a 50-byte comment, the record starts
                // at 928, and 928 + 22 + 50 = 1000.
                if (sig == END_OF_CENTRAL_DIRECTORY && i + 22 + length == tail) {
                    comment = String(bytes, i + 22, length, Charsets.UTF_8)
                    break
                }
            }
            comment?.takeIf { it.isNotBlank() }?.let { text ->
                val json = JSONObject(text)
                // optString gives non-string values as text, so a number 3 becomes "3".
                json.keys().asSequence().associateWith { json.optString(it) }
            }
        }
    } catch (e: Exception) {
        null
    }
}
