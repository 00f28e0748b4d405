/*
 * Draws a one-line top bar with three overlapping parts inside a 50 dp Box on a Surface: an
 * optional navigation button at the start, a bold centered title, and the caller's actions at the
 * end. Both DoodleTopBar overloads pass their arguments to DoodleTopBarStyled, which uses the
 * ToolbarMode to decide whether the navigation and action slots appear. The second overload also
 * wraps the bar in a Column so it can add a divider below it. NavigationButton turns a
 * TopBarAction into an icon and a fixed content description, and can show a text label beside
 * them.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Passes the caller's modifier and status-bar choice through but keeps the default Standard mode
 * and Back action, so the navigation button shows whenever onNavigationClick is non-null.
 */
@Composable
fun DoodleTopBar(
    title: String,
    onNavigationClick: (() -> Unit)? = null,
    navigationContentDescription: String = "返回",
    modifier: Modifier = Modifier,
    statusBarPadding: Boolean = true,
    actions: @Composable RowScope.() -> Unit = {},
) {
    DoodleTopBarStyled(
        title = title,
        modifier = modifier,
        onNavigationClick = onNavigationClick,
        navigationContentDescription = navigationContentDescription,
        statusBarPadding = statusBarPadding,
        actions = actions,
    )
}

/**
 * The top bar under the names the sample bars use (TopBarComposables.kt): mode, leading action and its
 * label, onLeadingClick or onBackClick, and a divider below unless showDivider is false.
 */
@Composable
fun DoodleTopBar(
    title: String,
    mode: ToolbarMode = ToolbarMode.Standard,
    leadingAction: TopBarAction = TopBarAction.Back,
    onLeadingClick: (() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    leadingLabel: String = "返回",
    showDivider: Boolean = true,
    actions: @Composable RowScope.() -> Unit = {},
) {
    Column {
        // onLeadingClick takes precedence over onBackClick: if both are set, only onLeadingClick
        // is wired; if neither is set, no navigation button appears. No modifier is passed, so
        // status-bar padding stays at its default of on.
        DoodleTopBarStyled(
            title = title, style = mode, action = leadingAction, onNavigationClick = onLeadingClick ?: onBackClick,
            navigationContentDescription = leadingLabel, actions = actions,
        )
        // The divider sits below the Surface, so it is not covered by the Surface's inset padding
        // or container color.
        if (showDivider) HorizontalDivider()
    }
}

@Composable
fun DoodleTopBarStyled(
    title: String,
    modifier: Modifier = Modifier,
    style: ToolbarMode = ToolbarMode.Standard,
    action: TopBarAction = TopBarAction.Back,
    navigationIcon: ImageVector? = null,
    onNavigationClick: (() -> Unit)? = null,
    navigationContentDescription: String = "返回",
    showNavigationLabel: Boolean = true,
    containerColor: Color = Color.Transparent,
    contentColor: Color = MaterialTheme.colorScheme.onSurface,
    statusBarPadding: Boolean = true,
    bottomPadding: Boolean = false,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Standard shows both slots, BackOnly only navigation, ActionOnly only actions, and Minimal
    // neither.
    val showNavigation = style == ToolbarMode.Standard || style == ToolbarMode.BackOnly
    val showActions = style == ToolbarMode.Standard || style == ToolbarMode.ActionOnly

    // The inset padding sits in the modifier chain ahead of Surface's own background, so the inset
    // area lies outside the containerColor fill.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (statusBarPadding) {
                    // Only the top system-bar inset is applied, which pushes the bar below the
                    // status bar.
                    Modifier.windowInsetsPadding(
                        WindowInsets.systemBars.only(WindowInsetsSides.Top),
                    )
                } else {
                    // An empty Modifier makes the then() call a no-op when padding is off.
                    Modifier
                },
            )
            .then(
                if (bottomPadding) {
                    Modifier.windowInsetsPadding(
                        WindowInsets.systemBars.only(WindowInsetsSides.Bottom),
                    )
                } else {
                    Modifier
                },
            ),
        color = containerColor,
        contentColor = contentColor,
    ) {
        // A Box is used instead of a Row so the children overlap through align(). This keeps the
        // title centered on the full width no matter how wide the navigation or action content is.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(horizontal = 16.dp),
        ) {
            if (showNavigation) {
                // With no handler, the start slot stays empty even in Standard or BackOnly mode.
                if (onNavigationClick != null) {
                    NavigationButton(
                        action = action,
                        icon = navigationIcon,
                        text = navigationContentDescription,
                        showLabel = showNavigationLabel,
                        tint = contentColor,
                        onClick = onNavigationClick,
                        modifier = Modifier.align(Alignment.CenterStart),
                    )
                }
            }

            Text(
                text = title,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = if (style == ToolbarMode.Minimal) 0.dp else 48.dp),
                color = contentColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            if (showActions) {
                // The Row only wraps its content, so Alignment.Top matters only when the actions
                // differ in height.
                Row(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                    content = actions,
                )
            }
        }
    }
}

@Composable
fun NavigationButton(
    action: TopBarAction,
    icon: ImageVector?,
    text: String,
    showLabel: Boolean,
    tint: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.clickable(
            onClick = remember(onClick) { { onClick() } },
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val resolvedIcon = when (action) {
            TopBarAction.Back -> Icons.Default.ArrowBack
            TopBarAction.Close -> Icons.Default.Close
            TopBarAction.Menu -> Icons.Default.Menu
            // The icon parameter is used only for Custom, and a null icon falls back to the back
            // arrow.
            TopBarAction.Custom -> icon ?: Icons.Default.ArrowBack
        }
        // The content description depends only on the action. The caller's text is shown
        // separately as the visible label.
        val contentDescription = when (action) {
            TopBarAction.Back -> "返回"
            TopBarAction.Close -> "关闭"
            TopBarAction.Menu -> "菜单"
            TopBarAction.Custom -> "导航"
        }

        Icon(
            imageVector = resolvedIcon,
            contentDescription = contentDescription,
            modifier = Modifier.size(20.dp),
            tint = tint,
        )
        // When the label is shown, it follows the icon after a 10 dp gap. Its text comes from
        // navigationContentDescription in the callers.
        if (showLabel) {
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = text,
                color = tint,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
