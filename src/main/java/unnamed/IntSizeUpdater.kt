/*
 * Layout callback that copies the measured size of the given coordinates into a Compose state, so
 * readers of that state see each new size.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Lambda

class IntSizeUpdater(private val sizeState: MutableState<IntSize>) : Lambda<Unit>(1), Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        sizeState.value = coordinates.size
    }
}
