/*
 * Creates one shared composable lambda around SkipLabel at initialization, keyed -177716761 and
 * with tracked set to false.
 */
package unnamed

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaKt

object SplashAdOverlayComposables {
    @JvmField
    val skipLabelLambda: ComposableLambda = ComposableLambdaKt.composableLambdaInstance(
        -177716761,
        false,
        SkipLabel
    )
}
