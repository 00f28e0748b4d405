package unnamed

/**
 * A slot holding a nullable [Long] id.
 */
interface LongSlot {
    /**
     * Null is a valid value for every id in this slot.
     */
    fun takeId(): Long?

    fun offerId(id: Long?): Boolean

    fun setId(id: Long?)
}
