/*
 * Turns home-screen events into a next DoodleState plus a list of EditorAction effects. It drives
 * three guidance flows held in state.guidance: the pinch and pan gesture steps, a toolbar tour
 * whose stage walks pageOrder through nextPage, and an undo hint. GuidanceChanged loads stored
 * guidance and sets statusInitialized; before that, Reset and PinchCompleted only emit
 * SaveStatusPending. The tour opens with PageOpened, which sets toolbarPending, advances on
 * PageAdvanced or PageSwitched until nextPage yields COMPLETED, and stops on DismissHint. The undo
 * hint moves from UndoHintShown (pending) to UndoHintTimeout (visible and shown) to Finish
 * (hidden), and every effect is either a save request (pending, debounced or immediate) or a
 * request to schedule a guide after a delay in milliseconds.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * Holds no state besides pageOrder; all progress lives in the DoodleState passed to reduce, so one
 * instance can serve any state.
 */
class HomeStateReducer3 : StateReducer {

    /**
     * The tour order that nextPage walks; ENTRY and COMPLETED are not in it, so nextPage treats
     * ENTRY as DRAWER and leaves COMPLETED as it is.
     */
    val pageOrder = listOf(
        Page.DRAWER,
        Page.PAGE,
        Page.FILE,
        Page.SAVE,
        Page.OVERLAY
    )

