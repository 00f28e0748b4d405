/*
 * Callback that runs a version check at once, with no 24-hour time check, by launching
 * runUpdateCheck in the activity's lifecycle scope and writing each reported value into the
 * matching Compose state.
 */
package com.tool.doodle.presentation.screen.about

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.UpdateState3

class LaunchForcedUpdate(
    private val activity: AboutActivityCompose,
    private val statusState: androidx.compose.runtime.MutableState<UpdateState3>,
    private val infoState: androidx.compose.runtime.MutableState<unnamed.UpdateInfo?>,
    private val checkedState: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        activity.lifecycleScope.launch {
            activity.runUpdateCheck(
                { statusState.value = it },
                { infoState.value = it },
                { checkedState.value = it }
            )
        }
    }
}
