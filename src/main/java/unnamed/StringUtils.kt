package unnamed

/** Null-safe text checks. */
object StringUtils {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
}
