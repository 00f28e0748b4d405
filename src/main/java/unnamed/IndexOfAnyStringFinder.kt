/*
 * Finds the earliest match of any delimiter at or after startIndex and returns its index and
 * matched length, or null.
 */
package unnamed

class IndexOfAnyStringFinder(
    private val delimiters: List<String>,
    private val ignoreCase: Boolean,
) {
    operator fun invoke(
        sequence: CharSequence,
        startIndex: Int,
    ): PairValue<Int, Int>? {
        val found = findFirst(sequence, startIndex) ?: return null
        return PairValue(found.first, found.second.length)
    }

    private fun findFirst(
        sequence: CharSequence,
        startIndex: Int,
    ): PairValue<Int, String>? {
        // A single case-sensitive delimiter takes the indexOf shortcut.
        if (!ignoreCase && delimiters.size == 1) {
            val first = delimiters[0]
            val index = sequence.indexOf(first, startIndex, ignoreCase)
            return if (index < 0) null else PairValue(index, first)
        }

        // Each position up to sequence.length is tried, with delimiters in list order, so the
        // first listed wins a tie: ["ab","a"] on "xab" gives (1, 2).
        val range = startIndex.coerceAtLeast(0)..sequence.length
        for (idx in range) {
            for (delimiter in delimiters) {
                if (sequence.regionMatches(idx, delimiter, 0, delimiter.length, ignoreCase)) {
                    return PairValue(idx, delimiter)
                }
            }
        }
        return null
    }
}
