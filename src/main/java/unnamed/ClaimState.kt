/*
 * Five enum constants whose ordinals run from AVAILABLE at 0 to HIDDEN at 4.
 */
package unnamed

enum class ClaimState {
    AVAILABLE, COOLDOWN, CLAIMED, DISABLED, HIDDEN
}
