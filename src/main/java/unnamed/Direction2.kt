/*
 * Four directions, left and right, then up and down, in ordinal order.
 */
package unnamed

enum class Direction2 { LEFT, RIGHT, UP, DOWN }
