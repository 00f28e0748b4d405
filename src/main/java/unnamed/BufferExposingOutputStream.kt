/*
 * Returns the current internal array itself, not a copy; only its first size() bytes hold written
 * data.
 */
package unnamed

import java.io.ByteArrayOutputStream

class BufferExposingOutputStream : ByteArrayOutputStream(8193) {

    fun getBuffer(): ByteArray {
        return buf
    }
}
