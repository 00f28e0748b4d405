/*
 * Robolectric tests with native graphics that drive the drawing engine through a BoardHost. They
 * cover strokes, erasing, undo and redo, pinch zoom, paper settings, pages and image layers. Each
 * test checks both the controller's board state and the pixels of the board bitmap or the screen
 * bitmap. Every test gets a new BoardHost, which resets the BoardController singleton, and
 * tearDown closes its surface. Touch coordinates are pixels on the 400 × 300 surface.
 */
package com.tool.doodle.engine

import android.graphics.Bitmap
import android.graphics.Color
import android.view.MotionEvent
import com.tool.doodlesdk.board.shapes.EraserPath
import com.tool.doodlesdk.board.shapes.NoSharpPath
import com.tool.doodlesdk.board.shapes.SharpPath
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import unnamed.BackgroundPattern
import unnamed.BoardController
import unnamed.BoardPageController
import unnamed.BoardState2
import unnamed.DrawTool
import unnamed.PenConfig
import unnamed.PenState
import unnamed.PenStateApplier
import unnamed.PenType
import unnamed.StrokeStyleHelper
import unnamed.TextSize
import unnamed.ThemePreset
import java.io.File

/** The engine's jobs, driven through BoardSurfaceView as the home screen's canvas hosts it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EngineJobsTest {
    /**
     * Built anew in setUp for every test.
     */
    private lateinit var host: BoardHost
    /**
     * A getter, so it always returns the controller the current host created.
     */
    private val controller get() = BoardController.getInstance()

    @Before
    fun setUp() {
        host = BoardHost()
    }

    @After
    fun tearDown() {
        host.close()
    }

    /**
     * Reads the board bitmap, where strokes are painted. An alpha of 0 means the pixel was never
     * drawn or was erased.
     */
    private fun alphaAt(x: Int, y: Int) = Color.alpha(host.view.boardBitmap.getPixel(x, y))

    @Test
    fun drawStroke_addsOneSharpPathAndPaintsTheBoard() {
        // One horizontal stroke from x 50 to 250 at y 100, so x 150 lies in its middle.
        host.stroke(50f to 100f, 250f to 100f)

        val ops = host.board.snapshotOperations()
        assertEquals(1, ops.size)
        val shape = (ops[0] as com.tool.doodlesdk.board.operations.BaseOperation).shape
        assertTrue(shape is SharpPath)
        // A stroke drawn before any pen is chosen uses the "pen-path" tool.
        assertEquals("pen-path", shape.toolId)
        assertTrue(alphaAt(150, 100) > 0)

        // The ballpoint chosen in the pen panel draws plain paths in its colour and size.
        val green = 0xFF22AA44.toInt()
        // Makes the ballpoint the current pen, in green at size 12f.
        PenStateApplier.applyPenState(PenState(currentPenType = PenType.BALLPOINT_PEN,
            penConfigs = mapOf(PenType.BALLPOINT_PEN to PenConfig(green, 12f, 255))))
        host.stroke(50f to 200f, 250f to 200f)
        val ballpoint = host.board.operations[1].shape
        assertTrue(ballpoint is NoSharpPath)
        assertEquals(green, ballpoint.paintColor)
        // An exact match at the stroke's centre shows the colour is painted without blending.
        assertEquals(green, host.view.boardBitmap.getPixel(150, 200))
    }

    @Test
    fun eraser_clearsTheStrokeItCrosses() {
        host.stroke(50f to 100f, 250f to 100f)
        assertTrue(alphaAt(150, 100) > 0)

        // Switches to the eraser and then sets the smallest eraser size.
        PenStateApplier.applyPenState(PenState(currentTool = DrawTool.ERASER))
        StrokeStyleHelper.applyEraserSize(TextSize.EXTRA_SMALL)
        // A vertical pass at x 150 crosses the first stroke at (150,100).
        host.stroke(150f to 40f, 150f to 160f)

        val eraser = host.board.operations[1].shape
        assertTrue(eraser is EraserPath && eraser.isEraser)
        // EXTRA_SMALL is a 6 dp radius: at density 1 the eraser clears 6 px either side.
        assertEquals(0, alphaAt(150, 100))
        // x 154 is 4 px from the eraser's centre line and inside the cleared band. x 162 is 12 px
        // away and keeps its paint, and x 60 is far along the untouched stroke.
        assertEquals(0, alphaAt(154, 100))
        assertTrue(alphaAt(162, 100) > 0)
        assertTrue(alphaAt(60, 100) > 0)
    }

    @Test
    fun undoRedo_takeTheLastStrokeOffAndPutItBack() {
        host.stroke(50f to 100f, 250f to 100f)
        host.stroke(50f to 200f, 250f to 200f)
        val second = host.board.operations[1]

        // Undo moves the last operation onto the pending buffer's stack, marks its shape not
        // drawable and removes its pixels.
        controller.undo()
        assertEquals(1, host.board.operations.size)
        assertSame(second, host.board.pendingBuffer.stack.peek())
        assertFalse(second.shape.isDrawable)
        assertEquals(0, alphaAt(150, 200))

        // Redo puts the same operation back and makes it drawable again.
        controller.redo()
        assertEquals(2, host.board.operations.size)
        assertTrue(host.board.pendingBuffer.stack.isEmpty())
        assertTrue(second.shape.isDrawable)
        assertTrue(alphaAt(150, 200) > 0)

        // A new stroke drops what could be redone.
        controller.undo()
        // The undo left one operation on the stack, and the new stroke clears it.
        host.stroke(60f to 50f, 200f to 50f)
        assertTrue(host.board.pendingBuffer.stack.isEmpty())
    }

    @Test
    fun pinch_zoomsAndPansInsteadOfDrawing() {
        host.touch(MotionEvent.ACTION_DOWN, 100f, 150f)
        // The second finger lands with the first (the board allows 100 ms of wall time).
        host.board.lastTapTime = System.currentTimeMillis()
        // Pointer index 1, shifted into the action bits, marks the second finger.
        val pointerDown = MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        host.twoFingers(pointerDown, 100f to 150f, 200f to 150f)
        // The finger spacing goes from 100 to 200 to 300, three times the start, so the scale ends
        // at 3.
        host.twoFingers(MotionEvent.ACTION_MOVE, 50f to 150f, 250f to 150f)
        host.twoFingers(MotionEvent.ACTION_MOVE, 0f to 150f, 300f to 150f)
        val pointerUp = MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        host.twoFingers(pointerUp, 0f to 150f, 300f to 150f)
        host.touch(MotionEvent.ACTION_UP, 0f, 150f)

        assertEquals(3f, host.board.scale, 0.001f)
        // Nothing was recorded, so the gesture zoomed instead of drawing.
        assertTrue(host.board.snapshotOperations().isEmpty())
        // The midpoint (150,150) stayed under the fingers: screen = board * scale + offset.
        assertEquals(150f, 150f * 3f + host.board.offsetX, 0.5f)
    }

    @Test
    fun boardSettings_paintThePaperAndKeepItOnTheBoardInfo() {
        val red = 0xFFCC2222.toInt()
        // Applied as a user action, with red paper, the GRID pattern, and finger drawing turned
        // off in the board state.
        PenStateApplier.applyPreset(ThemePreset(red, BackgroundPattern.GRID, false, PenType.STEEL_PEN, PenConfig()),
            PenState(), BoardState2(fingerDrawingEnabled = false), HomeEvent.TriggerStage.UserAction)

        // The board state's fingerDrawingEnabled value reaches the controller settings.
        assertFalse(controller.settings.isFingerDrawingEnabled)
        val info = controller.boardIndex.find("0")
        assertEquals(red, info.backgroundColor)
        // The grid is saved on board "0"'s info as texture type 2.
        assertEquals(2, info.textureType)
        // The background bitmap holds only the paper colour. The grid shows on the composited
        // screen.
        assertEquals(red, host.view.backgroundBitmap.getPixel(5, 5))
        // The grid's first line runs along x = 0 over the red paper.
        assertNotEquals(red, host.screen.getPixel(0, 13))
        // (13,13) lies between grid lines, so it shows bare paper.
        assertEquals(red, host.screen.getPixel(13, 13))
    }

    @Test
    fun pages_addSwitchAndRemoveKeepEachBoardsStrokes() {
        host.stroke(50f to 100f, 250f to 100f)
        // Its counts follow boards that are created through the controller directly.
        val pages = BoardPageController()

        // createBoard adds board "1", which starts empty, and makes it current.
        controller.createBoard()
        assertEquals(2, pages.getPageCount())
        assertEquals(1, pages.getCurrentPageIndex())
        assertEquals("1", host.board.boardId)
        assertTrue(host.board.operations.isEmpty())

        // Selecting index 0 brings back board "0" with its stroke intact.
        assertTrue(pages.selectBoard(0))
        assertEquals("0", host.board.boardId)
        assertEquals(1, host.board.operations.size)

        assertTrue(pages.removeBoard(1))
        assertEquals(1, pages.getPageCount())
        // The last remaining page cannot be removed.
        assertFalse(pages.removeBoard(0))
    }

    @Test
    fun imageLayer_importSelectMoveScaleLockAndAnnotate() {
        val image = File(host.activity.cacheDir, "photo.png")
        // A solid blue 200 × 100 PNG in the cache directory.
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            .compress(Bitmap.CompressFormat.PNG, 100, image.outputStream())

        // The import finishes later, so this polls for up to 5 s, idling the main looper so posted
        // work runs, until a layer is selected.
        controller.importFile(image.absolutePath)
        val deadline = System.currentTimeMillis() + 5000
        while (controller.selectedLayer == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        val layer = controller.selectedLayer
        assertNotNull(layer)
        assertEquals(1, host.board.mediaLayers.size)
        // (200,150) is the centre of the 400 × 300 surface.
        assertEquals(200f, layer.centerX, 0.5f)
        assertEquals(150f, layer.centerY, 0.5f)
        assertEquals(Color.BLUE, host.screen.getPixel(200, 150))

        // Zoomed 2x about (100,100), the layer is drawn and hit where a stroke at the same board
        // point would be: screen = board * scale + offset = (300, 200).
        controller.applyZoom(2f, 100f, 100f)
        assertEquals(Color.BLUE, host.screen.getPixel(300, 200))
        // Deselected so that only the tap at the zoomed position can select the layer again.
        controller.selectedLayer = null
        host.touch(MotionEvent.ACTION_DOWN, 300f, 200f)
        host.touch(MotionEvent.ACTION_UP, 300f, 200f)
        assertSame(layer, controller.selectedLayer)
        // Scale 1 about the same focus gives an offset of 100 - 100 = 0, so screen and board
        // points match again.
        controller.applyZoom(1f, 100f, 100f)

        // Drag the layer by (30, 20).
        host.touch(MotionEvent.ACTION_DOWN, 200f, 150f)
        host.touch(MotionEvent.ACTION_MOVE, 230f, 170f)
        host.touch(MotionEvent.ACTION_UP, 230f, 170f)
        assertEquals(230f, layer.centerX, 0.5f)
        assertEquals(170f, layer.centerY, 0.5f)

        // A pinch never shrinks it below 80.
        host.touch(MotionEvent.ACTION_DOWN, 230f, 170f)
        val pointerDown = MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        // The fingers close from 60 px apart to 2 px. Although the layer started at 200 × 100,
        // both sides stop at 80.
        host.twoFingers(pointerDown, 200f to 170f, 260f to 170f)
        host.twoFingers(MotionEvent.ACTION_MOVE, 229f to 170f, 231f to 170f)
        host.touch(MotionEvent.ACTION_UP, 230f, 170f)
        assertEquals(80f, layer.width, 0.01f)
        assertEquals(80f, layer.height, 0.01f)

        // A locked layer takes strokes as its annotations.
        layer.locked = true
        // A stroke across the layer's centre row, x 215 to 245 at y 170.
        host.stroke(215f to 170f, 245f to 170f)
        // Only one operation exists, so none of the earlier gestures on the layer drew anything.
        assertEquals(1, host.board.operations.size)
        assertTrue(layer.annotationSequences.contains(host.board.operations[0].shape.shapeSequence))

        // Clearing the layers also clears the selection.
        controller.clearMediaLayers()
        assertNull(controller.selectedLayer)
        assertTrue(host.board.mediaLayers.isEmpty())
    }
}
