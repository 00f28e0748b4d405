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
        // Arguments map in order: x to left, y to top, w to width, h to height; each call sends
        // one event.
        block(
            HomeEvent.FileEvent.ShowActionMenu(
                file = file,
                left = x,
                top = y,
                width = w,
                height = h
            )
        )
    }
}
