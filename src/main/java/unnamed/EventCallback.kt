/*
 * Callback contract for selection, dismissal, title, reset and state-change events; most of them
 * carry the affected text.
 */
package unnamed

interface EventCallback {
    fun onSelected(text: String)
    fun onDismissed(text: String)
    fun onTitleChanged(title: String)
    fun onReset()
    fun onStateChanged(text: String, addState: Boolean, removeState: Boolean)
}
