package unnamed

object Base64Alphabets {
    /**
     * Bytes of the standard Base64 alphabet, whose last two characters are '+' and '/'.
     */
    @JvmField
    val STANDARD_ALPHABET: ByteArray =
        ua.a
            .c("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/")
            .a_7

    init {
        // URL-safe alphabet; the result is not kept
        ua.a
            .c("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_")
    }
}
