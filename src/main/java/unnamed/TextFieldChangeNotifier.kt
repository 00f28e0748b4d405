/*
 * When invoked, passes the text currently in textState to onTextChange, but only if shouldNotify
 * was true at construction.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class TextFieldChangeNotifier(
    private val shouldNotify: Boolean,
    private val onTextChange: (String) -> Unit,
    private val textState: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        if (shouldNotify) {
            onTextChange(textState.value.text)
        }
    }
}
