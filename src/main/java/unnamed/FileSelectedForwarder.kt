/*
 * Acts as a (FileInfo) -> Unit that wraps each file in RequestOpenFile and forwards it.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class FileSelectedForwarder
internal constructor(
    private val onFileSelected: (HomeEvent) -> Unit,
) : (FileInfo) -> Unit {
    override fun invoke(file: FileInfo) {
        onFileSelected(HomeEvent.FileEvent.RequestOpenFile(file))
    }
}
