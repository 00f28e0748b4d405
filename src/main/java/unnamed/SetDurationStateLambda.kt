/*
 * Copies the DoodleState so its update shows zero-progress Downloading, with durationMillis stored
 * as the downloadId.
 */
package unnamed

internal class SetDurationStateLambda(
    private val durationMillis: Long,
) : Function1<DoodleState, DoodleState> {

    override fun invoke(state: DoodleState) = state.copy(
        update = state.update.copy(
            downloadState = DownloadState.Downloading(0, 0, 0),
            downloadId = durationMillis
        )
    )
}
