/*
 * Callback that writes each new TextFieldValue, text and selection alike, into the MutableState.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class TextFieldValueSetter(val state: MutableState<TextFieldValue>) :
    (TextFieldValue) -> Unit {
    override fun invoke(from: TextFieldValue) {
        state.value = from
    }
}
