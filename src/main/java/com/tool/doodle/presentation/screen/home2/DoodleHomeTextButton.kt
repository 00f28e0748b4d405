/*
 * A Material 3 text button whose click sends TextButtonClicked through the callback; the click
 * handler is remembered and rebuilt only when the callback changes.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

@Composable
fun DoodleHomeTextButton(
    onStateChange: (HomeEvent) -> Unit
) {
    TextButton(onClick = remember(onStateChange) { StateEventSender(onStateChange) }) {

    }
}
