package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class FileSelectionLambda(
    private val callback: (HomeEvent) -> Unit
) : (FileInfo) -> kotlin.Unit {
    override fun invoke(file: FileInfo) {
        // A double tap on a file asks to rename it.
        callback(HomeEvent.FileEvent.RequestRename(file))
    }
}
