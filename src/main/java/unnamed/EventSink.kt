package unnamed

interface EventSink {

    fun onRefresh()
    fun onListLoaded(path: String, list: List<Entry>)
    fun onPathChanged(newPath: String?)
    fun onItemSelected(fItemClicked: LoadPhase?, path: String)
    fun onError(loadedFileInfo: LoadedFileInfo)
    fun onItemRenamed(newEntry: FileInfo)
    fun onItemMoved(oldEntry: FileInfo, movedItem: FileInfo)
    fun onItemUpdated(wasItemAltered: FileInfo, checksumHash: String)

    object EventSinkHelper {

        fun sendEvent(eventSink: AggregateListener, status: LoadPhase?) {
            // A null status becomes an empty path string, while null is still passed as the
            // status.
            eventSink.onItemSelected(status, status?.message ?: "")
        }

    }

}
