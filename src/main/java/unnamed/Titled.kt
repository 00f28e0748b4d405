/*
 * Extends DelayDispatcher with a read-only title string that implementers must supply.
 */
package unnamed

interface Titled : DelayDispatcher {
    val title: String
}
