/*
 * Shows a save result as a bottom sheet inside a full-screen dialog, revealing a three-step
 * progress list one phase at a time before it settles on success or failure. The number of
 * revealed phases lives in a state object keyed on the result timestamp. A coroutine advances that
 * number, and the settled flag derived from it sets the colour, message and success icon and
 * decides whether the primary button is enabled. The list, texts and buttons themselves are drawn
 * by GallerySaveResultContent.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.SideEffect
import kotlinx.coroutines.delay

/**
 * Phases shown when the save succeeded; each has a title and a subtitle, and the third one matches
 * the settled state.
 */
private val successItems: List<GalleryResultPhase> = listOf(
    GalleryResultPhase(
        "图片优化中...",
        "正在智能增强线条与颜色"
    ),
    GalleryResultPhase(
        "优化成功",
        "正在生成高清预览"
    ),
    GalleryResultPhase(
        "保存成功",
        "图片即将保存到图库"
    )
)

/**
 * Failure counterpart with the same first phase, so both flows look alike until the second step.
 */
private val failureItems: List<GalleryResultPhase> = listOf(
    GalleryResultPhase(
        "图片优化中...",
        "正在智能增强线条与颜色"
    ),
    GalleryResultPhase(
        "检测到异常",
        "正在回收临时文件"
    ),
    GalleryResultPhase(
        "保存失败",
        "请检查存储空间或权限后重试"
    )
)

/**
 * One pause before each phase after the first; with three phases both entries are used, about two
 * seconds in total.
 */
private val retryDelays = listOf(1_000L, 1_000L)

@Composable
fun GallerySaveResultBottomSheet(
    result: SaveResult,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    onPrimaryAction: () -> Unit,
    adEntry: SaveDialogAction,
) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val screenHeight = configuration.screenHeightDp.dp
    // Landscape caps the sheet at 600dp, so an 800x400dp screen gives a 600dp sheet, while
    // portrait always uses the full width.
    val maxWidth = if (screenWidth > screenHeight) {
        minOf(600.dp, screenWidth)
    } else screenWidth

    // Keyed on the timestamp and the success flag, so a new result picks its list again.
    val phases = remember(result.timestamp, result.success) { if (result.success) successItems else failureItems }
    // Keyed on the timestamp so each new result starts a fresh counter; the state object itself is
    // handed to the content, which reads the live value.
    val revealedCountState = remember(result.timestamp) { mutableStateOf(0) }
    var revealedCount by revealedCountState

    // Step through the phases, one delay per step, until the last one is shown
    LaunchedEffect(result.timestamp) {
        revealedCount = 0
        // lastIndex counts the steps from the first phase to the last; for three phases it is 2.
        val maxDelays = (phases.lastIndex).coerceAtLeast(0)
        // A list with one phase needs no animation and counts as settled at once.
        if (maxDelays == 0) return@LaunchedEffect
        val delays = retryDelays.take(maxDelays)
        delays.forEach { delayMillis ->
            delay(delayMillis)
            // Capping holds the count at lastIndex, so with three phases it goes 0, 1, 2 and stops
            // there.
            revealedCount = (revealedCount + 1).coerceAtMost(maxDelays)
        }
    }

    // Settled only once the last phase is revealed; until then the sheet uses neutral styling.
    val isSettled = revealedCount >= (phases.lastIndex).coerceAtLeast(0)
    val currentLabel = if (result.success) {
        "保存成功"
    } else "保存失败"
    // Primary colour for success, error colour for failure, and a muted colour while the phases
    // are still stepping.
    val primaryColor = if (isSettled && result.success) {
        MaterialTheme.colorScheme.primary
    } else if (isSettled && !result.success) {
        MaterialTheme.colorScheme.error
    } else MaterialTheme.colorScheme.onSurfaceVariant

    val message = if (isSettled) {
        if (result.success) {
            "点击“打开图库”即可直接查看刚保存的图片"
        } else "可检查存储空间或权限后点击“重试保存”"
    } else "图片处理中约需 3 秒，请耐心等待"

    val buttonText = if (result.success) "打开图库" else "重试保存"

    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        val view = LocalView.current
        // ColorDrawable(0) is fully transparent, and SideEffect applies it to the dialog window
        // after each composition, so only the rounded Surface shows over the backdrop.
        val transparent = ColorDrawable(0)
        SideEffect {
            (view.parent as? DialogWindowProvider)?.window?.setBackgroundDrawable(transparent)
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Tapping outside the sheet cancels it
            Spacer(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        detectTapGestures(onTap = { onCancel() })
                    }
            )

            // Rounded top corners and 95% height make the Surface read as a sheet anchored at the
            // bottom.
            Surface(
                modifier = Modifier
                    .width(maxWidth)
                    .fillMaxHeight(0.95f),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                color = MaterialTheme.colorScheme.surface
            ) {
                // The confirm button stays disabled until the phases settle, so its action can't
                // fire mid-animation.
                GallerySaveResultContent(
                    onDismiss = onCancel,
                    onHeaderAction = onConfirm,
                    message = message,
                    feedState = adEntry,
                    showSuccessIcon = isSettled && result.success,
                    resultPhase = revealedCountState,
                    resultItems = phases,
                    title = currentLabel,
                    footer = result,
                    accentColor = primaryColor,
                    onConfirm = onPrimaryAction,
                    confirmEnabled = isSettled,
                    confirmLabel = buttonText
                )
            }
        }
    }
}
