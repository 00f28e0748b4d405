/*
 * One listener for a banner ad's input, visibility, errors and rendering.
 */
package unnamed

/** Events of a banner ad, as [DebouncedTrigger] handles them: trigger() means the banner rendered. */
interface ActionCallbacks {
    fun onInput(text: String)
    fun onShow()
    fun onHide()
    fun onError(message: String)
    fun trigger()
}
