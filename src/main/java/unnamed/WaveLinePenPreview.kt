/*
 * Draws a brush preview on a Compose Canvas as a wave across the middle 80% of the width, sampled
 * 50 times and joined by quadratic curves. The colour is drawn opaque into an offscreen layer that
 * takes the colour's own alpha, so overlaps do not stack translucency. In linear mode the path is
 * split into 20 segments of varying width; otherwise it is stroked once with round caps and joins.
 */
package unnamed

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import kotlin.math.exp
import kotlin.math.sin

/**
 * 笔刷预览 - Compose Canvas 实现
 */
@Composable
fun WaveLinePenPreview(
    lineWidth: Float,
    isLinear: Boolean,
    lineColor: Int,
    modifier: Modifier = Modifier
){
    Canvas(modifier = modifier) {
        val h = size.height
        // strokeWidth is lineWidth × 0.75 floored at 1 px: lineWidth 10 gives 7.5, and lineWidth 1
        // gives 1.
        val lineStyleDimension = 0.75f //系数

        // 应用全局倍率，最小为 1
        val strokeWidth = (lineWidth * lineStyleDimension).coerceAtLeast(1f)

        val x0 = 0.1f * size.width
        val x1 = size.width * 0.9f
        val w = x1 - x0

        val midY = size.height * 0.5f
        val amp = size.height * 0.15f

        // 构建路径
        val path = Path().apply {
            val steps = 50  // 采样点数
            moveTo(x0, midY)
            for (i in 1..steps) {
                val t = i / steps.toFloat()
                val x = x0 + w * t
                // t runs from 0.02 to 1.0, so the sine covers 1.8 periods across the width, with
                // peaks 15% of the height from the centre line.
                val y = midY + sin(t * 1.8f * 2 * Math.PI).toFloat() * amp
                if (i == 1) {
                    lineTo(x, y)
                } else {
                    // 使用二次贝塞尔曲线：控制点 x 取前一个点和当前点的中间，y 取当前点
                    val prevT = (i - 1) / steps.toFloat()
                    val prevX = x0 + w * prevT
                    val controlX = (prevX + x) * 0.5f
                    val controlY = y
                    // The control point sits halfway between samples in x and level with the new
                    // point.
                    quadraticBezierTo(controlX, controlY, x, y)
                }
            }
        }

        // 归一化颜色（避免透明时变白）
        val baseColor = Color(lineColor or 0xFF000000.toInt())

        // 使用离屏渲染统一透明度，避免重叠段叠色
        val canvas = drawContext.canvas
        val nativeCanvas = canvas.nativeCanvas
        val bounds = size
        val paint = android.graphics.Paint().apply {
            // The layer's alpha is the top byte of lineColor, while baseColor is forced opaque.
            alpha = ((((lineColor ushr 24) and 0xFF) / 255.0f) * 255).toInt()
        }
        // Drawing goes to an offscreen buffer, which is blended with the paint's alpha at restore,
        // so overlapping round caps are not darkened.
        nativeCanvas.saveLayer(0f, 0f, bounds.width, bounds.height, paint)

        if (isLinear) {
            // 沿路径分段绘制，线宽随位置变化
            val pm = PathMeasure()
            pm.setPath(path, false)
            val totalLength = pm.length
            val segments = 20
            for (i in 0 until segments) {
                val startDist = totalLength * (i.toFloat() / segments)
                val endDist = totalLength * ((i + 1).toFloat() / segments)
                val tSeg = (i + 0.5f) / segments
                // 中间粗两端细的曲线
                val curve = when {
                    tSeg < 0.2f -> 0.3f + (tSeg) * 2.0f
                    tSeg > 0.8f -> 1.2f - ((tSeg - 0.8f)) * 3.0f
                    else -> 0.8f + sin((tSeg - 0.5f) * Math.PI.toFloat()) * 0.4f
                }
                // tSeg 0.025 gives curve 0.35 and taper ≈0.65, tSeg 0.5 gives 0.8 and ≈0.38, and
                // tSeg 0.975 gives 0.675 and ≈0.44. With lineWidth 10, the middle segment is ≈1.9
                // px wide.
                val taper = exp(-curve * 1.224f) // 中间粗两端细
                val w = taper.coerceAtLeast(0.2f)
                val segmentWidth = w * strokeWidth * 0.67f // 再缩小 33%
                drawLine(
                    color = baseColor,
                    start = pm.getPosition(startDist),
                    end = pm.getPosition(endDist),
                    strokeWidth = segmentWidth,
                    cap = StrokeCap.Round
                )
            }
        } else {
            // 平滑模式
            val roundStroke = Stroke(
                width = strokeWidth,
                cap = StrokeCap.Round,
                join = StrokeJoin.Round,
                pathEffect = PathEffect.cornerPathEffect(80f)
            )
            drawPath(
                path = path,
                color = baseColor,
                style = roundStroke
            )
        }

        // Pops and blends the layer from saveLayer; the two calls must stay paired.
        nativeCanvas.restore()
    }
}
