/*
 * Writes each reported LayoutCoordinates into the shared MutableState, so readers of that state
 * see the latest layout.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

class LayoutCoordinatesUpdater(
    private val coordinatesState: MutableState<LayoutCoordinates?>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        coordinatesState.value = coordinates
    }
}
