/*
 * When invoked, DialogWindowStyler2 reaches the dialog window through the view's parent cast to
 * DialogWindowProvider, turns off background dimming and sets the given drawable as the window
 * background. If the parent is not a provider, or the window is null, it does nothing.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.compose.ui.window.DialogWindowProvider
import kotlin.jvm.internal.Lambda

class DialogWindowStyler2(val view: View, val backgroundDrawable: ColorDrawable) :
        Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val dialog: DialogWindowProvider? = (this.view.getParent() as? DialogWindowProvider);
        if (dialog != null) {
            val window: android.view.Window? = dialog.window;
            if (window != null) {
                window.setDimAmount(0.0f);
                window.setBackgroundDrawable(this.backgroundDrawable);
            }
        }
    }
}
