/*
 * Draws a dimmed, touch-blocking tutorial overlay that walks through two gesture steps, pinch and
 * then pan. PinchGuideOverlay shows the overlay while the guidance state asks for it and hosts
 * GuideLayer. GuideLayer works out which step to show from the state, then draws a step indicator,
 * a title and subtitle, an animated demo canvas and two buttons. Every way out goes through the
 * single onDismiss callback: confirm passes true, while cancel and automatic completion both pass
 * false. Each demo runs its own infinite 0-to-1 progress animation that reverses at each end, and
 * every circle's position, size and alpha is recomputed from that value on each frame.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.math.abs

@Composable
fun GestureHighlight(
    phase: GesturePhase,
    modifier: Modifier = Modifier
) {
    // The box is a fixed 280dp square, and the 32dp padding is applied inside that size, so the
    // demo canvas gets a 216dp square (280 − 2×32).
    Box(
        modifier = modifier
            .size(280.dp)
            .background(Color.White.copy(alpha = 0.08f), RoundedCornerShape(36.dp))
            .border(1.dp, Color.White.copy(alpha = 0.35f), RoundedCornerShape(36.dp))
            .padding(32.dp),
        contentAlignment = Alignment.Center
    ) {
        when (phase) {
            GesturePhase.PINCH -> PinchGestureDemo()
            GesturePhase.PAN -> PanGestureDemo()
            GesturePhase.COMPLETED -> Unit
        }
    }
}

@Composable
fun PanGestureDemo() {
    val transition = rememberInfiniteTransition(label = "panDemo")
    // Progress rises from 0 to 1 over 1600ms and then falls back, easing at both ends, so the dots
    // slow down at the edges of their travel.
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1600, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "panProgress"
    )

    Canvas(modifier = Modifier.fillMaxSize()) {
        val center = this.center
        val baseRadius = size.minDimension * 0.08f
        val travel = size.width * 0.22f
        // Travel is 22% of the canvas width, and DrawUtils.scaleOffset turns it and the current
        // progress into the shared horizontal shift.
        val xOffset = DrawUtils.scaleOffset(travel, -travel, progress, -travel)
        // abs(progress − 0.5) × 2 is 1 at either end and 0 at the midpoint, so the scale runs from
        // 1.04 down to 0.94. For example, progress 0.25 gives 0.5, which gives a scale of 0.99.
        val scale = 0.94f + (1.04f - 0.94f) * (abs(progress - 0.5f) * 2f)

        // The faint ring is centred on the shifted point, so it slides with the dots.
        drawCircle(
            color = Color.White.copy(alpha = 0.14f),
            radius = baseRadius * 1.8f,
            center = Offset(center.x + xOffset, center.y),
            style = Stroke(width = baseRadius * 0.35f)
        )

        // Both dots sit half a travel either side of the same shifted centre. Their spacing
        // therefore stays one travel apart and they move in parallel, unlike the pinch demo, where
        // they move apart and together.
        val leftCenter = Offset(center.x + xOffset - travel * 0.5f, center.y)
        val rightCenter = Offset(center.x + xOffset + travel * 0.5f, center.y)

        drawCircle(
            color = Color.White.copy(alpha = 0.9f),
            radius = baseRadius * scale,
            center = leftCenter
        )
        drawCircle(
            color = Color.White.copy(alpha = 0.9f),
            radius = baseRadius * scale,
            center = rightCenter
        )
    }
}

@Composable
fun PinchGestureDemo() {
    val transition = rememberInfiniteTransition(label = "pinchDemo")
    // Same reversing 0-to-1 cycle as the pan demo, but faster, at 1400ms per direction.
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1400, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pinchProgress"
    )

    Canvas(modifier = Modifier.fillMaxSize()) {
        val center = this.center
        val baseRadius = size.minDimension * 0.08f
        val maxOffset = size.width * 0.32f
        val minOffset = size.width * 0.14f
        // The offset is each dot's distance from the centre, with bounds of 14% and 32% of the
        // canvas width, and the dots are mirrored around the centre.
        val offset = DrawUtils.scaleOffset(minOffset, maxOffset, progress, maxOffset)
        // The pulse factor is 1.06 at either end of the cycle and 0.94 at its midpoint.
        val pulse = 0.94f + (1.06f - 0.94f) * (abs(progress - 0.5f) * 2f)

        val leftCenter = Offset(center.x - offset, center.y)
        val rightCenter = Offset(center.x + offset, center.y)

        // The term (1 − abs(progress − 0.5) × 2) peaks at 1 mid-cycle, so the base glow alpha goes
        // from 0.12 at the ends to 0.30 at the middle. The ring scales this by 0.6 (0.072 to 0.18)
        // and the fill by 0.9 (0.108 to 0.27), so the glow is brightest exactly when the dots are
        // smallest.
        drawCircle(
            color = Color.White.copy(alpha = 0.6f * (0.12f + 0.18f * (1f - abs(progress - 0.5f) * 2f))),
            radius = baseRadius * 2.2f,
            center = center,
            style = Stroke(width = baseRadius * 0.4f)
        )
        drawCircle(
            color = Color.White.copy(alpha = (0.12f + 0.18f * (1f - abs(progress - 0.5f) * 2f)) * 0.9f),
            radius = baseRadius * 1.6f,
            center = center
        )

        drawCircle(
            color = Color.White.copy(alpha = 0.9f),
            radius = baseRadius * pulse,
            center = leftCenter
        )
        drawCircle(
            color = Color.White.copy(alpha = 0.9f),
            radius = baseRadius * pulse,
            center = rightCenter
        )
    }
}

@Composable
fun PinchGuideOverlay(
    state: GuidanceState,
    onDismiss: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val visible = state.pinchGuideVisible

    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The scrim is drawn here, inside the animated content, so it fades in and out together
        // with the guide.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.55f))
                .pointerInput(Unit) {
                    // Consume all touches while the guide is visible
                    awaitPointerEventScope {
                        // This loop never exits by itself; it ends only when the pointerInput
                        // coroutine is cancelled as the box leaves composition. Until then,
                        // consuming every change keeps taps and drags from reaching the content
                        // underneath, and that includes the fade-out period.
                        while (true) {
                            awaitPointerEvent()
                                .changes
                                .forEach { it.consume() }
                        }
                    }
                }
        ) {
            // onFinished and onCancel both report false, so the caller cannot tell finishing apart
            // from cancelling through this callback.
            GuideLayer(
                state = state,
                onConfirm = { onDismiss(true) },
                onCancel = { onDismiss(false) },
                onFinished = { onDismiss(false) }
            )
        }
    }
}

@Composable
fun StageBullet(label: String, isCompleted: Boolean, isCurrent: Boolean) {
    // Completed is checked first, so a step that is both completed and current is drawn as filled
    // with a checkmark, not as the outlined current bullet.
    val bulletModifier = when {
        isCompleted -> Modifier
            .size(18.dp)
            .background(Color.White.copy(alpha = 0.5f), CircleShape)
            .border(0.dp, Color.Transparent, CircleShape)
        isCurrent -> Modifier
            .size(18.dp)
            .background(Color.White.copy(alpha = 0.3f), CircleShape)
            .border(2.dp, Color.White, CircleShape)
        else -> Modifier
            .size(18.dp)
            .background(Color.Transparent, CircleShape)
            .border(1.dp, Color.White.copy(alpha = 0.4f), CircleShape)
    }

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Box(
            modifier = bulletModifier,
            contentAlignment = Alignment.Center
        ) {
            if (isCompleted) {
                Text(
                    text = "✓",
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        // The label dims to 0.6 alpha only for steps that are neither done nor current, and only
        // the current step gets the heavier weight.
        Text(
            text = label,
            color = Color.White.copy(alpha = if (isCompleted || isCurrent) 0.9f else 0.6f),
            fontWeight = if (isCurrent) FontWeight.SemiBold else FontWeight.Normal,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

@Composable
fun StageProgressIndicator(
    state: GuidanceState,
    phase: GesturePhase
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // isCurrent compares against the phase GuideLayer resolved, not the raw state phase, so a
        // COMPLETED state with an unfinished step still highlights that step.
        StageBullet(
            label = "捏合",
            isCompleted = state.pinchStepCompleted,
            isCurrent = phase == GesturePhase.PINCH
        )
        StageBullet(
            label = "拖动",
            isCompleted = state.panStepCompleted,
            isCurrent = phase == GesturePhase.PAN
        )
    }
}

@Composable
fun BoxScope.GuideLayer(
    state: GuidanceState,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onFinished: () -> Unit
) {
    // A COMPLETED state falls back to the first unfinished step, pinch before pan. For example,
    // pinch done and pan not done gives PAN. COMPLETED is kept only when both flags are true. Any
    // other phase passes through unchanged, whatever the flags say.
    val phase = when (state.gesturePhase) {
        GesturePhase.COMPLETED -> when {
            !state.pinchStepCompleted -> GesturePhase.PINCH
            !state.panStepCompleted -> GesturePhase.PAN
            else -> GesturePhase.COMPLETED
        }

        else -> state.gesturePhase
    }

    val (title, subtitle) = when (phase) {
        GesturePhase.PINCH -> "捏合缩放" to "双指向外向内放大缩小"
        GesturePhase.PAN -> "双指拖动" to "保持并行移动画布"
        GesturePhase.COMPLETED -> "操作完成" to ""
    }

    // Keying the effect on the resolved phase makes onFinished run once each time the phase
    // becomes COMPLETED, not on every recomposition.
    LaunchedEffect(phase) {
        if (phase == GesturePhase.COMPLETED) {
            onFinished()
        }
    }

    // The early return comes after the effect is registered, so completion is still reported.
    // Nothing more is drawn, leaving only the scrim until the caller hides the overlay.
    if (phase == GesturePhase.COMPLETED) {
        return
    }

    Column(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .padding(start = 32.dp, top = 96.dp, end = 32.dp)
            .widthIn(max = 360.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        StageProgressIndicator(state, phase)
        Text(
            text = title,
            color = Color.White,
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.SemiBold)
        )
        Text(
            text = subtitle,
            color = Color.White.copy(alpha = 0.9f),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
    }

    // The highlight shares the box centre with the button row below it; its 32dp horizontal
    // padding sits outside its fixed 280dp size.
    GestureHighlight(
        phase = phase,
        modifier = Modifier
            .align(Alignment.Center)
            .padding(horizontal = 32.dp)
    )

    // The row is centred and then moved 160dp down, which places it relative to the 140dp
    // half-height of the 280dp highlight drawn at the same centre.
    Row(
        modifier = Modifier
            .align(Alignment.Center)
            .offset(y = 160.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Confirm is the only action that reports true through onDismiss.
        TextButton(
            onClick = onConfirm,
            colors = ButtonDefaults.textButtonColors(
                contentColor = Color.White.copy(alpha = 0.9f)
            ),
            content = { Text("确认") }
        )
        TextButton(
            onClick = onCancel,
            colors = ButtonDefaults.textButtonColors(
                contentColor = Color.White
            ),
            content = { Text("取消") }
        )
    }
}
