/*
 * Draws a hint card with a small pointer tail beside an anchor rectangle inside a
 * BoxWithConstraints, or around the screen centre when there is no anchor. The card goes below
 * anchors in the upper half and above the rest, and is clamped to a 16dp margin. Its height is
 * only known after layout, through onGloballyPositioned into remembered state. The first pass
 * therefore places the card using height 0, and the state write triggers a recomposition that
 * corrects the vertical position.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

internal class HintCardContent2(
    val page: Page,
    val flags: Int,
    val anchor: HighlightInfo?,
    val backgroundColor: Color,
    val borderColor: Color,
    val iconResId: Int,
    val colorResId: Int,
    val title: String,
    val subtitle: String,
    val hint: String,
    val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        val density = LocalDensity.current
        val maxWidth = boxScope.maxWidth
        val maxHeight = boxScope.maxHeight
        val margin = 16.dp
        val maxCardWidth = 240.dp
        val minCardWidth = 200.dp

        // Ширина карточки: доступная ширина, а на широких экранах не больше maxCardWidth
        var cardWidth = (maxWidth - margin * 2).coerceAtLeast(0.dp)
        // Example: maxWidth 400dp gives 368dp, and coerceIn(200, 368) caps it at 240dp. A width of
        // 220dp stays 220dp. At maxWidth 220dp the width is 188dp, which skips this branch.
        if (cardWidth > minCardWidth) {
            cardWidth = maxCardWidth.coerceIn(minCardWidth, cardWidth)
        }

        val tailAreaWidth = 20.dp
        val tailInset = 10.dp
        val arrowSize = 12.dp
        // Keyed on page, so the measured size resets to zero when the page changes.
        val cardSize = remember(page) { mutableStateOf(IntSize.Zero) }

        // Без якоря подсказка ставится в центр
        val anchorRect = anchor?.anchorRect
        // Anchor pixels are converted to dp with the current density so they share units with the
        // constraints.
        val anchorCenterX = if (anchorRect != null) with(density) { anchorRect.center.x.toDp() } else maxWidth / 2f
        val anchorCenterY = if (anchorRect != null) with(density) { anchorRect.center.y.toDp() } else maxHeight / 2f
        val anchorTop = if (anchorRect != null) with(density) { anchorRect.top.toDp() } else maxHeight / 2f
        val anchorBottom = if (anchorRect != null) with(density) { anchorRect.bottom.toDp() } else maxHeight / 2f

        // Ограничиваем, если не влезает в границы экрана
        val cardX = (anchorCenterX - cardWidth / 2).coerceIn(margin, maxWidth - margin - cardWidth)

        // Stays 0dp until the Surface below reports its measured size.
        val cardHeight =
            if (cardSize.value.height == 0) 0.dp else with(density) { cardSize.value.height.toDp() }

        // Якорь в верхней половине: карточка под ним, хвост сверху
        val isTop = anchorCenterY < maxHeight / 2f

        // Ограничиваем Y, если не влезает
        val cardY = (if (isTop) {
            // The card box top sits arrowSize under the anchor bottom, and the tail occupies the
            // top tailInset band of that box.
            anchorBottom + arrowSize
        } else {
            // The box bottom ends arrowSize above anchorTop. Before measurement cardHeight is 0,
            // so this first estimate is refined on the next pass.
            anchorTop - cardHeight - tailInset - arrowSize
        }).coerceIn(margin, maxHeight - margin - cardHeight)

        // Вычисляем, где хвост должен указывать на якорь
        val tailXPos = (anchorCenterX - cardX).coerceIn(
            4.dp + tailAreaWidth / 2,
            cardWidth - tailAreaWidth / 2 - 4.dp
        ) - tailAreaWidth / 2

        // The box is cardWidth wide, so the Surface's fillMaxWidth and the tail offset are both
        // measured against it.
        Box(
            modifier = Modifier
                .offset(
                    x = cardX,
                    y = cardY,
                )
                .width(cardWidth)
        ) {
            // Card and tail share one alignment, which keeps the tail on the side facing the
            // anchor. The padding reserves the tailInset band for the tail.
            val alignment = if (isTop) Alignment.TopStart else Alignment.BottomStart

            // Основная карточка - ВАЖНО: заполняет ширину контейнера
            Surface(
                modifier = Modifier
                    .align(alignment)
                    .padding(
                        top = if (isTop) tailInset else 0.dp,
                        bottom = if (!isTop) tailInset else 0.dp
                    )
                    .fillMaxWidth()  // Берет полную ширину родительского контейнера
                    .onGloballyPositioned { cardSize.value = it.size },
                shape = RoundedCornerShape(16.dp),
                color = backgroundColor,
                tonalElevation = 0.dp,
                shadowElevation = 16.dp,
                border = BorderStroke(1.dp, borderColor)
            ) {
                HintCardContent(
                    iconResId = iconResId,
                    colorResId = colorResId,
                    title = title,
                    subtitle = subtitle,
                    hint = hint,
                    onDismiss = onDismiss,
                    flags = flags
                )()
            }

            // tailXPos centres the tail under the anchor but keeps it at least 4dp plus half the
            // tail width from either edge. Example: an anchor 10dp right of cardX is clamped to
            // 14dp, so the 20dp tail starts at 4dp.
            PointerArrow(
                isTop = isTop,
                modifier = Modifier
                    .align(alignment)
                    .offset(x = tailXPos)
                    .width(tailAreaWidth)
                    .height(tailInset),
                backgroundColor = backgroundColor,
                borderColor = borderColor
            )
        }
    }
}
