/*
 * A callable that empties the text field held in the shared state, resetting its text, selection
 * and composition.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ClearTextFieldAction(
    private val state: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        state.value = TextFieldValue()
    }
}
