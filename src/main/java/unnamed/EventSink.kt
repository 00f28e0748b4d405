/*
 * Declares callbacks for file browsing events, and its nested helper forwards an import status as
 * a selection.
 */
package unnamed

interface EventSink {

    fun onRefresh()
    fun onListLoaded(path: String, list: List<FileInfo>)
    fun onPathChanged(newPath: String?)
    fun onItemSelected(fItemClicked: ImportStatus?, path: String)
    fun onError(loadedFileInfo: AppMetadata)
    fun onItemRenamed(newEntry: FileInfo)
    fun onItemMoved(oldEntry: FileInfo, movedItem: FileInfo)
    fun onItemUpdated(wasItemAltered: FileInfo, checksumHash: String)

    object EventSinkHelper {

        fun sendEvent(eventSink: AggregateListener, status: ImportStatus?) {
            // A null status, or one with a null message, is sent with an empty string as its path.
            eventSink.onItemSelected(status, status?.message ?: "")
        }

    }

}
