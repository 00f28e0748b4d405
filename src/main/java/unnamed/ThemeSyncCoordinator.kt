/*
 * Coordinates applying a theme preset to the drawing board. submit stores the newest request in
 * pendingPreset, overwriting any unapplied one, and drains it at once when the origin is a page
 * switch or a file restore, or when a board already exists. Otherwise the request waits for a
 * later drainPending call. drainPending cancels the previous job and launches applyPreset on the
 * scope, which applies the preset, optionally persists pen and board state, then reads the board
 * back. If color or texture still differ after one retry, it dispatches a non-persisting
 * ApplyPreset built from the read-back values, with isApplying raised during that dispatch.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.ApplyPreset
import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 主题变化协调器
 */
class ThemeSyncCoordinator(
    private val scope: CoroutineScope,
    private val eventSink: DoodleHomeStore,
    private val boardProvider: () -> PenStateApplier,
) {

    /**
     * It is readable from outside but set only in applyPreset, and it is true only while the
     * fallback ApplyPreset is being dispatched.
     */
    @Volatile
    var isApplying = false
        private set

    @Volatile
    var isClosed = false

    /**
     * Holds at most one waiting request: a later submit replaces an earlier one, and
     * getAndSet(null) lets each request be drained once.
     */
    val pendingPreset = AtomicReference<PendingPreset?>(null)
    /**
     * Set right after the first apply and before the read-back check, so it records the request
     * even when the board ends up differing.
     */
    val lastApplied = AtomicReference<PendingPreset?>(null)
    val drainJob = AtomicReference<Job?>(null)

    companion object {
        /**
         * 立即执行的事件源
         */
        private val ImmediateOrigins: Set<HomeEvent.TriggerStage> = setOf(
            HomeEvent.TriggerStage.PageSwitch,
            HomeEvent.TriggerStage.FileRestore
        )
    }

    data class PendingPreset(
        val preset: ThemePreset,
        val origin: HomeEvent.TriggerStage,
        val persist: Boolean,
        val penState: PenState,
        val boardState: BoardState2,
    )

    private fun applyPreset(pending: PendingPreset) {
        val board = boardProvider()
        val preset = pending.preset
        // 应用预设
        board.applyPreset(preset, pending.penState, pending.boardState, pending.origin)
        lastApplied.set(pending)
        if (pending.persist) {
            eventSink.dispatchSideEffect(EditorAction.StateAction.SavePenState(pending.penState))
            eventSink.dispatchSideEffect(EditorAction.StateAction.SaveBoardState(pending.boardState))
        }

        val readback = boardProvider()
        val desiredColor = preset.backgroundColor
        val desiredTexture = preset.textureType
        val readbackColor = readback.getBackgroundColor()
        val readbackTextureInt = readback.getTextureType()
        /**
         * Texture ints that match no pattern compare as NONE. For example, a read-back of 7 is
         * treated as NONE.
         */
        val readbackTextureEnum =
            BackgroundPattern.values().firstOrNull { it.value == readbackTextureInt }
                ?: BackgroundPattern.NONE
        val mismatch = (readbackColor != desiredColor) || (readbackTextureEnum != desiredTexture)
        if (mismatch) {
            // 尝试重试一次应用，然后再读一次
            try {
                board.applyPreset(preset, pending.penState, pending.boardState, pending.origin)
                val readbackColor2 = readback.getBackgroundColor()
                val readbackTextureInt2 = readback.getTextureType()
                val readbackTextureEnum2 =
                    BackgroundPattern.values().firstOrNull { it.value == readbackTextureInt2 }
                        ?: BackgroundPattern.NONE
                val ok = (readbackColor2 == desiredColor) && (readbackTextureEnum2 == desiredTexture)
                // A match after the retry ends here with no fallback. An exception thrown during
                // the retry is swallowed and falls through to the fallback.
                if (ok) return
            } catch (_: Throwable) {
                // ignore, will restore fallback state below
            }
            // 仍然不一致，恢复为 Board 读回的值
            isApplying = true
            try {
                val fallback = preset.copy(
                    backgroundColor = readbackColor,
                    textureType = readbackTextureEnum
                )
                eventSink.dispatch(
                    ApplyPreset(
                        fallback,
                        HomeEvent.TriggerStage.Unknown,
                        persist = false
                    )
                )
            } finally {
                isApplying = false
            }
        }
    }

    /**
     * 取消之前的应用任务，并立即应用待处理的预设。
     */
    fun drainPending() {
        // Returns when nothing is waiting, so a second call does nothing until another submit.
        val pending = pendingPreset.getAndSet(null) ?: return
        // applyPreset has no suspension points, so this cancel stops only a job that has not yet
        // started running.
        drainJob.get()?.cancel()
        drainJob.set(scope.launch {
            try {
                // Any failure, including cancellation, is swallowed, so the job ends quietly.
                applyPreset(pending)
            } catch (_: Throwable) {
            }
        })
    }

    /**
     * 记录待应用的预设。翻页、恢复文件时立即应用；其余来源在画板已存在时立即应用，
     * 否则等画板就绪（EditorReady）时再应用。
     */
    fun submit(effect: EditorAction.StateAction.ApplyThemePreset) {
        pendingPreset.set(PendingPreset(effect.preset, effect.origin, effect.persist, effect.penState, effect.boardState))
        if (effect.origin in ImmediateOrigins || BoardController.getInstance().currentBoard != null) {
            drainPending()
        }
    }
}
