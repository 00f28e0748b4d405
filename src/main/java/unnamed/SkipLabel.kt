/*
 * Row content that draws a single white text label, or skips drawing when the composer allows it.
 * When tracing is active, the drawing is wrapped in a trace start and end event pair. The trace
 * key -177716761 is the same key that SplashAdOverlayComposables registers this lambda under.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.graphics.Color
import kotlin.jvm.internal.Lambda

object SkipLabel : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        intValue: Int,
    ) {
        // Skips only when the flags masked with 81 equal exactly 16 (bit 4 set, bits 0 and 6
        // clear) and the composer reports skipping. For example, 16 skips, while 17 always
        // redraws.
        if ((intValue and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -177716761,
                    intValue,
                    -1,
                    "com.tool.doodle.presentation.screen.home2.components.ComposableSingletons\$SplashAdOverlayKt.lambda-1.<anonymous> (SplashAdOverlay.kt:66)",
                )
            }
            // Draws the fixed label in white, passing null, zero or false for every other text
            // option.
            TextKt.Text_fLXpl1I(
                "跳过",
                null,
                Color.Companion.white_0d7_KjU,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                390,
                0,
                65530,
            )
            // Closes the trace event opened above, under the same tracing check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
