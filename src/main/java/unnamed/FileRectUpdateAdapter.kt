package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class FileRectUpdateAdapter(private val block: (HomeEvent.FileEvent) -> Unit) :
    Function5<FileInfo, Float, Float, Float, Float, Unit> {
    override fun invoke(
        file: FileInfo,
        x: Float,
        y: Float,
        w: Float,
        h: Float
    ) {
        // Arguments map in order: x, y, w and h to the item's position and size; each call sends
        // one event.
        block(
            HomeEvent.FileEvent.ShowActionMenu(
                file = file,
                positionX = x,
                positionY = y,
                itemWidth = w,
                itemHeight = h
            )
        )
    }
}
