/*
 * Copies a square patch of the board drawing, centered on a given point, into a cached square
 * bitmap whose side is twice the given size, with the matching part of the background image drawn
 * underneath. Under the shared draw lock it clips the square to the board bitmap, then reuses or
 * recreates the overlay bitmap stored on the view. It clears that bitmap, draws the background
 * region and then the board region at the same offsets, and returns it. It returns null when there
 * is no surface view or board bitmap, when the clip is empty, or when drawing throws.
 */
package com.tool.doodle.presentation.screen.home2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
import unnamed.BoardController

/**
 * Called as a function (x, y, size), where x and y are in board bitmap pixels. The result is the
 * bitmap stored in view.overlayBitmap, so a later call of the same size draws over what an earlier
 * caller received.
 */
class BoardThumbnailRenderer(
    private val holder: BoardController
) : Function3<Float, Float, Int, Bitmap?> {

    override fun invoke(x: Float, y: Float, size: Int): Bitmap? {
        val view = holder
            .surfaceView
         as? BoardSurfaceView
             ?: return null

        // synchronized is inline, so each early return of null below leaves invoke and releases
        // the lock.
        return synchronized(BoardSurfaceView.drawLock) {
            val source = view.boardBitmap
                ?: return null

            if (source.isRecycled) return null

            val centerX = Math.round(x)
            val centerY = Math.round(y)
            val targetSize = size * 2
            val halfSize = size

            // Clips the square from center minus size to center plus size to the bitmap bounds;
            // for example, size 50 at x 20 gives left 0, right 70 and captureWidth 70.
            val left = maxOf(0, centerX - halfSize)
            val top = maxOf(0, centerY - halfSize)
            val right = minOf(source.width, centerX + halfSize)
            val bottom = minOf(source.height, centerY + halfSize)

            val captureWidth = right - left
            val captureHeight = bottom - top
            if (captureWidth <= 0 || captureHeight <= 0) return null

            try {
                val bitmap = view.overlayBitmap.let {
                    // The cached overlay is reused only when it is live and surfaceState equals
                    // the wanted side length; otherwise the old one is recycled and a new one is
                    // created and stored.
                    if ((it == null || it.isRecycled || view.surfaceState != targetSize)) {
                        if (it != null && !it.isRecycled) it.recycle()

                        Bitmap.createBitmap(
                            targetSize,
                            targetSize,
                            Bitmap.Config.ARGB_8888
                        ).also { new ->
                            view.overlayBitmap = new
                            view.surfaceState = targetSize
                        }
                    } else {
                        it
                    }
                }

                val canvas = Canvas(bitmap!!)

                // Clearing is needed because the bitmap is reused: the parts of the square outside
                // the clipped region would otherwise keep the previous drawing.
                canvas.drawColor(
                    android.graphics.Color.TRANSPARENT,
                    android.graphics.PorterDuff.Mode.CLEAR
                )

                /* -------------------------------------------------
                 * 배경
                 * ------------------------------------------------- */
                val bg = view.backgroundBitmap
                if (bg != null && !bg.isRecycled) {

                    BoardController
                        .instance
                        .currentBoard
                        ?.let { board ->

                            val scale = board.scale
                            val offsetX = board.offsetX
                            val offsetY = board.offsetY

                            // Maps the clipped region into background bitmap pixels by adding the
                            // board offset and dividing by the scale; for example, scale 2,
                            // offsetX 100, left 0 and captureWidth 70 give columns 50 to 85.
                            val srcLeft = (left + offsetX) / scale
                            val srcTop = (top + offsetY) / scale
                            val srcRight = srcLeft + captureWidth / scale
                            val srcBottom = srcTop + captureHeight / scale

                            canvas.drawBitmap(
                                view.backgroundBitmap,
                                Rect(
                                    Math.round(srcLeft),
                                    Math.round(srcTop),
                                    Math.round(srcRight),
                                    Math.round(srcBottom)
                                ),
                                Rect(
                                    if (centerX - size < 0) size - centerX else 0,
                                    if (centerY - size < 0) size - centerY else 0,
                                    if (centerX - size < 0) size - centerX + captureWidth else captureWidth,
                                    if (centerY - size < 0) size - centerY + captureHeight else captureHeight
                                ),
                                null
                            )
                        }
                }

                // The board layer is drawn after the background with the same destination rect, so
                // the strokes cover it.
                val src = Rect(left, top, right, bottom)
                // When the square hangs off the left or top edge, the patch is shifted by size
                // minus center so the point stays at the output's center; for example, size 50 and
                // x 20 fill columns 30 to 100, and source column 20 lands at 50. Clipping at the
                // right or bottom edge leaves the far side transparent.
                val dst = Rect(
                    if (centerX - size < 0) size - centerX else 0,
                    if (centerY - size < 0) size - centerY else 0,
                    if (centerX - size < 0) size - centerX + captureWidth else captureWidth,
                    if (centerY - size < 0) size - centerY + captureHeight else captureHeight
                )

                // 비트맵을 캔버스에 그리기
                canvas.drawBitmap(view.boardBitmap, src, dst, null)

                return view.overlayBitmap
            } catch (e: Exception) {
            }

            // Reached only when drawing throws; the exception is swallowed and the caller gets
            // null.
            null
        }
    }

}
