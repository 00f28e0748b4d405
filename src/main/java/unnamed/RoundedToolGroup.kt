/*
 * Draws the top toolbar as a rounded row of five buttons built from one list, each paired with a
 * guide Page. The row fades with state.system.isToolbarVisible, its buttons are enabled only while
 * state.isIdle, and its colours come from the palette for the given alignment. Each button reports
 * its root-relative bounds after layout so the guide can highlight it. Page.ENTRY and
 * Page.COMPLETED have no button and never get a position.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp

/**
 * 顶部工具栏：抽屉、画板设置、文件列表、保存、批注模式。每个按钮把自己的位置报给工具栏引导
 * （onItemPositioned），按钮顺序即引导的步骤顺序。
 */
@Composable
fun RoundedToolGroup(
    state: DoodleState,
    alignment: OverlayMode2,
    onDrawerClick: () -> Unit,
    onPageSettingClick: () -> Unit,
    onFileClick: () -> Unit,
    onSaveClick: () -> Unit,
    onOverlayClick: () -> Unit,
    modifier: Modifier = Modifier,
    onItemPositioned: (Page, Rect) -> Unit = { _, _ -> }
) {
    val palette = ToolbarColors3.rememberToolbarPalette(alignment)
    AnimatedVisibility(
        visible = state.system.isToolbarVisible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Row(
            modifier = Modifier
                .height(40.dp)
                .background(palette.toolbarBg, RoundedCornerShape(50))
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each Triple binds a guide Page to its icon and click handler; adding an entry here
            // also reports that button's position to the guide.
            listOf(
                Triple(Page.DRAWER, ToolbarIcon.NAV_DRAWER_V2, onDrawerClick),
                Triple(Page.PAGE, ToolbarIcon.PAGE_SETTING, onPageSettingClick),
                Triple(Page.FILE, ToolbarIcon.FILE, onFileClick),
                Triple(Page.SAVE, ToolbarIcon.SAVE, onSaveClick),
                Triple(Page.OVERLAY, ToolbarIcon.OVERLAY_TOGGLE, onOverlayClick),
            ).forEach { (page, icon, onClick) ->
                BottomToolButton(
                    item = icon,
                    tint = palette.iconColor,
                    enabled = state.isIdle,
                    selected = (page == Page.PAGE && state.isPanelEight) || (page == Page.FILE && state.currentPanel == 4),
                    onClick = onClick,
                    modifier = Modifier.onGloballyPositioned { onItemPositioned(page, it.boundsInRoot()) },
                    palette = palette
                )
            }
        }
    }
}
