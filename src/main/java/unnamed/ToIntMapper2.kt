package unnamed

object ToIntMapper : (Number) -> Int {
    override fun invoke(value: Number): Int {
        // Fractions are truncated toward zero, for example 2.9 becomes 2.
        return value.toInt()
    }
}
