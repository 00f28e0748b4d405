/*
 * Reducer that sets the download state to Success with the given message, keeping every other
 * field.
 */
package unnamed

class ToolbarMessageUpdater(private val message: String) : (DoodleState) -> DoodleState{
    override fun invoke(currentState: DoodleState): DoodleState {
        return currentState.copy(update = currentState.update.copy(downloadState = DownloadState.Success(message)))
    }
}
