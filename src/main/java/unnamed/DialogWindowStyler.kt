/*
 * When invoked, finds the dialog window hosting the view, removes its dimming and sets the given
 * colour background.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.compose.ui.window.DialogWindowProvider

class DialogWindowStyler(
    val view: View,
    val drawable: ColorDrawable
) : () -> Unit {
    override fun invoke() {
        (view.parent as? DialogWindowProvider)?.window?.let {
            it.setDimAmount(0f)
            it.setBackgroundDrawable(drawable)
        }
    }
}
