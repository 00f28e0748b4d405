/*
 * Formats a pair as "key=value", writing a null value as the text null and any other value through
 * toString.
 */
package unnamed

object KeyValueFormatter : (Pair<String, Any?>) -> String {
    override fun invoke(pair: Pair<String, Any?>): String {
        val (key, value) = pair
        val formattedValue = when (value) {
            null -> "null"

            is Number, is Boolean -> value.toString()
            else -> value.toString()
        }
        return "$key=$formattedValue"
    }
}
