/*
 * Holds one global, mutable enabled switch that stays false until a caller sets it.
 */
package unnamed

object OverlayFlags {
    @JvmField var enabled: Boolean = false
}
