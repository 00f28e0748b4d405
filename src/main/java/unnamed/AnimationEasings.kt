/*
 * Gives the four standard Compose easing curves one shared holder; each property is the library's
 * own easing object, not a newly built curve.
 */
package unnamed

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing

public object AnimationEasings {
    public val fastOutLinearInEasing: Easing = FastOutLinearInEasing
    public val fastOutSlowInEasing: Easing = FastOutSlowInEasing
    public val linearEasing: Easing = LinearEasing
    public val linearOutSlowInEasing: Easing = LinearOutSlowInEasing
}
