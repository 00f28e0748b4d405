/*
 * Calls onFinished only when the gesture guide has reached COMPLETED.
 */
package unnamed

/**
 * 文件：GuideAutoDismissEffect.kt
 * 功能：捏合引导完成后的回调副作用
 */

// 引导处于完成态时调用 onFinished。
internal suspend fun GuideAutoDismissEffect(state: GesturePhase, onFinished: () -> Unit) {
    if (state != GesturePhase.COMPLETED) return
    onFinished()
}
