/*
 * Lists four toolbar modes, and declaration order fixes their ordinals.
 */
package unnamed

enum class ToolbarMode {
    Standard,
    Minimal,
    BackOnly,
    ActionOnly
}
