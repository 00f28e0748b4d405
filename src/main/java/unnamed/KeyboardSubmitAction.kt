/*
 * Keyboard action handler that passes the current text of the shared TextFieldValue state to
 * onSubmit, but only when submitOnAction is true; the action scope is ignored.
 */
package unnamed

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class KeyboardSubmitAction(
    private val submitOnAction: Boolean,
    private val onSubmit: (String) -> Unit,
    private val textState: MutableState<androidx.compose.ui.text.input.TextFieldValue>
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        if (submitOnAction) {
            onSubmit(textState.value.text)
        }
    }
}
