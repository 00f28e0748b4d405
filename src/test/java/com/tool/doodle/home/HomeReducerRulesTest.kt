/*
 * Drives the home screen's reducer list directly, with no store or UI: each test feeds one event,
 * or a short chain where each event takes the previous result's state. It then checks the new
 * state and the exact effects list. The helper reduce asks the reducers in order and takes the
 * first non-null answer, so an event no reducer handles returns the input state with no effects.
 * Tests start from a default DoodleState, sometimes altered with copy, so they rest on that type's
 * defaults.
 */
package com.tool.doodle.home

import com.tool.doodle.presentation.screen.home2.state.ApplyPreset
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DoodleState
import unnamed.DrawTool
import unnamed.EditorAction
import unnamed.FileInfo
import unnamed.PenType
import unnamed.ReducerResult
import unnamed.ToolbarColors3

/**
 * The reducer list the store runs (ToolbarColors3.createPalette): events in, state and effects out.
 */
@RunWith(RobolectricTestRunner::class)
class HomeReducerRulesTest {

    /**
     * Built once per test instance. Order matters, because reduce stops at the first reducer that
     * answers.
     */
    private val reducers = ToolbarColors3.createPalette().items

    /**
     * First-match dispatch: a reducer returns null for events it does not handle. When all of them
     * do, the fallback returns the same state and an empty list, which is what the "changes
     * nothing" checks below compare against.
     */
    private fun reduce(state: DoodleState, event: HomeEvent): ReducerResult =
        reducers.firstNotNullOfOrNull { it.reduce(state, event) } ?: ReducerResult(state, emptyList())

    /**
     * Only id varies; the name is "f" plus the id and every other field is fixed. Two calls with
     * the same id therefore build the same value the effects are compared with.
     */
    private fun file(id: String) = FileInfo(id, "f$id", 0L, 0L, 0, 1, 0, 0L, 1)

    @Test
    fun panelNumbersToggleAndTheFileAndPagePanelsAskForTheirData() {
        // From the default state, panel 3 opens. Sending the same number again toggles it back to
        // 0.
        val opened = reduce(DoodleState(), HomeEvent.PanelAction2.SwitchPanel(3))
        assertEquals(3, opened.state.currentPanel)
        assertEquals(0, reduce(opened.state, HomeEvent.PanelAction2.SwitchPanel(3)).state.currentPanel)

        // Opening panel 4 sets the file loading flag and emits exactly one RefreshFiles, so the
        // list is fetched when the panel opens.
        val files = reduce(DoodleState(), HomeEvent.PanelAction2.SwitchPanel(4))
        assertTrue(files.state.file.isFileLoading)
        assertEquals(listOf(EditorAction.FileAction.RefreshFiles), files.effects)

        // Opening panel 6 emits DuplicatePage on its own, and its state keeps panel 6 open for the
        // next step.
        val pages = reduce(DoodleState(), HomeEvent.PanelAction2.SwitchPanel(6))
        assertEquals(listOf(EditorAction.PageAction.DuplicatePage), pages.effects)
        // with the preview bar open, page navigation also rebuilds the page list
        val next = reduce(pages.state, HomeEvent.ThumbnailAction.Shape)
        // The order is checked too: the navigation effect comes first, then LastPage, then the
        // list rebuild.
        assertEquals(
            listOf(EditorAction.PageAction.NextPage, EditorAction.PageAction.LastPage, EditorAction.PageAction.DuplicatePage),
            next.effects
        )
    }

    @Test
    fun toolAndPenSelectionApplyAndSaveThePen() {
        // A tool choice emits two effects in this order, apply then save, and both carry the very
        // pen value held in the new state.
        val eraser = reduce(DoodleState(), HomeEvent.ColorSelection.SelectTool(DrawTool.ERASER))
        assertEquals(DrawTool.ERASER, eraser.state.pen.currentTool)
        assertEquals(
            listOf(EditorAction.StateAction.ApplyPenSettings(eraser.state.pen), EditorAction.StateAction.SavePenState(eraser.state.pen)),
            eraser.effects
        )
        // choosing the eraser again goes back to the pen
        assertEquals(DrawTool.PEN, reduce(eraser.state, HomeEvent.ColorSelection.SelectTool(DrawTool.ERASER)).state.pen.currentTool)

        // Choosing a pen type changes the current type and also saves the pen, as the tool choice
        // does.
        val ballpoint = reduce(DoodleState(), HomeEvent.PenSelection.SelectPen(PenType.BALLPOINT_PEN))
        assertEquals(PenType.BALLPOINT_PEN, ballpoint.state.pen.currentPenType)
        assertTrue(ballpoint.effects.contains(EditorAction.StateAction.SavePenState(ballpoint.state.pen)))
    }

