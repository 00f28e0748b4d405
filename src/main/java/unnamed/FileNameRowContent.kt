/*
 * Lays out a header row with a cancel button on the left, a centered title and a confirm button on
 * the right. The values come from the constructor, and invoke() reads them on each composition.
 * The confirm button's enabled state and its content both follow the same enabled flag.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * 从 FileNameBottomSheet 中的 Composable lambda 展开而来
 */
internal class FileNameRowContent(
    private val onClick: () -> Unit,
    private val `$changed`: Int,
    private val text: String,
    private val enabled: Boolean,
    private val onTextChange: (String) -> Unit,
    private val textState: MutableState<TextFieldValue>
) {

    @Composable
    operator fun invoke() {
        // The row has a fixed 56dp height and 8dp side padding. SpaceBetween pushes the buttons to
        // the edges, and the title's weight(1f) takes all remaining width, so its centered text
        // sits between them.
        Row(
            modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 左侧：文字按钮
            TextButton(onClick = onClick, content = FileNameBottomSheetSingletons.cancelButtonLambda)
            // 中间：标题
            Text(text = text, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface,
                 style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
            // 右侧：按 enabled 启用的文字按钮，点击动作按参数记住
            TextButton(
                onClick = remember(enabled, onTextChange, textState) {
                    // remember is keyed on all three inputs. It reuses the same click object
                    // across recompositions and builds a new one only when enabled, onTextChange
                    // or textState changes.
                    TextFieldChangeNotifier(enabled, onTextChange, textState)
                },
                enabled = enabled,
                content = { ConfirmTextButtonContent(enabled) }
            )
        }
    }
}
