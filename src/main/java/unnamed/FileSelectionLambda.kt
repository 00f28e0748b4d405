package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class FileSelectionLambda(
    private val callback: (HomeEvent) -> Unit
) : (FileInfo) -> kotlin.Unit {
    override fun invoke(file: FileInfo) {
        // Every file passed in is reported as ErrorShown, whichever file it is.
        callback(HomeEvent.FileEvent.ErrorShown(file))
    }
}