    @Test
    fun customColourSlotsRefuseADuplicateAndFavouritesStopAt48() {
        // Slot 2 becomes the picker target. slots is the custom colour list before any change.
        val picking = reduce(DoodleState(), HomeEvent.CanvasAction.SetColorPickerTarget(2)).state
        val slots = picking.pen.currentPenConfig.customColors
        // a colour already held by another slot is refused with a message and no change
        val duplicate = reduce(reduce(picking, HomeEvent.CanvasAction.SetTempColor(slots[0])).state, HomeEvent.CanvasAction.ConfirmColor)
        // The toast text must match exactly, and the list stays equal to the original.
        assertEquals(listOf(EditorAction.MessageAction.ShowToast("该颜色已存在于自定义颜色中")), duplicate.effects)
        assertEquals(slots, duplicate.state.pen.currentPenConfig.customColors)

        // A new colour goes through the same two events: SetTempColor holds it and ConfirmColor
        // writes it into target slot 2.
        val confirmed = reduce(reduce(picking, HomeEvent.CanvasAction.SetTempColor(0xFF123456.toInt())).state, HomeEvent.CanvasAction.ConfirmColor)
        assertEquals(0xFF123456.toInt(), confirmed.state.pen.currentPenConfig.customColors[2])

        // The favourites list starts empty so the count below comes only from this loop.
        var state = DoodleState()
        state = state.copy(pen = state.pen.copy(favoriteColors = emptyList()))
        // Adds 50 distinct colours (0xFF000000 plus 0 through 49), but only 48 are kept, so the
        // list is capped.
        repeat(50) { state = reduce(state, HomeEvent.CanvasAction.AddFavoriteColor(0xFF000000.toInt() + it)).state }
        assertEquals(48, state.pen.favoriteColors.size)
        // Adding a colour the full list already holds returns an equal state: the duplicate is not
        // added.
        assertEquals(state, reduce(state, HomeEvent.CanvasAction.AddFavoriteColor(state.pen.favoriteColors[0])).state)
    }

    @Test
    fun dialogsAndClearScreen() {
        val shown = reduce(DoodleState(), HomeEvent.ScreenEvent.ShowPrivacyDialog).state
        assertTrue(shown.dialog.showPrivacyDialog)
        // Accepting hides the dialog, and its effects include selecting the fill tool.
        val accepted = reduce(shown, HomeEvent.ScreenEvent.PrivacyAccepted)
        assertFalse(accepted.state.dialog.showPrivacyDialog)
        assertTrue(accepted.effects.contains(EditorAction.ToolAction.SelectFillTool))

        var state = DoodleState()
        // A board with the eraser active, undo and redo both available and the clear dialog open.
        state = state.copy(
            pen = state.pen.copy(currentTool = DrawTool.ERASER),
            board = state.board.copy(canUndo = true, canRedo = true),
            dialog = state.dialog.copy(showClearScreenDialog = true)
        )
        // Confirming with true puts the pen back, clears both history flags and closes the dialog.
        // Its first effect saves the value passed in.
        val cleared = reduce(state, HomeEvent.ScreenEvent.ClearScreenConfirmed(true))
        assertEquals(DrawTool.PEN, cleared.state.pen.currentTool)
        assertFalse(cleared.state.board.canUndo || cleared.state.board.canRedo || cleared.state.dialog.showClearScreenDialog)
        assertEquals(EditorAction.StateAction.SaveClearScreenPreference(true), cleared.effects.first())
    }

    @Test
    fun oneFileOpensAtATimeAndOnlyItsOwnTimeoutEndsIt() {
        // Opening sets the loading flag and passes the file to a single OpenFileEnhanced effect.
        val opening = reduce(DoodleState(), HomeEvent.FileEvent.OpenFile(file("1")))
        assertTrue(opening.state.file.isFileLoading)
        assertEquals(listOf(EditorAction.FileAction.OpenFileEnhanced(file("1"))), opening.effects)
        // a second open while loading is dropped
        assertTrue(reduce(opening.state, HomeEvent.FileEvent.OpenFile(file("2"))).effects.isEmpty())
        // a late timeout for another file changes nothing
        assertEquals(opening.state, reduce(opening.state, HomeEvent.FileEvent.FileLoadTimeout(file("2"))).state)
        // Only a timeout for the file being opened clears the flag, and it adds one toast.
        val timedOut = reduce(opening.state, HomeEvent.FileEvent.FileLoadTimeout(file("1")))
        assertFalse(timedOut.state.file.isFileLoading)
        assertEquals(listOf(EditorAction.MessageAction.ShowToast("文件加载超时，请重试")), timedOut.effects)
    }

    @Test
    fun boardSettingsGoThroughAPersistedPreset() {
        // A background colour change shows on the board at once and emits one ApplyThemePreset,
        // marked to persist and tagged as a user action.
        val result = reduce(DoodleState(), HomeEvent.CanvasEvent.ChangeBackgroundColor(0xFFFFFFFF.toInt()))
        assertEquals(0xFFFFFFFF.toInt(), result.state.board.backgroundColor)
        val apply = result.effects.single() as EditorAction.StateAction.ApplyThemePreset
        assertTrue(apply.persist)
        assertEquals(HomeEvent.TriggerStage.UserAction, apply.origin)

        // A restore at Initialization with persist false: the preset's fingerDrawingEnabled=false
        // reaches the board, and the emitted effect carries persist false as passed.
        val restored = reduce(DoodleState(), ApplyPreset(result.state.theme.copy(fingerDrawingEnabled = false), HomeEvent.TriggerStage.Initialization, false))
        assertFalse(restored.state.board.fingerDrawingEnabled)
        assertFalse((restored.effects.single() as EditorAction.StateAction.ApplyThemePreset).persist)
    }
}
