/*
 * When invoked, removes the dim behind a Compose dialog and gives its window the supplied
 * background drawable.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.compose.ui.window.DialogWindowProvider

/**
 * 去掉对话框窗口的遮罩并设置窗口背景。
 */
class DialogWindowTransparencyAction(
    private val view: View,
    private val backgroundDrawable: ColorDrawable
) : Function0<Unit> {
    override fun invoke() {
        // The call only has an effect when the view's parent provides a dialog window; for any
        // other parent nothing changes.
        val dialogWindow = (view.parent as? DialogWindowProvider)?.window
        if (dialogWindow != null) {
            dialogWindow.setDimAmount(0f)
            dialogWindow.setBackgroundDrawable(backgroundDrawable)
        }
    }
}
