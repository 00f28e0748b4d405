/*
 * Declares four directions: two horizontal and two vertical.
 */
package unnamed

enum class Direction {
    LEFT,
    RIGHT,
    UP,
    DOWN
    ;
}
