/*
 * Forwards every home-screen event, unchanged and on the caller's thread, to the view model. The
 * class is itself a function type, so components can take it directly as their event lambda.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 首页各组件的事件出口：交给 view model 的 store。store 建好之前（isReady 之前）的事件由
 * view model 丢弃。
 */
class HomeScreenCallback(
    private val activity: DoodleHomeActivityCompose,
    private val viewModel: DoodleHomeViewModelV3
) : (HomeEvent) -> Unit {
    override fun invoke(event: HomeEvent) {
        viewModel.onEvent(event)
    }
}
