package unnamed

object EventLogger {
    @JvmStatic
    fun logEvent(eventId: String, vararg extra: HL) {
        val ss = StringBuilder()
        ss.append("[event=").append(eventId).append(']')
        if (extra.size > 0) {
            ss.append(' ').append(extra.joinToString(" ", transform = { it.vlog() }))
        }
        ss.toString()
    }
}
