/*
 * Callback that runs a version check only when more than 24 hours have passed since the stored
 * last check time; otherwise it restores the screen's update state from UpdateManager's cached
 * result. Both paths run in the activity's lifecycle scope and write into the same Compose states
 * that runUpdateCheck fills.
 */
package com.tool.doodle.presentation.screen.about

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import unnamed.PreferenceReader
import unnamed.UpdateManager
import unnamed.UpdateState
import unnamed.UpdateState3

class LaunchUpdateCheck(
    private val activity: AboutActivityCompose,
    private val statusState: androidx.compose.runtime.MutableState<UpdateState3>,
    private val infoState: androidx.compose.runtime.MutableState<unnamed.UpdateInfo?>,
    private val checkedState: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        activity.lifecycleScope.launch {
            // 检查是否需要检查（24小时内无需重复检查）

            val shouldCheck = activity.run {
                // With no stored time the default 0L makes the elapsed time the whole epoch span,
                // far above the limit, so a first launch always checks.
                val lastCheckTime = PreferenceReader.get(
                    updateBusiness.appContext,
                    "update_last_check_time",
                    0L
                ) as Long
                val elapsedMillis = System.currentTimeMillis() - lastCheckTime
                val minutesSinceLastCheck = elapsedMillis / (1000 * 60)
                // The limit is 86,400,000 ms; a check 23 hours ago gives 82,800,000, which is not
                // greater, so the cache is used.
                elapsedMillis > 24 * 60 * 60 * 1000L
            }

            if (!shouldCheck) {
                // 使用缓存的更新信息更新UI
                UpdateManager.cachedUpdateInfo?.run {
                    this::class.simpleName
                }

                // Error or a missing cache falls back to Idle; checkedState is left untouched on
                // this path.
                when (val cachedState = UpdateManager.cachedUpdateInfo) {
                    is UpdateState.Success -> {
                        statusState.value = UpdateState3.Available
                        infoState.value = cachedState.updateInfo
                    }

                    is UpdateState.Idle -> {
                        statusState.value = UpdateState3.NoUpdate
                    }

                    else -> {
                        statusState.value = UpdateState3.Idle
                    }
                }
                return@launch
            }

            activity.runUpdateCheck(
                { statusState.value = it },
                { infoState.value = it },
                { checkedState.value = it }
            )
        }
    }
}
