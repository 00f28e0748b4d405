/*
 * Small pieces the task center screen is assembled from: button and footer handlers that forward
 * to the view model, and a suspending countdown that writes into compose state.
 */
package com.tool.doodle.presentation.task

import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import unnamed.TaskCenterUiState
import unnamed.TaskInfoCard

/** The screen state held by [state]. */
fun getUiState(state: State<*>): TaskCenterUiState = state.value as TaskCenterUiState

/** The first-watch card's button: watches the video that grants the first reward. */
class WatchAdAction(
    private val activity: Activity?,
    private val viewModel: TaskCenterViewModel
) : () -> Unit {
    override fun invoke() {
        // Does nothing when no activity is at hand, since the video needs one to show in.
        activity?.let { viewModel.startFirstReward(it) }
    }
}

/** Below the daily tasks: how they work, with a way to the growth task. */
class TaskFooterItem(private val viewModel: TaskCenterViewModel) {
    @Composable
    operator fun LazyItemScope.invoke() {
        TaskInfoCard(onNavigateToGrowthTask = SelectTab2Action(viewModel))
    }
}

/** Counts [remainingMillis] down into [remaining] once a second, then calls [onFinished]. */
suspend fun CooldownTicker(remainingMillis: Long, onFinished: () -> Unit, remaining: MutableState<Long>) {
    // Counts against a fixed wall-clock end, so a late wake-up does not make the countdown drift.
    val end = System.currentTimeMillis() + remainingMillis
    while (true) {
        val left = end - System.currentTimeMillis()
        remaining.value = left.coerceAtLeast(0L)
        // A remainingMillis of 0 or less writes 0 and finishes at once without sleeping.
        if (left <= 0L) break
        // Sleeps at most a second and never past the end. With 2500 ms left it waits 1000, then
        // 1000, then 500, writes 0 and calls onFinished.
        delay(minOf(1000L, left))
    }
    onFinished()
}
