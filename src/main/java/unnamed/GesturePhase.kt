/*
 * Lists three gesture phases as constants, with no fields or methods.
 */
package unnamed

enum class GesturePhase {
    PINCH, PAN, COMPLETED
}
