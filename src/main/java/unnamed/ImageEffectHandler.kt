/*
 * Handles only ExecuteImageOperation. check starts the work on the environment's scope and returns
 * at once, first asking for storage permission when saving to the gallery on Android 9 or below.
 * execute renders the page and reports the outcome to the effect sink.
 */
package unnamed

import android.os.Build
import kotlinx.coroutines.launch

/**
 * 图片导出：把当前页渲染成图片（保留背景为 JPEG，否则透明 PNG），保存到图库或交给系统分享。
 */
class ImageEffectHandler(private val environment: EffectEnvironment) : SuspendCondition {
    override suspend fun check(effect: EditorAction): Boolean {
        // Returns false for every other effect.
        if (effect !is EditorAction.ImageAction.ExecuteImageOperation) return false
        // Up to Android 9 the gallery folder needs the storage permission; a refusal ends the save as failed.
        if (effect.action != ExportOption.SAVE_TO_GALLERY || Build.VERSION.SDK_INT > Build.VERSION_CODES.P) environment.scope.launch { execute(effect) }
        else environment.business.permission.requestStoragePermission({ environment.scope.launch { execute(effect) } }) { environment.effectSink.onSaveResult(effect.action, "") }
        return true
    }

    suspend fun execute(action: EditorAction.ImageAction.ExecuteImageOperation) {
        val view = environment.effectSink
        try {
            // A null path means there was nothing drawn to render.
            val path = environment.business.save.saveAsImage(action.withBackground)
            if (path == null) {
                view.onSaveResult(action.action, "暂无书写记录")
                return
            }
            if (action.action == ExportOption.SYSTEM_SHARE) environment.business.image.initSdk(path)
            // The last argument is true only for a system share.
            view.onDownloadRequested(action.action, "", path, action.action == ExportOption.SYSTEM_SHARE)
        } catch (e: Exception) {
            // An exception without a message reports an empty text, the same call a refused
            // permission makes.
            view.onSaveResult(action.action, e.message ?: "")
        }
    }
}
