package unnamed

/**
 * Two modes, STANDARD and OVERLAY, in declaration order.
 */
enum class OverlayMode2 {
    STANDARD,
    OVERLAY
}
