package unnamed

/**
 * 缩放圆环上按下点所在的区域：内圆、中环、外环或环外
 */
enum class RingState {
    INNER_CIRCLE,
    MIDDLE_RING,
    OUTER_RING,
    OUTSIDE
}
