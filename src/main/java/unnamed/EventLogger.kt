package unnamed

import android.util.Log

/**
 * The app's event log (moved here from ByteBufferEncoder's companion). Each extra is a key/value
 * pair (Pair or PairValue) and is logged in its "(key, value)" form.
 */
object EventLogger {
        @JvmStatic
        fun logEvent(eventId: String, vararg extra: Any?) {
            val ss = StringBuilder()
            ss.append("[event=").append(eventId).append(']')
            if (extra.size > 0) {
                ss.append(' ').append(extra.joinToString(" "))
            }
            Log.d("EventLogger", ss.toString())
        }
}
