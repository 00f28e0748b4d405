/*
 * Lists the overlay modes; only LAUNCHING and FLOATING mark the overlay as visible.
 */
package unnamed

enum class OverlayMode(val isOverlayVisible: Boolean) {
    STANDARD(false),
    REQUESTING_PERMISSION(false),
    LAUNCHING(true),
    FLOATING(true)
}
