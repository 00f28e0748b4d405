/*
 * Holds the composable content for the overlay-mode guide cards: three card bodies (batch mode,
 * dragging, collapse/expand), plus the bubble-placement and description lambdas those bodies plug
 * in. Each card body stacks a fixed-height diagram Box and, below it, a Column of
 * AnnotationDescription rows numbered 1 and 2 to match the bubbles. Inside the Box, a Canvas draws
 * grey dashed leader lines, static toolbar previews follow, and last a full-size
 * BoxWithConstraints runs a bubble lambda, so the numbered bubbles draw on top of everything.
 * Bubble x offsets are computed from maxWidth/2, so they stay paired with the centred previews at
 * any card width. Each lambda reads its sibling properties only inside its body, so those reads
 * happen at composition, after the object is initialised, and the declaration order does not
 * matter.
 */
package unnamed

import com.tool.doodle.R

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// OverlayModeGuideContent 中各引导卡片使用的可组合 lambda
object OverlayModeGuideLambdas {
    
    // 模式介绍卡片中的数字标注位置
    val floatingBallGuideLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        // 标注1 - 左侧偏移
        AnnotationBubble(
            number = 1,
            modifier = Modifier.offset(x = maxWidth / 2 - 60.dp - 90.dp, y = 50.dp),
            lineLength = 20.dp
        )
        
