/*
 * Forwards the owner's lifecycle to the ViewModel: ON_RESUME becomes ResumeView and ON_PAUSE
 * becomes PauseView, and all other events are dropped. The observer holds the ViewModel for as
 * long as it stays registered on a lifecycle.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 将 ON_RESUME / ON_PAUSE 生命周期事件转发给 ViewModel。
 */
internal class LifecycleStateObserver(
    private val viewModel: DoodleHomeViewModelV3
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> viewModel.onEvent(HomeEvent.ViewEvent.ResumeView)
            Lifecycle.Event.ON_PAUSE -> viewModel.onEvent(HomeEvent.ViewEvent.PauseView)
            else -> {}
        }
    }
}
