/*
 * Toggles the overlay presenter's interaction mode: DRAWING becomes PASSTHROUGH, and any other
 * mode becomes DRAWING.
 */
package unnamed

import kotlinx.coroutines.flow.update

class DrawingToggleAction(
    val holder: OverlayComposeHost
) : () -> Unit {
    override fun invoke() {
        // update retries the lambda against the latest value, so concurrent toggles each apply.
        holder.overlayPresenter.state.update {
            it.copy(
                interactionMode = if (it.interactionMode == DrawMode.DRAWING) {
                    DrawMode.PASSTHROUGH
                } else {
                    DrawMode.DRAWING
                }
            )
        }
        holder.overlayPresenter.state.value.interactionMode.toString()
    }
}