    /**
     * Never mutates state: each handled event returns either the same instance or a copy with a
     * new guidance. Events that are neither a TriggerAction nor Canvas.TouchDown give null, while
     * unhandled TriggerAction subtypes give the unchanged state with an empty effect list.
     */
    override fun reduce(state: DoodleState, event: HomeEvent): ReducerResult? {
        return when (event) {
            is HomeEvent.TriggerAction -> when (event) {
                HomeEvent.TriggerAction.Reset -> {
                    val g = state.guidance
                    // Once initialized there is nothing to do; otherwise the state stays as is and
                    // only a pending-status save is requested.
                    if (g.statusInitialized) {
                        ReducerResult(state, emptyList())
                    } else {
                        // 状态尚未初始化
                        ReducerResult(
                            state,
                            listOf(EditorAction.SaveScheduleAction.SaveStatusPending)
                        )
                    }
                }

                is HomeEvent.TriggerAction.GuidanceChanged -> {
                    // The loaded guidance replaces the current one as a whole, after its derived
                    // fields are normalized below.
                    val loaded = event.guidance
                    val gesturesDone = loaded.pinchStepCompleted && loaded.panStepCompleted
                    // Derived from the two step flags alone, ignoring any stored phase: pinch done
                    // and pan not done gives PAN, pan done alone gives PINCH, and both done give
                    // COMPLETED.
                    val gesturePhase = when {
                        loaded.pinchStepCompleted && loaded.panStepCompleted -> GesturePhase.COMPLETED
                        loaded.pinchStepCompleted -> GesturePhase.PAN
                        else -> GesturePhase.PINCH
                    }

                    // A finished or skipped tour is pinned to COMPLETED; ENTRY becomes DRAWER so
                    // nextPage can walk on from the first page; any other stored stage is resumed.
                    val toolbarStage = when {
                        loaded.toolbarCompleted || loaded.toolbarSkipped -> Page.COMPLETED
                        loaded.toolbarStage == Page.ENTRY -> Page.DRAWER
                        else -> loaded.toolbarStage
                    }

                    // A pending toolbar guide survives only when both gestures are done and the
                    // tour is neither completed nor skipped; for example, a stored pending flag of
                    // true with pan not done loads as false.
                    val toolbarGuidePending = loaded.toolbarGuidePending && gesturesDone && !loaded.toolbarCompleted && !loaded.toolbarSkipped

                    // Clears pinchGuideVisible and toolbarPending, so a load never resumes an
                    // on-screen gesture guide or an open tour; the tour has to reopen through
                    // PageOpened.
                    val g = loaded.copy(
                        statusInitialized = true,
                        pinchGuideVisible = false,
                        gesturePhase = gesturePhase,
                        toolbarPending = false,
                        toolbarStage = toolbarStage,
                        toolbarGuidePending = toolbarGuidePending
                    )
                    val effects = buildList<EditorAction> {
                        // With toolbarPending just cleared and toolbarGuidePending already
                        // filtered against completed and skipped, this fires exactly when the
                        // pending flag survived that filter.
                        if (g.toolbarGuidePending && !g.toolbarPending && !g.toolbarCompleted && !g.toolbarSkipped) {
                            add(EditorAction.SaveScheduleAction.ScheduleToolbarGuide(600L))
                        }
                    }

                    // No save is requested here, unlike most other branches that change guidance.
                    ReducerResult(state.copy(guidance = g), effects)
                }

                HomeEvent.TriggerAction.PinchCompleted -> {
                    // Checked first, so the gesture flags are never read from guidance that has
                    // not been loaded.
                    if (!state.guidance.statusInitialized) {
                        // 指引数据未就绪，等待状态初始化
                        ReducerResult(
                            state,
                            listOf(EditorAction.SaveScheduleAction.SaveStatusPending)
                        )
                    } else {
                        val g = state.guidance
                        val gesturesAlreadyDone = g.pinchStepCompleted && g.panStepCompleted
                        // Skips when both steps are done, gestures were skipped, or the guide is
                        // already up, so repeating this event changes nothing and requests no
                        // second save.
                        if (gesturesAlreadyDone || g.skipped || g.pinchGuideVisible) {
                            ReducerResult(state, emptyList())
                        } else {
                            // The phase shows which step is next: pinchStepCompleted set gives
                            // PAN, otherwise PINCH.
                            val newGesturePhase = if (g.pinchStepCompleted) GesturePhase.PAN else GesturePhase.PINCH
                            val newG = g.copy(
                                pinchGuideVisible = true,
                                gestureConfigDirty = true,
                                gesturePhase = newGesturePhase
                            )
                            ReducerResult(
                                state.copy(guidance = newG),
                                listOf(EditorAction.SaveScheduleAction.SaveStatusDebounced(newG))
                            )
                        }
                    }
                }

                HomeEvent.TriggerAction.PanCompleted -> {
                    val g = state.guidance
                    if (g.pinchStepCompleted) {
                        // 已完成 pinch，忽略
                        ReducerResult(state, emptyList())
                    } else {
                        // panDone is read from the old guidance, while pinchStepCompleted is the
                        // flag this branch sets.
                        val panDone = g.panStepCompleted
                        // The toolbar guide is scheduled only when this event completes the second
                        // of the two steps and the tour is neither completed nor skipped; the
                        // pending flag is then set to match.
                        val scheduleToolbar = panDone && !g.toolbarCompleted && !g.toolbarSkipped
                        // With pan still open the phase stays PINCH; with pan already done it
                        // becomes COMPLETED.
                        val newGesturePhase = if (!panDone) GesturePhase.PINCH else GesturePhase.COMPLETED
                        val newG = g.copy(
                            pinchGuideVisible = false,
                            pinchStepCompleted = true,
                            gestureConfigDirty = true,
                            gesturePhase = newGesturePhase,
                            toolbarGuidePending = if (scheduleToolbar) true else g.toolbarGuidePending
                        )
                        val updatedState = state.copy(guidance = newG)
                        // The save always comes first in the list, followed by any guide
                        // scheduling.
                        val effects = buildList<EditorAction> {
                            add(EditorAction.SaveScheduleAction.SaveStatusDebounced(newG))
                            // With pan not done and gestures not skipped, a pan guide is requested
                            // for 3_000 ms later; for example, pinch false, pan false and skipped
                            // false give a PINCH phase, a debounced save and a pan-guide request,
                            // but no toolbar guide.
                            if (!panDone && !g.skipped) {
                                add(EditorAction.SaveScheduleAction.SchedulePanGuide(3_000L))
                            }
                            if (scheduleToolbar) {
                                add(EditorAction.SaveScheduleAction.ScheduleToolbarGuide(800L))
                            }
                        }
                        ReducerResult(updatedState, effects)
                    }
                }

                HomeEvent.TriggerAction.ToolbarShown -> {
                    val g = state.guidance
                    if (g.panStepCompleted) {
                        // 已完成 pan，忽略
                        ReducerResult(state, emptyList())
                    } else {
                        // Mirrors the branch above with the roles swapped: this one sets
                        // panStepCompleted and reads pinchStepCompleted from the old guidance.
                        val pinchDone = g.pinchStepCompleted
                        val scheduleToolbar = pinchDone && !g.toolbarCompleted && !g.toolbarSkipped
                        val newGesturePhase = if (!pinchDone) GesturePhase.PINCH else GesturePhase.COMPLETED
                        // The visible guide is hidden only when pinch was already done; otherwise
                        // its visibility is left as it was, and no pan guide is scheduled in this
                        // branch.
                        val newG = g.copy(
                            pinchGuideVisible = if (pinchDone) false else g.pinchGuideVisible,
                            panStepCompleted = true,
                            gestureConfigDirty = true,
                            gesturePhase = newGesturePhase,
                            toolbarGuidePending = if (scheduleToolbar) true else g.toolbarGuidePending
                        )
                        val updatedState = state.copy(guidance = newG)
                        val effects = buildList<EditorAction> {
                            add(EditorAction.SaveScheduleAction.SaveStatusDebounced(newG))
                            if (scheduleToolbar) {
                                add(EditorAction.SaveScheduleAction.ScheduleToolbarGuide(800L))
                            }
                        }
                        ReducerResult(updatedState, effects)
                    }
                }

                is HomeEvent.TriggerAction.ToolbarStateChanged -> {
                    val g = state.guidance
                    // Proceeds only when the gesture guide is visible, or when the event asks to
                    // skip gestures and they are not yet skipped; for example, a hidden guide with
                    // skipGestures true and skipped false still goes on.
                    if (!g.pinchGuideVisible && (!event.skipGestures || g.skipped)) {
                        ReducerResult(state, emptyList())
                    } else {
                        val skipGestures = event.skipGestures
                        // Skipping counts both steps as done, so scheduleToolbar then depends only
                        // on the tour being neither completed nor skipped.
                        val pinchDone = if (skipGestures) true else g.pinchStepCompleted
                        val panDone = if (skipGestures) true else g.panStepCompleted
                        val scheduleToolbar = pinchDone && panDone && !g.toolbarCompleted && !g.toolbarSkipped
                        // The skip path marks both steps, sets skipped and moves to COMPLETED; the
                        // other path only hides the guide and leaves the steps and phase
                        // unchanged.
                        val newG = if (skipGestures) {
                            g.copy(
                                pinchGuideVisible = false,
                                pinchStepCompleted = true,
                                panStepCompleted = true,
                                gestureConfigDirty = true,
                                skipped = true,
                                gesturePhase = GesturePhase.COMPLETED,
                                toolbarGuidePending = if (scheduleToolbar) true else g.toolbarGuidePending
                            )
                        } else {
                            g.copy(
                                pinchGuideVisible = false,
                                gestureConfigDirty = true,
                                toolbarGuidePending = if (scheduleToolbar) true else g.toolbarGuidePending
                            )
                        }
                        val updatedState = state.copy(guidance = newG)
                        val effects = buildList<EditorAction> {
                            // A skip is saved at once, while merely hiding the guide is saved
                            // debounced.
                            if (skipGestures) {
                                // 立即保存状态
                                add(EditorAction.SaveScheduleAction.SaveStatusImmediately(newG))
                            } else {
                                add(EditorAction.SaveScheduleAction.SaveStatusDebounced(newG))
                            }
                            // Tests the new flag rather than scheduleToolbar, so a toolbar guide
                            // that was already pending is requested again here unless the tour is
                            // open.
                            if (newG.toolbarGuidePending && !newG.toolbarPending) {
                                add(EditorAction.SaveScheduleAction.ScheduleToolbarGuide(800L))
                            }
                        }
                        ReducerResult(updatedState, effects)
                    }
                }

                HomeEvent.TriggerAction.ToolbarCompleted -> {
                    val g = state.guidance
                    // Acts only midway through the gesture flow: pinch done, pan not done, not
                    // skipped, and the guide not already showing in PAN; for example, pinch true,
                    // pan false, visible true and phase PINCH still pass.
                    if (!g.pinchStepCompleted || g.panStepCompleted || g.skipped ||
                        (g.pinchGuideVisible && g.gesturePhase == GesturePhase.PAN)) {
                        ReducerResult(state, emptyList())
                    } else {
                        // Re-shows the guide in the PAN phase with a debounced save and nothing
                        // scheduled.
                        val newG = g.copy(
                            pinchGuideVisible = true,
                            gestureConfigDirty = true,
                            gesturePhase = GesturePhase.PAN
                        )
                        val updatedState = state.copy(guidance = newG)
                        ReducerResult(
                            updatedState,
                            listOf(EditorAction.SaveScheduleAction.SaveStatusDebounced(newG))
                        )
                    }
                }

                HomeEvent.TriggerAction.ToolbarHidden -> {
                    // PINCH 与 PAN 均完成后调度工具栏引导
                    val g = state.guidance
                    // Uses the same guard as PageOpened; each event that passes it sets the flag
                    // again and returns another schedule request.
                    if (!g.toolbarCompleted && !g.toolbarSkipped && g.pinchStepCompleted && g.panStepCompleted) {
                        val newG = g.copy(
                            toolbarGuidePending = true
                        )
                        val updatedState = state.copy(guidance = newG)
                        // Only the 600 ms toolbar-guide request is returned; the new pending flag
                        // gets no save request of its own.
                        val effects = listOf(EditorAction.SaveScheduleAction.ScheduleToolbarGuide(600L))
                        ReducerResult(updatedState, effects)
                    } else {
                        ReducerResult(state, emptyList())
                    }
                }

                HomeEvent.TriggerAction.PageOpened -> {
                    // 进入第一个功能页（ENTRY 和 COMPLETED 映射为 DRAWER）
                    val g = state.guidance
                    // The guard is the same as in ToolbarHidden; a dismissed tour (toolbarPending
                    // cleared, toolbarCompleted still false) passes it again and reopens at its
                    // stored stage.
                    if (!g.toolbarCompleted && !g.toolbarSkipped && g.pinchStepCompleted && g.panStepCompleted) {
                        val rawStage = g.toolbarStage
                        val targetStage = when (rawStage) {
                            Page.COMPLETED -> Page.DRAWER
                            Page.ENTRY -> Page.DRAWER
                            else -> rawStage
                        }
                        // toolbarPending is the flag that PageAdvanced, PageSwitched and
                        // DismissHint require, so none of them acts before this branch has run;
                        // toolbarGuidePending is cleared because the tour is now open.
                        val newG = g.copy(
                            toolbarPending = true,
                            toolbarStage = targetStage,
                            pageHasShown = true,
                            toolbarGuidePending = false
                        )
                        val updatedState = state.copy(guidance = newG)
                        ReducerResult(
                            updatedState,
                            listOf(EditorAction.SaveScheduleAction.SaveStatusDebounced(newG))
                        )
                    } else {
                        ReducerResult(state, emptyList())
                    }
                }

                HomeEvent.TriggerAction.PageAdvanced -> {
                    // 推进到下一个引导阶段
                    val g = state.guidance
                    // Advancing needs an open tour; otherwise the event is dropped.
                    if (!g.toolbarPending) {
                        ReducerResult(state, emptyList())
                    } else {
                        val current = g.toolbarStage
                        // For example, stage FILE gives SAVE with a debounced save, and OVERLAY
                        // gives COMPLETED, which closes the tour, sets toolbarCompleted and saves
                        // immediately. There is no COMPLETED guard here, but nextPage(COMPLETED)
                        // returns COMPLETED, so an open tour at that stage is closed and marked
                        // completed.
                        val next = nextPage(current)
                        val isCompleted = next == Page.COMPLETED
                        val newG = g.copy(
                            toolbarPending = !isCompleted,
                            toolbarStage = next,
                            toolbarCompleted = if (isCompleted) true else g.toolbarCompleted,
                            toolbarGuidePending = false
                        )
                        val updatedState = state.copy(guidance = newG)
                        val effects = listOf(
                            if (isCompleted)
                                EditorAction.SaveScheduleAction.SaveStatusImmediately(newG)
                            else
                                EditorAction.SaveScheduleAction.SaveStatusDebounced(newG)
                        )
                        ReducerResult(updatedState, effects)
                    }
                }

                is HomeEvent.TriggerAction.PageSwitched -> {
                    val g = state.guidance
                    if (!g.toolbarPending) {
                        ReducerResult(state, emptyList())
                    } else {
                        val current = g.toolbarStage
                        // A COMPLETED stage is ignored; any other stage advances via nextPage, and
                        // a null stage yields COMPLETED, which finishes the toolbar guide.
                        if (current == Page.COMPLETED) {
                            ReducerResult(state, emptyList())
                        } else {
                            // Same advance as PageAdvanced; for example, DRAWER gives PAGE and
                            // keeps the tour open.
                            val next = nextPage(current)
                            val isCompleted = next == Page.COMPLETED
                            val newG = g.copy(
                                toolbarPending = !isCompleted,
                                toolbarStage = next,
                                toolbarCompleted = if (isCompleted) true else g.toolbarCompleted,
                                toolbarGuidePending = false
                            )
                            val updatedState = state.copy(guidance = newG)
                            val effects = listOf(
                                if (isCompleted)
                                    EditorAction.SaveScheduleAction.SaveStatusImmediately(newG)
                                else
                                    EditorAction.SaveScheduleAction.SaveStatusDebounced(newG)
                            )
                            ReducerResult(updatedState, effects)
                        }
                    }
                }

                is HomeEvent.TriggerAction.DismissHint -> {
                    // Dismiss 引导卡片：同步状态
                    val g = state.guidance
                    // Only an open tour can be dismissed.
                    if (!g.toolbarPending) {
                        ReducerResult(state, emptyList())
                    } else {
                        // toolbarCompleted is left false, so a later PageOpened can reopen the
                        // tour at its current stage; toolbarSkipped keeps its value.
                        val newG = g.copy(
                            toolbarPending = false,
                            toolbarSkipped = g.toolbarSkipped,
                            toolbarGuidePending = false
                        )
                        ReducerResult(
                            state.copy(guidance = newG),
                            listOf(EditorAction.SaveScheduleAction.SaveStatusDebounced(newG))
                        )
                    }
                }

                HomeEvent.TriggerAction.UndoHintShown -> {
                    val g = state.guidance
                    // Any of the three flags blocks this, so once undoHintShown is true the hint
                    // is never queued again.
                    if (g.undoHintVisible || g.undoHintShown || g.undoHintPending) {
                        ReducerResult(state, emptyList())
                    } else {
                        val newG = g.copy(
                            undoHintPending = true
                        )
                        ReducerResult(
                            state.copy(guidance = newG),
                            listOf(EditorAction.SaveScheduleAction.SaveStatusDebounced(newG))
                        )
                    }
                }

                HomeEvent.TriggerAction.UndoHintTimeout -> {
                    val g = state.guidance
                    // Requires a queued hint that is not yet visible; otherwise the timeout is
                    // dropped.
                    if (!g.undoHintPending || g.undoHintVisible) {
                        ReducerResult(state, emptyList())
                    } else {
                        // Moves the hint from pending to visible and records it as shown, then
                        // requests a save and starts the undo-hint timer, in that order.
                        val newG = g.copy(
                            undoHintPending = false,
                            undoHintVisible = true,
                            undoHintShown = true
                        )
                        ReducerResult(
                            state.copy(guidance = newG),
                            listOf(
                                EditorAction.SaveScheduleAction.SaveStatusDebounced(newG),
                                EditorAction.SaveScheduleAction.StartUndoHintTimer()
                            )
                        )
                    }
                }

                HomeEvent.TriggerAction.Finish -> {
                    val g = state.guidance
                    // Nothing to close when the hint is neither visible nor queued.
                    if (!g.undoHintVisible && !g.undoHintPending) {
                        ReducerResult(state, emptyList())
                    } else {
                        // undoHintShown stays true and no save is requested, so only the flags in
                        // the returned state change.
                        val newG = g.copy(
                            undoHintVisible = false,
                            undoHintPending = false
                        )
                        ReducerResult(state.copy(guidance = newG), emptyList())
                    }
                }

                else -> ReducerResult(state, emptyList())
            }

            // 落笔：撤销提示在第一笔后开始
            is HomeEvent.Canvas.TouchDown -> ReducerResult(state, listOf(EditorAction.SaveScheduleAction.SaveStatusSaved))

            else -> null
        }
    }

    /**
     * Steps one page along pageOrder: COMPLETED stays COMPLETED and ENTRY counts as DRAWER, while
     * null, the last page OVERLAY or any page absent from pageOrder all give COMPLETED; for
     * example, ENTRY gives PAGE and SAVE gives OVERLAY.
     */
    fun nextPage(g: Page?): Page {
        if (g == Page.COMPLETED) return Page.COMPLETED
        val base = if (g == Page.ENTRY) Page.DRAWER else g
        // indexOf returns -1 for a page absent from the list, the same sentinel used for null.
        val index = base?.let { pageOrder.indexOf(it) } ?: -1
        if (index == -1 || index + 1 >= pageOrder.size) {
            return Page.COMPLETED
        }
        return pageOrder[index + 1]
    }
}
