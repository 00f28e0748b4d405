/*
 * Holds the linear fade transitions for the pinch guide host: fade-in over 300 ms and fade-out
 * over 150 ms. The init blocks and property initializers run in declaration order on first access
 * to the object. They also build vertical slide and expand/shrink transitions, with the same
 * timings and eased curves.
 */
package unnamed

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween

/**
 * 文件：PinchGuideTransitions.kt
 * 功能：捏合引导宿主 enter/exit transition 持有
 */
object PinchGuideTransitions {

    // slide 过渡仅构建，不保存
    init {
        // The initialOffsetY of -it starts the content one full height above its place.
        slideInVertically(
            animationSpec = tween(300, easing = AnimationEasings.fastOutSlowInEasing),
            initialOffsetY = { -it },
        )
        // The exit takes 150 ms, half the enter time, and ends one full height above.
        slideOutVertically(
            animationSpec = tween(150, easing = AnimationEasings.fastOutLinearInEasing),
            targetOffsetY = { -it },
        )
    }

    // 捏合引导入场 transition
    val ENTER_TRANS: EnterTransition = fadeIn(animationSpec = tween(300, easing = AnimationEasings.linearEasing))

    // 捏合引导出场 transition
    val EXIT_TRANS: ExitTransition = fadeOut(animationSpec = tween(150, easing = AnimationEasings.linearEasing))

    // expand / shrink 过渡仅构建，不保存
    init {
        expandVertically(animationSpec = tween(300, easing = AnimationEasings.fastOutSlowInEasing))
        shrinkVertically(animationSpec = tween(150, easing = AnimationEasings.fastOutLinearInEasing))
    }
}
