package unnamed

/**
 * Both offsets default to zero, so the no-argument instance means no shift.
 */
internal data class ScaleControlPosition(
    val offsetX: Float = 0f,
    val offsetY: Float = 0f
)
