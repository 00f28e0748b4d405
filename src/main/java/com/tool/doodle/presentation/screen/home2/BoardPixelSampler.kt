/*
 * Returns the color visible at a screen point by checking, in turn, the drawn board bitmap, the
 * background bitmap and the configured background color. Bitmap reads happen while holding
 * BoardSurfaceView.drawLock. The isRecycled checks made inside the lock skip bitmaps that can no
 * longer be read.
 */
package com.tool.doodle.presentation.screen.home2

import android.graphics.Color
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
import unnamed.BoardController
import kotlin.math.roundToInt

class BoardPixelSampler(
    private val renderer: BoardController,
) : (Float, Float) -> Int {
    override fun invoke(p1: Float, p2: Float): Int {
        val surfaceView = renderer.surfaceView
        if (surfaceView is BoardSurfaceView) {
            synchronized(BoardSurfaceView.drawLock) {
                val boardBitmap = surfaceView.boardBitmap
                if (boardBitmap != null && !boardBitmap.isRecycled) {
                    val x = p1.roundToInt()
                    val y = p2.roundToInt()
                    if (x in 0 until boardBitmap.width && y in 0 until boardBitmap.height) {
                        val color = boardBitmap.getPixel(x, y)
                        // Fully transparent board pixels fall through, so the background
                        // underneath is sampled instead.
                        if (Color.alpha(color) > 0) {
                            return color
                        }
                    }
                }

                val backgroundBitmap = surfaceView.backgroundBitmap
                if (backgroundBitmap != null && !backgroundBitmap.isRecycled) {
                    val boardState = BoardController.instance.currentBoard
                    if (boardState != null) {
                        val scale = boardState.scale
                        val offsetX = boardState.offsetX
                        val offsetY = boardState.offsetY
                        // Background pixels are found by undoing the view transform: with scale 2,
                        // offsetX 100 and p1 50, x is (50 + 100) / 2 = 75.
                        val x = ((p1 + offsetX) / scale).roundToInt()
                        val y = ((p2 + offsetY) / scale).roundToInt()
                        if (x in 0 until backgroundBitmap.width && y in 0 until backgroundBitmap.height) {
                            return backgroundBitmap.getPixel(x, y)
                        }
                    }
                }
                return BoardController.instance.settings.backgroundColor
            }
        }
        // When the surface is not a BoardSurfaceView, no bitmap is read and the renderer's
        // background color is returned.
        return renderer.settings.backgroundColor
    }

}
