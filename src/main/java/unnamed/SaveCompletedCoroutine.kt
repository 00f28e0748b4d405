/*
 * After a save finishes, marks saving done with a success message and shows the gallery result. It
 * clears the unsaved flag and refreshes the file list only for SOURCE saves. Two seconds later it
 * clears the gallery result and the message again.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import kotlinx.coroutines.delay

internal suspend fun DoodleHomeStateBridge.onSaveCompleted(
    saveSource: DataSourceType
) {
    store.updateState { currentState ->
        val nextBoard = if (saveSource == DataSourceType.SOURCE) {
            currentState.board.copy(hasUnsavedData = false)
        } else {
            currentState.board
        }
        currentState.copy(
            board = nextBoard,
            save = currentState.save.copy(
                isSaving = false,
                saveSuccess = null,
                galleryResult = true
            ),
            system = currentState.system.copy(successMessage = "保存成功")
        )
    }

    onItemSelected(null, "")
    if (saveSource == DataSourceType.SOURCE) {
        store.dispatch(HomeEvent.FileEvent.RefreshFileList)
    }

    // The delay suspends rather than blocks. If the coroutine is cancelled during it, the second
    // update never runs and the message stays set.
    delay(2000)
    store.updateState { currentState ->
        currentState.copy(
            save = currentState.save.copy(galleryResult = null),
            system = currentState.system.copy(successMessage = null)
        )
    }
}
