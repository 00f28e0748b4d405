/*
 * Turns a home-screen event into the next DoodleState plus a list of side-effect actions for the
 * caller to run, without touching any field of its own. Color-picker state (visibility, target
 * slot, staged color) is held in the pen and only written into the custom colors on ConfirmColor.
 * Pen branches build the new state through updateStyle and resetEraserMode, then derive their
 * apply and save effects from the pen of that new state. Event subtypes it does not handle yield
 * null instead of an unchanged result.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * Holds no fields, so one instance can serve any number of states.
 */
class DrawToolStateReducer : StateReducer {
    /**
     * The second ReducerResult argument is the effect list, empty when nothing needs applying or
     * persisting; null means the event is not handled here.
     */
    override fun reduce(
        state: DoodleState,
        action: HomeEvent,
    ): ReducerResult? {
        // Pen snapshot taken once from the incoming state; branches that go through updateStyle
        // read their effects from the returned state's pen instead, so they see the updated
        // values.
        val pen = state.pen
        return when (action) {
            is HomeEvent.CanvasAction -> {
                when (action) {
                    is HomeEvent.CanvasAction.ShowColorPicker -> {
                        // Always targets slot 4 and stages the color already there; getOrNull
                        // gives null when the list has fewer than five entries, leaving nothing
                        // staged.
                        ReducerResult(
                            state.copy(
                                pen = pen.copy(
                                    showColorPicker = true,
                                    colorPickerTargetIndex = 4,
                                    tempSelectedColor = pen.currentPenConfig
                                        .customColors
                                        .getOrNull(4),
                                ),
                            ),
                            emptyList(),
                        )
                    }

                    is HomeEvent.CanvasAction.SetColorPickerTarget -> {
                        // Clamps the requested slot, so index 7 becomes 4 and -2 becomes 0, and
                        // the target is always one of 0 to 4.
                        val targetIndex = action.index.coerceIn(0, 4)
                        ReducerResult(
                            state.copy(
                                pen = pen.copy(
                                    showColorPicker = true,
                                    colorPickerTargetIndex = targetIndex,
                                    tempSelectedColor = pen.currentPenConfig
                                        .customColors
                                        .getOrNull(targetIndex),
                                ),
                            ),
                            emptyList(),
                        )
                    }

                    is HomeEvent.CanvasAction.SetColorPickerTab -> {
                        // Only the tab changes; SaveColorPickerTab carries the same tab so the
                        // choice can be persisted.
                        ReducerResult(
                            state.copy(
                                pen = pen.copy(
                                    colorPickerTab = action.tab,
                                ),
                            ),
                            listOf(EditorAction.StateAction.SaveColorPickerTab(action.tab)),
                        )
                    }

                    is HomeEvent.CanvasAction.SetTempColor -> {
                        // Only the staged color changes; nothing is written to the custom colors
                        // or saved until ConfirmColor.
                        ReducerResult(
                            state.copy(
                                pen = pen.copy(
                                    tempSelectedColor = action.color,
                                ),
                            ),
                            emptyList(),
                        )
                    }

                    is HomeEvent.CanvasAction.ConfirmColor -> {
                        val index = pen.colorPickerTargetIndex
                        val color = pen.tempSelectedColor
                        // Both a target slot and a staged color are required; if either is null,
                        // for example after HideColorPicker, the state comes back unchanged with
                        // no effects.
                        if (index != null && color != null) {
                            val customColors = pen.currentPenConfig.customColors
                            // Rejects a color already present in another slot but allows
                            // re-confirming a slot's own color, since its own index is skipped.
                            // With customColors [A, B, C] and index 1, color A is a duplicate
                            // (slot 0) while color B is not.
                            val duplicateAtOtherIndex = customColors
                                .withIndex()
                                .any { (customIndex, customColor) ->
                                    customIndex != index && customColor == color
                                }
                            if (duplicateAtOtherIndex) {
                                // The state is returned unchanged with only a toast effect, so the
                                // picker keeps its target and staged color.
                                ReducerResult(state, listOf(EditorAction.MessageAction.ShowToast("该颜色已存在于自定义颜色中")))
                            } else {
                                val nextState = state.updateStyle {
                                    updateCustomColor(index, color)
                                }
                                val nextPen = nextState.pen
                                // ApplyPenSettings comes before SavePenState, both built from the
                                // pen of the updated state; the other pen branches follow the same
                                // order.
                                ReducerResult(
                                    nextState,
                                    listOf(
                                        EditorAction.StateAction.ApplyPenSettings(nextPen),
                                        EditorAction.StateAction.SavePenState(nextPen),
                                    ),
                                )
                            }
                        } else {
                            ReducerResult(state, emptyList())
                        }
                    }

                    is HomeEvent.CanvasAction.HideColorPicker -> {
                        // Clears all three picker fields together, so a later ConfirmColor without
                        // reopening finds a null target and does nothing.
                        ReducerResult(
                            state.copy(
                                pen = pen.copy(
                                    showColorPicker = false,
                                    colorPickerTargetIndex = null,
                                    tempSelectedColor = null,
                                ),
                            ),
                            emptyList(),
                        )
                    }

                    is HomeEvent.CanvasAction.AddFavoriteColor -> {
                        // Favorites are capped at 48; at or above the cap the add is silently
                        // ignored, for example a 48-entry list stays as it is.
                        if (pen.favoriteColors.size >= 48) {
                            ReducerResult(state, emptyList())
                        } else {
                            val nextColor = action.color
                            // A color already in the list is ignored, which keeps the favorites
                            // free of duplicates.
                            if (pen.favoriteColors.contains(nextColor)) {
                                ReducerResult(state, emptyList())
                            } else {
                                // plus appends at the end, so favorites keep insertion order; the
                                // same new list is stored and sent to SaveFavoriteColors.
                                val nextFavorites = pen.favoriteColors.plus(nextColor)
                                ReducerResult(
                                    state.copy(
                                        pen = pen.copy(
                                            favoriteColors = nextFavorites,
                                        ),
                                    ),
                                    listOf(EditorAction.StateAction.SaveFavoriteColors(nextFavorites)),
                                )
                            }
                        }
                    }

                    is HomeEvent.CanvasAction.RemoveFavoriteColor -> {
                        val index = action.index
                        // Any index outside the list, negative or at least its size, is a no-op;
                        // with three favorites, index 3 changes nothing.
                        if (index in pen.favoriteColors.indices) {
                            // Works on a mutable copy so the list held by the current pen is left
                            // as it was.
                            val nextFavorites = pen.favoriteColors.toMutableList()
                            nextFavorites.removeAt(index)
                            ReducerResult(
                                state.copy(
                                    pen = pen.copy(
                                        favoriteColors = nextFavorites,
                                    ),
                                ),
                                listOf(EditorAction.StateAction.SaveFavoriteColors(nextFavorites)),
                            )
                        } else {
                            ReducerResult(state, emptyList())
                        }
                    }

                    is HomeEvent.CanvasAction.SelectTempColor -> {
                        // Same effect as SetTempColor: only the staged color is replaced.
                        ReducerResult(
                            state.copy(
                                pen = pen.copy(
                                    tempSelectedColor = action.color,
                                ),
                            ),
                            emptyList(),
                        )
                    }

                    is HomeEvent.CanvasAction.CanvasDragEnd -> {
                        // Closes the picker, sets isColorPickerToolActive and clears the picking
                        // position and preview color, so no earlier preview is left behind.
                        ReducerResult(
                            state.copy(
                                pen = pen.copy(
                                    showColorPicker = false,
                                    isColorPickerToolActive = true,
                                    colorPickingPosition = null,
                                    colorPickingPreviewColor = null,
                                ),
                            ),
                            emptyList(),
                        )
                    }

                    is HomeEvent.CanvasAction.ColorPickingPreview -> {
                        // Stores the point as an Offset built from x and y together with the color
                        // reported there; the other picker fields are untouched.
                        ReducerResult(
                            state.copy(
                                pen = pen.copy(
                                    colorPickingPosition = Offset(action.x, action.y),
                                    colorPickingPreviewColor = action.color,
                                ),
                            ),
                            emptyList(),
                        )
                    }

                    is HomeEvent.CanvasAction.CanvasPageSelectAction -> {
                        // Reopens the picker with action.page as the staged color, turns the
                        // picking tool off and clears the preview. colorPickerTargetIndex is kept,
                        // so a later ConfirmColor writes into the earlier target, or does nothing
                        // if that target is null.
                        ReducerResult(
                            state.copy(
                                pen = pen.copy(
                                    showColorPicker = true,
                                    tempSelectedColor = action.page,
                                    isColorPickerToolActive = false,
                                    colorPickingPosition = null,
                                    colorPickingPreviewColor = null,
                                ),
                            ),
                            emptyList(),
                        )
                    }

                    is HomeEvent.CanvasAction.CanvasTapAction -> {
                        // Like CanvasPageSelectAction, but keeps whatever color was already
                        // staged.
                        ReducerResult(
                            state.copy(
                                pen = pen.copy(
                                    showColorPicker = true,
                                    isColorPickerToolActive = false,
                                    colorPickingPosition = null,
                                    colorPickingPreviewColor = null,
                                ),
                            ),
                            emptyList(),
                        )
                    }
                }
            }

            is HomeEvent.ColorSelection -> {
                // ColorSelection subtypes not listed below return null.
                when (action) {
                    is HomeEvent.ColorSelection.SelectTool -> {
                        val nextType = when {
                            // Choosing the eraser while it is already the current tool toggles
                            // back to PEN; any other choice is taken as given. Current ERASER plus
                            // ERASER gives PEN, current PEN plus ERASER gives ERASER.
                            action.tool == DrawTool.ERASER && pen.currentTool == DrawTool.ERASER -> DrawTool.PEN
                            else -> action.tool
                        }
                        val nextState = state
                            .updateStyle { copy(currentTool = nextType) }
                            .resetEraserMode()
                        val nextPen = nextState.pen
                        ReducerResult(
                            nextState,
                            listOf(
                                EditorAction.StateAction.ApplyPenSettings(nextPen),
                                EditorAction.StateAction.SavePenState(nextPen),
                            ),
                        )
                    }

                    is HomeEvent.ColorSelection.SelectPenTool -> {
                        // action.index is stored directly as the current pen type.
                        val nextState = state
                            .updateStyle { copy(currentPenType = action.index) }
                            .resetEraserMode()
                        val nextPen = nextState.pen
                        ReducerResult(
                            nextState,
                            listOf(
                                EditorAction.StateAction.ApplyPenSettings(nextPen),
                                EditorAction.StateAction.SavePenState(nextPen),
                            ),
                        )
                    }

                    is HomeEvent.ColorSelection.SelectColor -> {
                        // currentPenType here is read from the style being updated, so
                        // updatePenConfig targets the active pen type's config.
                        val nextState = state.updateStyle {
                            updatePenConfig(currentPenType) { it.copy(color = action.color) }
                        }.resetEraserMode()
                        val nextPen = nextState.pen
                        ReducerResult(
                            nextState,
                            listOf(
                                EditorAction.StateAction.ApplyPenSettings(nextPen),
                                EditorAction.StateAction.SavePenState(nextPen),
                            ),
                        )
                    }

                    // 笔设置面板：粗细
                    is HomeEvent.ColorSelection.SetSize -> {
                        // Same pattern as SelectColor, replacing only size in the active pen
                        // type's config.
                        val nextState = state.updateStyle {
                            updatePenConfig(currentPenType) { it.copy(size = action.size) }
                        }.resetEraserMode()
                        ReducerResult(
                            nextState,
                            listOf(
                                EditorAction.StateAction.ApplyPenSettings(nextState.pen),
                                EditorAction.StateAction.SavePenState(nextState.pen),
                            ),
                        )
                    }

                    is HomeEvent.ColorSelection.SelectDefaultPen -> {
                        // Always switches to BALLPOINT_PEN whatever the current pen type;
                        // currentTool is not changed here.
                        val nextState = state.updateStyle {
                            copy(
                                currentPenType = PenType.BALLPOINT_PEN,
                            )
                        }.resetEraserMode()
                        val nextPen = nextState.pen
                        ReducerResult(
                            nextState,
                            listOf(
                                EditorAction.StateAction.ApplyPenSettings(nextPen),
                                EditorAction.StateAction.SavePenState(nextPen),
                            ),
                        )
                    }

                    else -> null
                }
            }

            is HomeEvent.FileEvent -> {
                when (action) {
                    is HomeEvent.FileEvent.SetCanvasSize -> {
                        // Only the size in canvasConfig changes; the pen is untouched.
                        val nextState = state.copy(
                            canvasConfig = state.canvasConfig.copy(size = action.size),
                        )
                        // ApplyCanvasSize receives the raw size, while SaveCanvasConfig receives
                        // the whole updated canvas config.
                        ReducerResult(
                            nextState,
                            listOf(
                                EditorAction.StateAction.ApplyCanvasSize(action.size),
                                EditorAction.StateAction.SaveCanvasConfig(nextState.canvasConfig),
                            ),
                        )
                    }

                    else -> null
                }
            }

            is HomeEvent.PenSelection -> {
                when (action) {
                    is HomeEvent.PenSelection.SelectPen -> {
                        val nextState = state.updateStyle { copy(currentPenType = action.penType) }.resetEraserMode()
                        val nextPen = nextState.pen
                        // The log entry comes after apply and save and reads color and size from
                        // the new pen, so it reports the values of the newly selected type.
                        ReducerResult(
                            nextState,
                            listOf(
                                EditorAction.StateAction.ApplyPenSettings(nextPen),
                                EditorAction.StateAction.SavePenState(nextPen),
                                EditorAction.MessageAction.Log("Switched to ${action.penType.displayName}, " +
                                        "color=${nextPen.currentPenColor}, " +
                                        "size=${nextPen.currentPenSize}", 1),
                            ),
                        )
                    }

                    // 笔设置面板：透明度
                    is HomeEvent.PenSelection.SetAlpha -> {
                        // Same pattern as SetSize, replacing only alpha in the active pen type's
                        // config.
                        val nextState = state.updateStyle {
                            updatePenConfig(currentPenType) { it.copy(alpha = action.alpha) }
                        }.resetEraserMode()
                        ReducerResult(
                            nextState,
                            listOf(
                                EditorAction.StateAction.ApplyPenSettings(nextState.pen),
                                EditorAction.StateAction.SavePenState(nextState.pen),
                            ),
                        )
                    }

                    is HomeEvent.PenSelection.UpdatePenStyle -> {
                        // Runs the caller's updater with the style as receiver; unlike the other
                        // pen branches, the only effect emitted here is ApplyPenSettings, with no
                        // SavePenState.
                        val nextState = state.updateStyle { action.updater(this) }.resetEraserMode()
                        ReducerResult(
                            nextState,
                            listOf(EditorAction.StateAction.ApplyPenSettings(nextState.pen)),
                        )
                    }

                    else -> null
                }
            }

            else -> null
        }
    }
}
