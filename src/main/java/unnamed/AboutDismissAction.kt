/*
 * Callable that dismisses the About view model's dialog when invoked.
 */
package unnamed

import com.tool.doodle.presentation.screen.about.AboutViewModel

class AboutDismissAction(
    private val viewModel: AboutViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissDialog()
    }
}
