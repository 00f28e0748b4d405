/*
 * Sets flagState back to false whenever readState becomes true; the effect reruns on each change
 * of readState.value, and a false value leaves the flag alone.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

@Composable
fun ResetFlagEffect(readState: State<Boolean>, flagState: MutableState<Boolean>) {
    LaunchedEffect(readState.value) {
        if (readState.value) {
            flagState.value = false
        }
    }
}
