/*
 * A state transform that sets the update's download state to Downloading with the stored start,
 * end and index, and keeps every other field.
 */
package unnamed

class SetRangeUpdater(
    val rangeStart: Long,
    val rangeEnd: Long,
    val rangeIndex: Int,
) : (DoodleState) -> DoodleState {

    override fun invoke(state: DoodleState): DoodleState {

        return state.copy(
            update = state.update.copy(
                downloadState = DownloadState.Downloading(
                    rangeStart,
                    rangeEnd,
                    rangeIndex
                )
            )
        )
    }
}
