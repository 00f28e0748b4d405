/*
 * Shows a side file list that slides in over a full-screen scrim, with a delete confirmation
 * dialog and a per-file action menu drawn when the file state asks for them. Every user action
 * goes out as a HomeEvent through onEvent. The caller is left to update FileState, since the panel
 * keeps no state of its own. Within the animated box, the scrim sits at zIndex 0 and the panel at
 * 1, and the action menu is placed at 2.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

@Composable
fun SideFileListPanel(
    visible: Boolean,
    fileState: FileState,
    onEvent: (HomeEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The outer Box stays in place while the panel is hidden, so the dialog and menu below do not
    // depend on the slide animation.
    Box(modifier = modifier.fillMaxSize()) {
        // Both offset lambdas return the full width, so a 400px wide area slides in from x=+400 to
        // 0 and back out to the right.
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.fillMaxSize(),
            enter = slideInHorizontally(
                initialOffsetX = { it }
            ) + fadeIn(),
            exit = slideOutHorizontally(
                targetOffsetX = { it }
            ) + fadeOut()
        ) {
            // Keying remember on onEvent keeps one PanelCloseHandler across recompositions and
            // builds a new one only when the callback changes.
            Box(modifier = Modifier.fillMaxSize()) { // 确保内容充满整个空间
                // 背景遮罩 - 使用clickable捕获点击事件
                SideFileListOverlay(
                    onDismiss = remember(onEvent) { PanelCloseHandler(onEvent) }
                )

                fileState.sideFileListContent(
                    onEvent = onEvent,
                    modifier = Modifier
                        .align(Alignment.CenterEnd) // 保持右对齐
                        .zIndex(1f) // 确保在遮罩层上面
                )
            }
        }



        if (fileState.showDeleteConfirmDialog) {
            // A null fileToDelete shows no dialog even when the flag is set.
            fileState.fileToDelete?.let {
                SideDeleteConfirmDialog(
                    fileName = it.fileName,
                    onSave = { onEvent(HomeEvent.FileEvent.ConfirmDelete) },
                    onDismiss = { onEvent(HomeEvent.FileEvent.CancelDelete) }
                )
            }
        }

        if (fileState.showActionMenu && fileState.actionMenuFile != null) {
            val x = fileState.actionMenuPositionX
            val y = fileState.actionMenuPositionY
            val width = fileState.actionMenuWidth
            val height = fileState.actionMenuHeight
            // If any of the four geometry values is null, the menu is skipped even though
            // showActionMenu is true.
            if (x != null && y != null && width != null && height != null) {

                // Every menu path, dismiss included, ends by sending Refresh, and the three
                // actions send their own event first.
                FileActionMenu(
                    x = x,
                    y = y,
                    width = width,
                    height = height,
                    onSelectDelete = {
                        onEvent(HomeEvent.FileEvent.RequestDelete(fileState.actionMenuFile))
                        onEvent(HomeEvent.FileEvent.Refresh)
                    },
                    onSelectExport = {
                        onEvent(HomeEvent.FileEvent.ShareCubeFile(fileState.actionMenuFile))
                        onEvent(HomeEvent.FileEvent.Refresh)
                    },
                    onSelectSaveToSystem = {
                        onEvent(HomeEvent.FileEvent.SaveAndThenOpen(fileState.actionMenuFile))
                        onEvent(HomeEvent.FileEvent.Refresh)
                    },
                    onDismiss = { onEvent(HomeEvent.FileEvent.Refresh) },
                    modifier = Modifier
                        .matchParentSize() // 覆盖整个父布局
                        .zIndex(2f) // 确保显示在最上层
                )
            }
        }
    }
}

/**
 * Full-screen scrim that calls onDismiss on any tap.
 */
@Composable
fun SideFileListOverlay(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .zIndex(0f)
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.scrim)
            .clickable { onDismiss() }
    )
}
