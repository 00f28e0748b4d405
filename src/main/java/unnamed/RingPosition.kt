/*
 * Four named ring positions, from the inner circle out to outside.
 */
package unnamed

enum class RingPosition {
    INNER_CIRCLE,
    MIDDLE_RING,
    OUTER_RING,
    OUTSIDE
}
