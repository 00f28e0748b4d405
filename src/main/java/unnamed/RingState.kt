package unnamed

/** Which part of the scale control ring a touch landed on, from the centre out. */
enum class RingState { INNER_CIRCLE, MIDDLE_RING, OUTER_RING, OUTSIDE }
