/*
 * Every kind other than 1 returns without touching either state.
 */
package unnamed

import androidx.compose.runtime.MutableState

/**
 * Posted to the main thread when the board reports a change. With kind 1 it copies the selected
 * image layer into the screen's states: its id (null when none is selected) and its locked flag.
 */
class PostUpdateRunnable(
    private val source: BoardController,
    private val messageState: MutableState<String?>,
    private val flagState: MutableState<Boolean>,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind != 1) return
        // The layer is read once, so the id and the locked flag come from the same layer; with no
        // selection they reset to null and false.
        val layer = source.selectedLayer
        messageState.value = layer?.id
        flagState.value = layer?.locked ?: false
    }
}
