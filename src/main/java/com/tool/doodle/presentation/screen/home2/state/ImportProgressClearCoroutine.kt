/*
 * Waits 2500 ms after each change of the import phase to LOADED, then dispatches LoadFailed to the
 * store; every other phase is ignored.
 */
package com.tool.doodle.presentation.screen.home2.state

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import unnamed.ImportStatus

// ─── 导入进度自动清除 ─────────────────────────────────────────
suspend fun DoodleHomeViewModelV3.importProgressClearCoroutine() {
    uiState
        .map { it.file.importProgress.phase }
        .distinctUntilChanged()
        .collect { phase ->
            val delay = when (phase) {
                ImportStatus.LOADED -> 2500L
                else -> return@collect
            }
            kotlinx.coroutines.delay(delay)
            store.dispatch(HomeEvent.FileEvent.LoadFailed)
        }
}
