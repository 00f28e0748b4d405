/*
 * Suspending thumbnail lookup for a page index. It follows the view model's loader to its board
 * manager and runs PageThumbnailFetcher with that manager's page and the index. It yields null
 * when the loader or the board manager is absent.
 */
package com.tool.doodle.presentation.screen.home2

import android.graphics.Bitmap
import com.tool.doodle.presentation.screen.home2.state.DoodleHomeViewModelV3
import unnamed.PageThumbnailFetcher

class PageThumbnailFunction(
    private val viewModel: DoodleHomeViewModelV3
): suspend (Int) -> Bitmap? {

    override suspend fun invoke(p1: Int): Bitmap? {
        return viewModel
            .loader
            ?.boardManager
            ?.let {
                PageThumbnailFetcher(it.page, p1)()
            }
    }

}
