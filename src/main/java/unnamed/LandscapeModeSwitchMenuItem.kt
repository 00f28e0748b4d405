/*
 * A switch menu row for landscape lock. It passes its value and callback unchanged to
 * SwitchMenuItem, so the state it shows comes only from landscapeLock, which the caller owns.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun LandscapeModeSwitchMenuItem(
    landscapeLock: Boolean,
    onLandscapeLockChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    SwitchMenuItem(
        title = "横屏锁定",
        checked = landscapeLock,
        onCheckedChange = onLandscapeLockChange,
        modifier = modifier
    )
}
