/*
 * Callbacks from file and board operations to the home screen: errors, moved, renamed or updated
 * items, loaded listings, imports and the item menu.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 文件与画板变化回调
 */
interface ChangeListener {
    fun onError(metadata: AppMetadata)
    fun onItemMoved(oldFile: FileInfo, newFile: FileInfo?)
    fun onItemUpdated(targetFile: FileInfo, currentFileName: String)
    fun onItemRenamed(file: FileInfo)
    fun onItemSelected(status: ImportStatus?, message: String)
    fun onListLoaded(dirName: String?, files: List<FileInfo>)
    fun importFile(path: String)
    fun openItemMenu(color: Int, pattern: BackgroundPattern, origin: HomeEvent.TriggerStage)
}
