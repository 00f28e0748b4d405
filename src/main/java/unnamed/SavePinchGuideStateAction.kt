/*
 * Writes every GuidanceState field into the store's SharedPreferences in one edit, then logs the
 * values and returns Log.d's Int. The pinch guide, toolbar guide and undo hint each have their own
 * key group.
 */
package unnamed

import android.util.Log
import androidx.core.content.edit

/**
 * 引导状态保存
 *
 * 将新用户引导状态持久化到 SharedPreferences 并输出日志
 *
 * **功能**:
 * - 保存双指缩放和平移引导的完成状态
 * - 保存引导跳过标记
 * - 保存工具栏引导状态（完成时同时写入引导版本）
 * - 保存首次撤销提示显示状态
 *
 */
class SavePinchGuideStateAction(
    private val storage: PenSettingsStore2,
    private val guidance: GuidanceState
) {
    suspend fun save(): Int {
        // The core-ktx edit block puts all the values in one editor. With the default commit=false
        // it ends with apply, so the disk write is asynchronous.
        storage.prefs.edit {
            putBoolean("pinch_guide_has_shown", guidance.hasShown)
            putBoolean("pinch_guide_pinch_done", guidance.pinchStepCompleted)
            putBoolean("pinch_guide_pan_done", guidance.panStepCompleted)
            putBoolean("pinch_guide_skipped", guidance.skipped)
            putBoolean("toolbar_guide_has_shown", guidance.toolbarHasShown)
            putBoolean("toolbar_guide_completed", guidance.toolbarCompleted)
            putBoolean("toolbar_guide_skipped", guidance.toolbarSkipped)
            // The stage is stored by its ordinal, so reordering that enum changes what
            // already-saved numbers mean when they are read back.
            putInt("toolbar_guide_stage", guidance.toolbarStage.ordinal)
            // Version 2 is written only when the guide is completed; an unfinished guide leaves
            // any stored version value as it was.
            if (guidance.toolbarCompleted) {
                putInt("toolbar_guide_version", 2)
            }
            putBoolean("undo_hint_shown", guidance.undoHintShown)
            putBoolean("undo_hint_pending", guidance.undoHintPending)
        }
        // Log.d returns the number of bytes written, which becomes save's result. undoHintPending
        // is saved above but does not appear in this message.
        return Log.d(
            "StatePersistence",
            "GuidanceState saved: " +
                    "hasShown=${guidance.hasShown}, " +
                    "pinchDone=${guidance.pinchStepCompleted}, " +
                    "panDone=${guidance.panStepCompleted}, " +
                    "skipped=${guidance.skipped}, " +
                    "toolbarShown=${guidance.toolbarHasShown}, " +
                    "toolbarCompleted=${guidance.toolbarCompleted}, " +
                    "toolbarSkipped=${guidance.toolbarSkipped}, " +
                    "toolbarStage=${guidance.toolbarStage}, " +
                    "undoHintShown=${guidance.undoHintShown}"
        )
    }
}
