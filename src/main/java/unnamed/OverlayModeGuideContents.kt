/*
 * Lays out the overlay usage guide as a column of three GuideCard sections, in this order:
 * annotation versus pass-through modes, toolbar drag snapping, and toolbar expand and collapse.
 * Each card takes its body from a shared lambda on OverlayModeGuideLambdas, and a trailing spacer
 * adds room at the bottom.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun InteractionModeGuideCard() {
    GuideCard(
        title = "批注模式与穿透模式",
        content = OverlayModeGuideLambdas.batchModeGuideLambda,
    )
}


// 使用指南内容
@Composable
fun OverlayModeGuideContent(modifier: Modifier = Modifier) {
    // spacedBy also puts 20dp between the last card and the spacer, so the bottom gap is 20 + 20 =
    // 40dp.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        // 批注模式与穿透模式说明
        InteractionModeGuideCard()

        ToolbarDragGuideCard()

        ToolbarExpandCollapseGuideCard()

        // 底部间距
        Spacer(modifier = Modifier.height(20.dp))
    }
}

@Composable
fun ToolbarDragGuideCard() {
    GuideCard(
        title = "工具栏拖拽吸附",
        content = OverlayModeGuideLambdas.dragGuideLambda,
    )
}

@Composable
fun ToolbarExpandCollapseGuideCard() {
    GuideCard(
        title = "工具栏展开与收起",
        content = OverlayModeGuideLambdas.collapseGuideCardLambda,
    )
}
