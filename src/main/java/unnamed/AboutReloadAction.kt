/*
 * Zero-argument callback that only asks the about view model to dismiss its dialog.
 */
package unnamed

import com.tool.doodle.presentation.screen.about.AboutViewModel

class AboutReloadAction(val viewModel: AboutViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dismissDialog()
    }
}
