/*
 * Creates a new MutableState holding false each time it is invoked.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object FalseStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
