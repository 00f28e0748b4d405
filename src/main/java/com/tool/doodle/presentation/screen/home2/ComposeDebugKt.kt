package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3

object ComposeDebugKt {
    suspend operator fun invoke(
        composeRef: DoodleHomeActivityCompose, viewModel: DoodleHomeViewModelV3
    ) {

        // Only links the view model to composeRef; nothing here suspends.
        composeRef.viewModel = viewModel

    }
}
