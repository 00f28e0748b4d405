/*
 * Holds single shared transition instances, so every panel and guide that uses them gets identical
 * fades; changing a value here changes all of them.
 */
package unnamed

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut

/**
 * 浮动面板与引导共用的淡入淡出过渡（进入 300 ms，退出 150 ms）
 */
object PinchGuideDefaults {
    val enterTransition: EnterTransition = fadeIn(tween(300))
    val exitTransition: ExitTransition = fadeOut(tween(150))
}
