/*
 * Forwards each received index to callback as HomeEvent.CanvasAction.RemoveFavoriteColor with that
 * same index.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class IndexSelectHandler(
    private val callback: (HomeEvent) -> Unit
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        callback(HomeEvent.CanvasAction.RemoveFavoriteColor(index))
    }
}
