/*
 * Shows a bottom-anchored panel for editing a file name inside a full-screen, edge-to-edge dialog.
 * The composable owns the text field state and derives the confirm flag and the error text from
 * it. It passes these, along with the callbacks, to FileNameSheetPanel, which renders the content.
 * For paid users the field is focused after a short delay. A tap on the backdrop or a dialog
 * dismiss request calls onDismiss.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.tool.doodle.vip.VipFeatureManager
import kotlinx.coroutines.delay

@Composable
fun FileNameBottomSheet(
    title: String,
    message: String? = null,
    initialFileName: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
    adEntry: SaveDialogAction,
    ) {
    val focusRequester: FocusRequester = remember { FocusRequester() }
    val configuration = LocalConfiguration.current

    // The state is remembered without a key, so a later change to initialFileName does not reset
    // the user's edits. A selection at the text length puts the cursor after the last character;
    // for example, "draw.png" gives TextRange(8).
    val textFieldValue: MutableState<TextFieldValue> = remember {
        mutableStateOf(
            TextFieldValue(
                text = initialFileName,
                selection = TextRange(initialFileName.length)
            )
        )
    }

    val fileName = textFieldValue.value.text
    // Both derived values are recomputed only when the text changes. A blank name disables confirm
    // and produces the error text; otherwise the error is null.
    val isConfirmEnabled: Boolean = remember(fileName) {
        !StringUtils.isBlank(fileName)
    }
    val errorMessage: String? = remember(fileName) {
        if (StringUtils.isBlank(fileName)) {
            "文件名不能为空"
        } else null
    }

    // The status is read once and kept, so a VIP change while the sheet is open is not seen.
    val isPaid: Boolean = remember { VipFeatureManager.isPaidVip() }

    // The keys never change, so this effect runs once. requestFocus needs the requester to be
    // attached to a composed field, and the 200 ms wait leaves time for the dialog content to
    // compose.
    LaunchedEffect(focusRequester, isPaid) {
        if (!isPaid) return@LaunchedEffect
        delay(timeMillis = 200L)
        focusRequester.requestFocus()
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            // 1. 禁止默认宽度
            usePlatformDefaultWidth = false,
            // 2. 禁止窗口适配系统边栏
            decorFitsSystemWindows = false
        )
    ) {
        val view = LocalView.current
        val transparentDrawable: ColorDrawable = remember { ColorDrawable(Color.TRANSPARENT) }
        // SideEffect runs after every successful recomposition, so the view and the transparent
        // drawable are handed to DialogWindowTransparencyAction each time.
        SideEffect(effect = DialogWindowTransparencyAction(view = view, backgroundDrawable = transparentDrawable))

        // 3. 宽度逻辑 (平板限制，手机全宽)
        val screenWidth: Dp = configuration.screenWidthDp.dp
        val screenHeight: Dp = configuration.screenHeightDp.dp
        // In landscape the width is capped at 600 dp: a 900x400 dp screen gives 600 dp. A 400x800
        // dp portrait screen uses the full 400 dp.
        val dialogWidth: Dp = if (screenWidth > screenHeight) minOf(a = 600.dp, b = screenWidth) else screenWidth

        // 4. 绘制层：撑满屏幕
        Box(
            modifier = Modifier.fillMaxSize(),
            // 5. [关键] 对齐方式
            //    使用 BottomCenter，这样面板会直接贴着屏幕最底部
            contentAlignment = Alignment.BottomCenter
        ) {
            // 遮罩层
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(key1 = Unit) {
                        // A tap anywhere on the full-size backdrop dismisses the sheet.
                        detectTapGestures { onDismiss() }
                    }
            )

            // 6. 内容面板
            Surface(
                modifier = Modifier
                    .width(width = dialogWidth)
                    .fillMaxHeight(fraction = 0.95f)
                    .imePadding(),

                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                color = MaterialTheme.colorScheme.surface, // 使用 surface 颜色
            ) {
                    // The panel fills 95% of the screen height, and imePadding keeps it above the
                    // on-screen keyboard. Validation stays in this composable; the panel only
                    // receives its results.
                    FileNameSheetPanel(
                        onDismiss = onDismiss,
                        title = title,
                        isConfirmEnabled = isConfirmEnabled,
                        onConfirm = onConfirm,
                        textFieldValue = textFieldValue,
                        focusRequester = focusRequester,
                        errorMessage = errorMessage,
                        message = message,
                        adEntry = adEntry
                    )
            }
        }
    }
}
