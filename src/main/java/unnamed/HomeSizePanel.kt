/*
 * Renders an eraser size picker as a titled column over a row of four options, from extra small to
 * large. HomeSizePanel reads the current eraser size from its DoodleState and marks the matching
 * option as selected. Each option gets its own click action, built from the onSelected callback.
 * EraserSizeOption draws one option as a dot above its label, with the dot growing by size level
 * and the colors switching when the option is selected.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * Selection is not stored here: when Content composes, each option compares state.eraser.size with
 * its own size.
 */
class HomeSizePanel(
    private val state: DoodleState,
    private val onSelected: (HomeEvent) -> Unit,
) {
    /**
     * Declared as a ColumnScope extension, so it can only be called from inside a Column's content
     * lambda.
     */
    @Composable
    fun ColumnScope.Content() {
        // The fixed 220 dp width and 8 dp gaps keep the heading and the option row within one
        // narrow panel.
        Column(
            modifier = Modifier.padding(12.dp).width(220.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The heading text is fixed in the code and not taken from state.
            androidx.compose.material3.Text(
                text = "橡皮擦尺寸",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            // SpaceEvenly gives equal gaps between and around the four options inside the padded
            // width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each click action is built inside remember keyed on onSelected, so the same
                // object is reused across recompositions and rebuilt only when a different
                // onSelected is passed in.
                EraserSizeOption(
                    size = TextSize.EXTRA_SMALL,
                    isSelected = state.eraser.size == TextSize.EXTRA_SMALL,
                    onSizeSelected = remember(onSelected) { SelectSizeAction(onSelected) },
                )
                EraserSizeOption(
                    size = TextSize.SMALL,
                    isSelected = state.eraser.size == TextSize.SMALL,
                    onSizeSelected = remember(onSelected) { SelectSmallSizeAction(onSelected) },
                )
                EraserSizeOption(
                    size = TextSize.MEDIUM,
                    isSelected = state.eraser.size == TextSize.MEDIUM,
                    onSizeSelected = remember(onSelected) { ScreenEventSender(onSelected) },
                )
                // LARGE is the last option, so if state.eraser.size is none of these four values,
                // every option shows as unselected.
                EraserSizeOption(
                    size = TextSize.LARGE,
                    isSelected = state.eraser.size == TextSize.LARGE,
                    onSizeSelected = remember(onSelected) { ShowLargeStateAction(onSelected) },
                )
            }
        }
    }
}

/**
 * 一个橡皮擦尺寸选项：按级别变大的圆点与名称，选中时加底色
 */
@Composable
fun EraserSizeOption(size: TextSize, isSelected: Boolean, onSizeSelected: () -> Unit) {
    // The theme colors are read once, so the background, dot and label all switch on the same
    // isSelected flag.
    val colors = MaterialTheme.colorScheme
    // Modifier order matters here: background comes first so the rounded highlight also covers the
    // padding, and clickable comes before padding so the whole padded area responds to taps.
    Column(
        modifier = Modifier
            .background(if (isSelected) colors.primary.copy(alpha = 0.15f) else colors.surface, RoundedCornerShape(8.dp))
            .clickable(onClick = onSizeSelected)
            .padding(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The fixed 32 dp slot centers the dot, so labels stay at the same height whatever the
        // dot's size.
        Box(modifier = Modifier.size(32.dp), contentAlignment = Alignment.Center) {
            // The dot's diameter is 8 + level × 8 dp; for example, level 0 gives 8 dp and level 2
            // gives 24 dp.
            Box(modifier = Modifier.size((8 + size.level * 8).dp).background(if (isSelected) colors.primary else colors.onSurfaceVariant, CircleShape))
        }
        // The label comes from size.label and turns primary when selected, matching the dot.
        Text(text = size.label, fontSize = 12.sp, color = if (isSelected) colors.primary else colors.onSurface)
    }
}
