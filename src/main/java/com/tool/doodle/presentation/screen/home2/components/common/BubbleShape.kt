/*
 * Builds a speech-bubble outline: a rounded rectangle across the top of the bounds, with a
 * triangular tail hanging from the middle of its bottom edge to the bottom of the bounds. The path
 * runs clockwise from the top-left corner, with quarter-circle arcs joining the straight edges,
 * and is returned as a generic outline.
 */
package com.tool.doodle.presentation.screen.home2.components.common

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * 气泡形状
 */
class BubbleShape(
    private val tailWidth: Dp,
    private val tailHeight: Dp,
    private val cornerRadius: Dp
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // Dimensions arrive in dp and are converted with the supplied density, because the outline
        // size is given in pixels.
        val tailW = with(density) { tailWidth.toPx() }
        val tailH = with(density) { tailHeight.toPx() }
        val corner = with(density) { cornerRadius.toPx() }

        val path = Path().apply {
            // Worked example: a 100×60 size with a 12×10 tail puts the bubble bottom at 50, the
            // tail base from x=44 to x=56 and its tip at (50, 60).
            val bubbleBottom = size.height - tailH
            val tailCenterX = size.width / 2

            // 左上角
            moveTo(corner, 0f)

            // 上边
            lineTo(size.width - corner, 0f)

            // 右上角
            arcTo(Rect(size.width - 2 * corner, 0f, size.width, 2 * corner), -90f, 90f, false)

            // 右边
            lineTo(size.width, bubbleBottom - corner)

            // 右下角
            arcTo(Rect(size.width - 2 * corner, bubbleBottom - 2 * corner, size.width, bubbleBottom), 0f, 90f, false)

            // 到箭头右侧
            lineTo(tailCenterX + tailW / 2, bubbleBottom)

            // 箭头尖端
            lineTo(tailCenterX, size.height)

            // 箭头左侧
            lineTo(tailCenterX - tailW / 2, bubbleBottom)

            // 到左下角
            lineTo(corner, bubbleBottom)

            // 左下角
            arcTo(Rect(0f, bubbleBottom - 2 * corner, 2 * corner, bubbleBottom), 90f, 90f, false)

            // 左边
            lineTo(0f, corner)

            // 左上角
            arcTo(Rect(0f, 0f, 2 * corner, 2 * corner), 180f, 90f, false)

            close()
        }

        return Outline.Generic(path)
    }
}
