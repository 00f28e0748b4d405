/*
 * Renders the board settings panel inside an animated visibility scope. It reads pen size, texture
 * and the finger-drawing flag, and turns each panel callback into a home event.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import unnamed.BackgroundPattern
import unnamed.BoardSettingPanel
import unnamed.DoodleState

@Composable
fun AnimatedVisibilityScope.HomeVisibilityContent(
    state: DoodleState,
    onEvent: (HomeEvent) -> Unit,
    penSize: MutableState<Int>,
    texture: MutableState<BackgroundPattern>
) {
    // 面板内容项
    BoardSettingPanel(
        backgroundColor = penSize.value,
        currentTextureType = texture.value,
        fingerDrawingEnabled = state.board.fingerDrawingEnabled,
        onBackgroundColorSelected = remember(onEvent) { IndexEventMapper(onEvent) },
        onTextureTypeSelected = remember(onEvent) { TextureTypeEventMapper(onEvent) },
        onFingerDrawingToggle = remember(onEvent) { ToggleEventMapper(onEvent) }
    )

}
