/*
 * Lazy-list item that draws the empty reward-history view; its switch-tab callback makes the view
 * model select tab index 2, and the view gets 24dp top padding.
 */
package com.tool.doodle.presentation.task

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.RewardHistoryEmpty

class RefreshButtonItem(
    private val viewModel: TaskCenterViewModel
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        RewardHistoryEmpty(
            onSwitchTab = SwitchTabAction(viewModel),
            modifier = Modifier.padding(top = 24.dp)
        )
    }
}