        // 标注2 - 右侧偏移
        AnnotationBubble(
            number = 2,
            modifier = Modifier.offset(x = maxWidth / 2 + 60.dp + 70.dp, y = 50.dp),
            lineLength = 20.dp
        )
    }

    // 批注/穿透模式介绍 - 动态引导
    val batchModeGuideLambda: @Composable ColumnScope.() -> Unit = {
        // 动态引导示意图
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // 标注图示
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp)
            ) {
                // 连接线
                Canvas(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // 2dp becomes pixels through the DrawScope density, so the stroke is 6px at
                    // density 3.
                    val strokeWidth = 2.dp.toPx()
                    // The intervals are raw pixels, not dp: 8px on, 8px off, starting at phase 0.
                    // One effect object is shared by both lines.
                    val dashPathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 8f), 0f)
                    
                    // 绘制连接线到两个按钮
                    drawLine(
                        color = Color(0xFF9E9E9E),
                        start = Offset(size.width / 2 - 60.dp.toPx(), size.height * 0.4f),
                        end = Offset(size.width / 2 - 90.dp.toPx(), size.height * 0.2f),
                        strokeWidth = strokeWidth,
                        pathEffect = dashPathEffect
                    )
                    // This line mirrors the previous one about the vertical centre axis. It starts
                    // 60dp from centre because the Row below leaves a 120dp gap between its two
                    // columns, so ±60dp marks the gap edges when both columns are equally wide. In
                    // the 120dp-tall box the line rises from y = 48dp (0.4) to y = 24dp (0.2) and
                    // ends 30dp further out, toward the bubble positions.
                    drawLine(
                        color = Color(0xFF9E9E9E),
                        start = Offset(size.width / 2 + 60.dp.toPx(), size.height * 0.4f),
                        end = Offset(size.width / 2 + 90.dp.toPx(), size.height * 0.2f),
                        strokeWidth = strokeWidth,
                        pathEffect = dashPathEffect
                    )
                }

                // 两个模式按钮（居中）
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.spacedBy(120.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // 批注模式按钮
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The preview is drawn collapsed and sits 8dp above its caption in a
                        // horizontally centred column.
                        StaticOverlayToolbar(
                            expanded = false,
                            // 批注模式图标
                            iconRes = 2131165352
                        )
                        // The caption uses onSurfaceVariant at 12sp, the same style as every
                        // caption in this file.
                        Text(
                            text = "批注模式",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 12.sp
                        )
                    }
                    // 穿透模式按钮  
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // This is the same collapsed preview as the left column but with the
                        // passthrough drawable, so the two columns differ only in icon and
                        // caption.
                        StaticOverlayToolbar(
                            expanded = false,
                            iconRes = R.drawable.ic_ball_passthrough
                        )
                        Text(
                            text = "穿透模式",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 12.sp
                        )
                    }
                }

                // 数字标注
                BoxWithConstraints(
                    modifier = Modifier.fillMaxSize(),
                    content = floatingBallGuideLambda
                )
            }
        }
        
        // 数字标注列表（在图片外部）
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // 标注1：批注模式
            AnnotationDescription(
                number = 1,
                title = "批注模式",
                content = annotationModeLambda
            )
            
            // 标注2：穿透模式
            AnnotationDescription(
                number = 2,
                title = "穿透模式",
                content = passThroughModeLambda
            )
        }
    }

    /**
     * Body for description 1 of the batch card: two DescriptionItem lines in the ColumnScope
     * receiver that the content parameter expects.
     */
    val annotationModeLambda: @Composable ColumnScope.() -> Unit = {
        DescriptionItem("可以在屏幕上绘制标注")
        DescriptionItem("支持画笔、橡皮擦等工具")
    }

    /**
     * Body for description 2 of the batch card, with the same shape as the lambda above.
     */
    val passThroughModeLambda: @Composable ColumnScope.() -> Unit = {
        DescriptionItem("工具栏悬浮但不拦截触摸")
        DescriptionItem("可以操作下方应用")
    }

    // 拖动引导卡片中的数字标注位置
    val toolbarHoverLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        // 标注1 - 左侧，垂直中心偏下
        AnnotationBubble(
            number = 1,
            modifier = Modifier.offset(x = maxWidth / 2 - 120.dp, y = 50.dp + maxHeight / 2),
            lineLength = 20.dp
        )
        
        // 标注2 - 右侧，垂直中心偏上
        AnnotationBubble(
            number = 2,
            modifier = Modifier.offset(x = maxWidth / 2 + 70.dp, y = maxHeight / 2 - 10.dp),
            lineLength = 20.dp
        )
    }

    /**
     * Single-line body for description 1 of the drag card.
     */
    val longPressLambda: @Composable ColumnScope.() -> Unit = {
        DescriptionItem("长按工具栏任意位置即可拖动")
    }

    /**
     * Body for description 2 of the drag card. The four sides listed correspond to the four
     * previews aligned in dragGuideLambda.
     */
    val autoAdsorbLambda: @Composable ColumnScope.() -> Unit = {
        DescriptionItem("松手后自动吸附到最近的边缘")
        DescriptionItem("支持左侧、右侧、上方、下方四个位置")
    }

    /**
     * Drag card body: a 200dp-tall diagram with toolbar previews at the four edge midpoints and a
     * centre label, overlaid by toolbarHoverLambda. That lambda puts bubble 1 at y = maxHeight/2 +
     * 50dp and bubble 2 at maxHeight/2 − 10dp, which is 150dp and 90dp here. Descriptions 1 and 2
     * follow below the diagram.
     */
    val dragGuideLambda: @Composable ColumnScope.() -> Unit = {
        // 动态引导示意图
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // 标注图示
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
            ) {
                // 四个位置的示意连线
                Canvas(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Each dashed line starts 80dp from this centre point and ends 30dp short of
                    // an edge.
                    val centerX = size.width / 2
                    // In a 360dp-wide, 200dp-tall box the horizontal lines run 100dp→30dp and
                    // 260dp→330dp. The vertical lines run only 20dp→30dp and 180dp→170dp, because
                    // centreY ± 80dp already lies within 30dp of the top and bottom edges.
                    val centerY = size.height / 2
                    
                    // 绘制连接线到四个边缘
                    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 8f), 0f)
                    // 左边
                    drawLine(Color.Gray, Offset(centerX - 80.dp.toPx(), centerY), Offset(30.dp.toPx(), centerY), strokeWidth = 2.dp.toPx(), pathEffect = pathEffect)
                    // 右边
                    drawLine(Color.Gray, Offset(centerX + 80.dp.toPx(), centerY), Offset(size.width - 30.dp.toPx(), centerY), strokeWidth = 2.dp.toPx(), pathEffect = pathEffect)
                    // 上边
                    drawLine(Color.Gray, Offset(centerX, centerY - 80.dp.toPx()), Offset(centerX, 30.dp.toPx()), strokeWidth = 2.dp.toPx(), pathEffect = pathEffect)
                    // 下边
                    drawLine(Color.Gray, Offset(centerX, centerY + 80.dp.toPx()), Offset(centerX, size.height - 30.dp.toPx()), strokeWidth = 2.dp.toPx(), pathEffect = pathEffect)
                }
                
                // This Box is drawn after the Canvas, so the previews cover the line ends.
                // Vertical previews sit at the left and right midpoints and horizontal ones at the
                // top and bottom midpoints, while the two-line label is centred and so stays clear
                // of all four.
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // 左中位置
                    StaticOverlayToolbar(
                        expanded = true,
                        isVertical = true,
                        modifier = Modifier.align(Alignment.CenterStart)
                    )
                    
                    // 右中位置
                    StaticOverlayToolbar(
                        expanded = true,
                        isVertical = true,
                        modifier = Modifier.align(Alignment.CenterEnd)
                    )
                    
                    // 上中位置
                    StaticOverlayToolbar(
                        expanded = true,
                        isVertical = false,
                        modifier = Modifier.align(Alignment.TopCenter)
                    )
                    
                    // 下中位置
                    StaticOverlayToolbar(
                        expanded = true,
                        isVertical = false,
                        modifier = Modifier.align(Alignment.BottomCenter)
                    )
                    
                    // 中心文字
                    Text(
                        text = "可放置\n四个位置",
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 12.sp
                    )
                }

                // 数字标注
                BoxWithConstraints(
                    modifier = Modifier.fillMaxSize(),
                    content = toolbarHoverLambda
                )
            }
        }
        
        // 数字标注列表（在图片外部）
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // 标注1：长按拖拽
            AnnotationDescription(
                number = 1,
                title = "长按拖拽",
                content = longPressLambda
            )
            
            // 标注2：自动吸附
            AnnotationDescription(
                number = 2,
                title = "自动吸附",
                content = autoAdsorbLambda
            )
        }
    }

    /**
     * Bubble offsets for the collapse card: x = maxWidth/2 − 160dp and maxWidth/2 + 140dp at y =
     * 60dp, which gives 20dp and 320dp in a 360dp-wide box. Like the other bubble lambdas, it is a
     * BoxWithConstraintsScope extension because maxWidth and maxHeight come from that receiver.
     */
    val ballOffsetLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        // 收起球标注 - 左侧偏移
        AnnotationBubble(
            number = 1,
            modifier = Modifier.offset(x = maxWidth / 2 - 80.dp - 80.dp, y = 60.dp),
            lineLength = 20.dp
        )
        
        // 展开球标注 - 右侧偏移
        AnnotationBubble(
            number = 2,
            modifier = Modifier.offset(x = maxWidth / 2 + 80.dp + 60.dp, y = 60.dp),
            lineLength = 20.dp
        )
    }

    /**
     * Body for description 1 of the collapse card, in the same two-item form as the other
     * descriptions.
     */
    val collapseStateLambda: @Composable ColumnScope.() -> Unit = {
        DescriptionItem("显示为小浮动球，节省屏幕空间")
        DescriptionItem("点击浮动球可以展开工具栏")
    }

    /**
     * Body for description 2 of the collapse card.
     */
    val expandStateLambda: @Composable ColumnScope.() -> Unit = {
        DescriptionItem("显示完整工具栏，可以选择各种工具")
        DescriptionItem("点击箭头标签可以收起工具栏")
    }

    /**
     * Collapse card body: a 140dp-tall diagram comparing a collapsed and an expanded preview,
     * overlaid by ballOffsetLambda, followed by descriptions 1 and 2.
     */
    val collapseGuideCardLambda: @Composable ColumnScope.() -> Unit = {
        // 动态引导示意图
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // 标注图示
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp)
            ) {
                // Only two horizontal dashed lines are drawn here, both at mid-height.
                Canvas(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Both lines start 80dp either side of this centre, which is where the gap
                    // edges fall given the Row's 160dp spacing, provided both columns are equally
                    // wide.
                    val centerX = size.width / 2
                    // In the 140dp box the lines run at y = 70dp and end 40dp from the side edges.
                    // With a 360dp width that is 100dp→40dp and 260dp→320dp.
                    val centerY = size.height / 2
                    
                    // 绘制连接线到两个按钮
                    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 8f), 0f)
                    // 左边按钮
                    drawLine(Color.Gray, Offset(centerX - 80.dp.toPx(), centerY), Offset(40.dp.toPx(), centerY), strokeWidth = 2.dp.toPx(), pathEffect = pathEffect)
                    // 右边按钮
                    drawLine(Color.Gray, Offset(centerX + 80.dp.toPx(), centerY), Offset(size.width - 40.dp.toPx(), centerY), strokeWidth = 2.dp.toPx(), pathEffect = pathEffect)
                }
                
                // The Row is centred in the box with a 160dp gap. Its children are centred
                // vertically, unlike the Top alignment in the batch card, so columns of different
                // heights line up on their midlines.
                Row(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.spacedBy(160.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // 收起按钮
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Collapsed preview, passed the same integer iconRes as the left preview
                        // in the batch card.
                        StaticOverlayToolbar(
                            expanded = false,
                            // 批注模式图标
                            iconRes = 2131165352
                        )
                        // Caption for the collapsed state, in the shared caption style.
                        Text(
                            text = "收起",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 12.sp
                        )
                    }
                    
                    // 展开按钮
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Expanded vertical preview with no iconRes argument, so
                        // StaticOverlayToolbar's default for that parameter applies.
                        StaticOverlayToolbar(
                            expanded = true,
                            isVertical = true,
                        )
                        // Caption for the expanded state, matching the left column's style.
                        Text(
                            text = "展开",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 12.sp
                        )
                    }
                }

                // 数字标注
                BoxWithConstraints(
                    modifier = Modifier.fillMaxSize(),
                    content = ballOffsetLambda
                )
            }
        }
        
        // 数字标注列表（在图片外部）
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // 标注1：收起状态
            AnnotationDescription(
                number = 1,
                title = "收起状态",
                content = collapseStateLambda
            )
            
            // 标注2：展开状态
            AnnotationDescription(
                number = 2,
                title = "展开状态",
                content = expandStateLambda
            )
        }
    }
}
