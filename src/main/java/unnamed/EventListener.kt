/*
 * A callback pair: one signals a start, the other delivers each HistoryAction.
 */
package unnamed

interface EventListener {
    fun notifyStart()
    fun notifyEvent(event: HistoryAction)
}
