/*
 * Watches the file-loading state and, when one file stays loading for 30 seconds, dispatches a
 * timeout event for that file.
 */
package com.tool.doodle.presentation.screen.home2.state

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

// 持续检测文件加载超时
 class FileLoadTimeoutListener(private val viewModel: DoodleHomeViewModelV3)  {
    suspend fun run() = viewModel.uiState.map { it.file.isFileLoading to it.file.currentLoadedFile  }.distinctUntilChanged().collect { (isLoading, loadedFile) ->
        if (isLoading && loadedFile != null) {
            delay(30_000)
            val current = viewModel.uiState.value.file
            // Rechecks the live state by file id, so a finished load or a different file cancels
            // the timeout.
            if (current.isFileLoading && current.currentLoadedFile?.id == loadedFile.id)
                viewModel.store.dispatch(HomeEvent.FileEvent.FileLoadTimeout(loadedFile))
        }
    }
}
