/*
 * Top-level composable lambdas used as top-bar presets: two empty RowScope action slots, two
 * identical MoreVert icons, two IconButton action slots built from those icons, and five
 * DoodleTopBar setups that differ in title, mode, leading action, label, divider and actions. Each
 * preset leaves the DoodleTopBar parameters it does not pass at their defaults.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

val actionsLambda: @Composable RowScope.() -> Unit = { }

val emptyLambda: @Composable RowScope.() -> Unit = { }

/**
 * The tint comes from the current MaterialTheme onSurface color, so the icon follows the active
 * color scheme.
 */
val moreIconLambda: @Composable () -> Unit = {
        Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = "更多",
                tint = MaterialTheme.colorScheme.onSurface
        )
    }

/**
 * RowScope slot holding an IconButton that wraps moreIconLambda; aboutTitleLambda passes it as its
 * actions.
 */
val navIconLambda: @Composable RowScope.() -> Unit = {
        IconButton(
                onClick = NoOpCallback,
                content = moreIconLambda
        )
    }

val aboutTitleLambda: @Composable () -> Unit = {
        DoodleTopBar(
                title = "关于我们",
                onLeadingClick = UnitLambda,
                actions = navIconLambda
        )
    }

val minimalTitleLambda: @Composable () -> Unit = {
        DoodleTopBar(
                title = "最小样式标题",
                mode = ToolbarMode.Minimal
        )
    }

val settingsTitleLambda: @Composable () -> Unit = {
        DoodleTopBar(
                title = "设置页面",
                leadingAction = TopBarAction.Close,
                onLeadingClick = NoOpAction11,
                leadingLabel = "关闭",
                showDivider = false
        )
    }

val overflowIconLambda: @Composable () -> Unit = {
        Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = "更多",
                tint = MaterialTheme.colorScheme.onSurface
        )
    }

val closeButtonLambda: @Composable RowScope.() -> Unit = {
        IconButton(
                onClick = EmptyActionLambda,
                content = overflowIconLambda
        )
    }

/**
 * Combines ActionOnly mode with a Menu leading action labelled 菜单, hides the divider and shows
 * closeButtonLambda's button in the actions row.
 */
val menuItemLambda: @Composable () -> Unit = {
        DoodleTopBar(
                title = "主页",
                mode = ToolbarMode.ActionOnly,
                leadingAction = TopBarAction.Menu,
                onLeadingClick = UnitAction,
                leadingLabel = "菜单",
                showDivider = false,
                actions = closeButtonLambda
        )
    }

/**
 * Passes only onBackClick, whereas aboutTitleLambda with the same title sets onLeadingClick and
 * actions.
 */
val aboutItemLambda: @Composable () -> Unit = {
        DoodleTopBar(
                title = "关于我们",
                onBackClick = NoOpAction9
        )
    }
