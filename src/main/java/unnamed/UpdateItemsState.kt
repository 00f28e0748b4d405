package unnamed

class UpdateItemsState(private val title: String?, private val items: List<FileInfo>) :
  (DoodleState) -> DoodleState {
  override fun invoke(currentState: DoodleState): DoodleState {
    // Replaces the file list and the list message (null once files loaded) and ends the loading, keeps all other state.
    return currentState.copy(
      file = currentState.file.copy(files = items, error = title, isFileLoading = false)
    )
  }
}
