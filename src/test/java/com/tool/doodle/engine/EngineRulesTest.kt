/*
 * Robolectric tests of the rules the engine rests on. They cover how app start wires the
 * controller, the visible-stroke spatial index, the 100-step undo limit, surface changes to zero
 * size, zoom clamping, and saving and reopening boards through exported JSON. line() builds a
 * stroke operation directly, without touches. waitMain polls, idling the main looper, for work
 * that finishes later, such as file loading, which reports through EventBus DoodleEvents that
 * Events collects. Tests that need a surface build a BoardHost, which resets the controller
 * singleton, and close it at the end.
 */
package com.tool.doodle.engine

import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Looper
import com.tool.doodlesdk.board.operations.BaseOperation
import com.tool.doodlesdk.board.operations.DrawOperation
import com.tool.doodlesdk.board.shapes.NoSharpPath
import com.tool.doodlesdk.board.shapes.SharpPath
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.DoodleApplication
import unnamed.BoardController
import unnamed.DoodleEvent
import unnamed.SequenceIds
import unnamed.VisibleStrokeIndexer
import java.io.File

/** The rules the engine's jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EngineRulesTest {
    /**
     * Builds a stroke that starts at (x, y) and moves to (x + 40, y), wrapped in a DrawOperation
     * that carries the shape's first sequence id. Each call takes fresh ids, so a later call sorts
     * after an earlier one.
     */
    private fun line(x: Float, y: Float): BaseOperation {
        val seq = SequenceIds.next()
        val shape = NoSharpPath(seq, x, 0f, y, 0f, -0x1000000, 4, 1f, 0)
        shape.onActionMove(x + 40f, y, SequenceIds.next())
        return DrawOperation(shape).apply { setSeq(seq) }
    }

    /**
     * Polls every 20 ms for up to 5 s, idling the main looper so posted callbacks run. On timeout
     * it simply returns and the assertions that follow fail.
     */
    private fun waitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun appStartGivesTheBoardItsContextScreenAndBrushes() {
        // Cleared so that only the controller built by onCreate is checked.
        BoardController.instance = null
        ApplicationProvider.getApplicationContext<DoodleApplication>().onCreate()
        val controller = BoardController.getInstance()
        assertTrue(controller.context != null && controller.settings.width > 0 && controller.thumbnails != null)
        // Exactly these three brushes, no more.
        assertEquals(setOf("pen-path", "pen-ballpoint", "eraser-path"), controller.brushRegistry.brushes.keys)
    }

    @Test
    fun spatialIndex_returnsOnlyStrokesInTheViewportInSequenceOrder() {
        val index = VisibleStrokeIndexer(64)
        val near = line(10f, 10f)
        val far = line(500f, 500f)
        // Enough strokes in one tile to split it into a quad tree.
        val crowd = (0 until 200).map { line(20f + it % 5, 30f) }
        (crowd.reversed() + far + near).forEach(index::add)

        // At scale 1 with no offset the viewport spans world 0 to 100, which holds near and the
        // crowd but not far at (500,500).
        val hits = index.query(Rect(0, 0, 100, 100), 1f, 0f, 0f).results
        assertEquals(listOf(near) + crowd, hits)
        // Zoomed 2x and moved so that the far stroke is on screen: world = (screen - offset) / scale.
        assertEquals(listOf(far), index.query(Rect(0, 0, 100, 100), 2f, -950f, -950f).results)

        index.remove(near)
        crowd.forEach(index::remove)
        // far is still indexed but lies outside the viewport.
        assertTrue(index.query(Rect(0, 0, 100, 100), 1f, 0f, 0f).results.isEmpty())
    }

    @Test
    fun undoKeepsAtMost100StepsAndRedoStopsWhenNothingIsLeft() {
        val host = BoardHost()
        val controller = BoardController.getInstance()
        // 101 lines, each 1 px lower than the last, added straight to the board.
        repeat(101) { host.board.addOperation(line(10f, 10f + it), true) }

        // Only 100 undos take effect: the stack is capped at 100, one operation stays, and the
        // 101st undo changes nothing.
        repeat(101) { controller.undo() }
        assertEquals(1, host.board.operations.size)
        assertEquals(100, host.board.pendingBuffer.stack.size)

        // The extra redo, made with an empty stack, changes nothing.
        repeat(101) { controller.redo() }
        assertEquals(101, host.board.operations.size)
        assertTrue(host.board.pendingBuffer.stack.isEmpty())
        host.close()
    }

    @Test
    fun aSurfaceChangedToZeroSizeKeepsTheBoardBitmap() {
        val host = BoardHost()
        val bitmap = host.view.boardBitmap
        // Fires a 0 × 0 surfaceChanged straight through the view's callbacks. The same bitmap
        // instance must still be in place afterwards.
        shadowOf(host.view).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceChanged(host.view.surfaceHolder, PixelFormat.RGBA_8888, 0, 0) }
        assertSame(bitmap, host.view.boardBitmap)
        host.close()
    }

    @Test
    fun zoomIsClampedAndKeepsTheFocusPointStill() {
        val host = BoardHost()
        val controller = BoardController.getInstance()
        // 5 is clamped to the maximum of 3.
        controller.applyZoom(5f, 100f, 80f)
        assertEquals(3f, host.board.scale, 0f)
        // The board point under the focus stays there: screen = board * scale + offset.
        assertEquals(100f, 100f * 3f + host.board.offsetX, 0.01f)
        assertEquals(80f, 80f * 3f + host.board.offsetY, 0.01f)
        // 0.1 is clamped to the minimum of 0.3.
        controller.applyZoom(0.1f, 100f, 80f)
        assertEquals(0.3f, host.board.scale, 0f)
        // The argument is a target scale, not a factor, since 0.3 * 1.004 would not give 1. A
        // target this close to 1 is snapped to exactly 1.
        controller.applyZoom(1.004f, 100f, 80f)
        assertEquals(1f, host.board.scale, 0f)
        host.close()
    }

    class Events {
        /**
         * Event types in the order they arrive on the default EventBus.
         */
        val types = mutableListOf<Int>()
        @Subscribe fun on(event: DoodleEvent) { types += event.type }
    }

    @Test
    fun savedBoardsOpenAgainWithTheirStrokesPaperAndPages() {
        val host = BoardHost()
        val controller = BoardController.getInstance()
        // Board "0" gets a pen stroke and then a ballpoint stroke.
        host.stroke(50f to 100f, 250f to 100f)
        controller.toolRegistry.select("pen-ballpoint")
        host.stroke(50f to 200f, 250f to 220f)
        // Board "1" becomes current and is saved with new paper. The stroke drawn after the save
        // is still in the export, because saved includes it and the reopened board matches saved.
        controller.createBoard()
        controller.screenSize.color = 0xFF336699.toInt()
        controller.saveCurrentBoard()
        host.stroke(60f to 60f, 90f to 90f)
        // Point counts per operation, used to tell whether the strokes came back intact.
        val saved = host.board.operations.map { (it.shape as NoSharpPath).points.size }
        val json = controller.exportData()
        // Closed before the new BoardHost resets the controller, so the reopened state comes only
        // from the JSON.
        host.close()

        val reopened = BoardHost()
        // Registered before openSourceFile so that FILE_LOADED cannot be missed.
        val events = Events().also { EventBus.getDefault().register(it) }
        val file = File(reopened.activity.cacheDir, "board.json").apply { writeText(json) }
        BoardController.getInstance().openSourceFile(file.absolutePath)
        waitMain { events.types.contains(DoodleEvent.FILE_LOADED) }

        val again = BoardController.getInstance()
        assertEquals(listOf("0", "1"), again.boardIndex.boards.map { it.boardId })
        // The current board and index return to "1" and 1, as they were at export.
        assertEquals("1", again.currentBoard.boardId)
        assertEquals(1, again.boardIndex.currentIndex)
        assertEquals(0xFF336699.toInt(), again.boardIndex.find("1").backgroundColor)
        assertEquals(saved, again.currentBoard.operations.map { (it.shape as NoSharpPath).points.size })
        val first = again.boards["0"]!!.operations
        assertEquals(2, first.size)
        // The tool types come back too: the pen stroke as SharpPath and the ballpoint stroke as
        // NoSharpPath.
        assertTrue(first[0].shape is SharpPath && first[1].shape is NoSharpPath)
        assertEquals(-0x1000000, first[0].shape.paintColor)

        // An empty path and an unreadable file both end the wait with a failure.
        again.openSourceFile("")
        again.openSourceFile(File(reopened.activity.cacheDir, "missing.json").absolutePath)
        waitMain { events.types.count { it == DoodleEvent.FILE_LOAD_FAILED } == 2 }
        assertEquals(2, events.types.count { it == DoodleEvent.FILE_LOAD_FAILED })
        assertEquals("打开文件失败", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("0", "1"), again.boardIndex.boards.map { it.boardId })
        // Unregistered so the subscriber does not collect events from later tests.
        EventBus.getDefault().unregister(events)
        reopened.close()
    }
}
