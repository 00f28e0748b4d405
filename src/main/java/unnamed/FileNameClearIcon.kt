/*
 * Shows a clear button only while the bound text field holds any text, wiring its tap to
 * ClearTextFieldAction.
 */
package unnamed

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue

@Composable
fun FileNameClearIcon(fieldState: MutableState<TextFieldValue>) {
    if (fieldState.value.text.length > 0) {
        IconButton(
            onClick = remember(fieldState) { ClearTextFieldAction(fieldState) },
            content = FileNameBottomSheetSingletons.clearIconLambda
        )
    }
}
