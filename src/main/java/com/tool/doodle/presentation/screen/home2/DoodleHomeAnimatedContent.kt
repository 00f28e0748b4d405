/*
 * Shows the page preview bar inside an animated-visibility scope, using the page list from the
 * state and the view model's counter. The counter is collected as Compose state, so each change
 * recomposes the bar. Every page action and the thumbnail lookup is a handler object bound to the
 * same view model.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import unnamed.PageInfo
import unnamed.DoodleState
import unnamed.PagePreviewBar

@Suppress("ComposableNaming")
@Composable
internal fun AnimatedVisibilityScope.DoodleHomeAnimatedContent(
    state: DoodleState,
    viewModel: DoodleHomeViewModelV3,
) {

    val pages: List<PageInfo> =
        state.page.pages

    PagePreviewBar(
        pageList = pages,
        counterFlow = viewModel.counterFlow.collectAsState().value,
        onPageClick = ThumbnailPageClickHandler(viewModel),
        onDeletePage = ThumbnailPageDeleteHandler(viewModel),
        onDeleteAllExceptFirst = DeleteAllExceptFirstHandler(viewModel),
        getThumbnail = PageThumbnailFunction(viewModel)
    )
}
