/*
 * Builds the drawer from the setting view model's UI state and passes each switch change back to
 * that view model through small action objects. Two effects run beside the UI. One ties a
 * lifecycle observer to the current lifecycle owner. The other keeps a local developer-apps flag
 * in step with the remote config by listening for config changes. Each effect returns a disposable
 * that Compose runs when its key changes or the panel leaves composition, so every registration
 * has a matching teardown.
 */
package com.tool.doodle.presentation.screen.setting

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.tool.doodle.presentation.screen.login.LoginActivityCompose
import com.tool.doodle.vip.config.VipConfigManager
import unnamed.ClearScreenConfirmSwitchMenuItem
import unnamed.LandscapeModeSwitchMenuItem
import unnamed.ScaleControlSwitchMenuItem
import unnamed.SettingMenuItem
import unnamed.SettingMenuSection
import unnamed.ThemeSwitchMenuItem
import unnamed.UserProfileCardV2
import unnamed.cardStyle

/**
 * The home drawer: the account card (a tap signs in), the board switches (dark mode, scale control
 * panel, landscape lock, clear-screen confirmation), and the entries to the free-VIP page and the
 * developer apps (while the remote config offers them) and to the settings screen.
 */
@Composable
fun DrawerSettingPanel(
    onCloseDrawer: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: SettingViewModel = viewModel()
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Collected with the lifecycle, so updates pause while the owner is below STARTED and the last
    // value stays on screen.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()

    // Keyed on the lifecycle owner: a new owner first disposes the old registration through the
    // returned result, then adds a fresh observer.
    DisposableEffect(lifecycleOwner) {
        val observer = DrawerSettingObserver(viewModel)
        lifecycleOwner.lifecycle.addObserver(observer)
        DrawerSettingPanelObserverDisposable(lifecycleOwner, observer)
    }
    // Seeded from the config's current value on first composition and kept across recompositions
    // by remember. The listener below is handed this same state, so the entry can appear or vanish
    // while the drawer is open.
    val developerAppsEnabled = remember { mutableStateOf(VipConfigManager.isDeveloperAppsEnabled) }
    // Keyed on Unit, so the listener is registered once each time the panel enters composition,
    // not on every recomposition.
    DisposableEffect(Unit) {
        val listener = DeveloperAppsEnabledUpdater(developerAppsEnabled)
        VipConfigManager.addConfigChangeListener(listener)
        DrawerSettingConfigDisposable(listener)
    }

    // Fixed at 300dp wide and scrolled as a whole, so a short screen can still reach the last
    // entry.
    Column(
        modifier = modifier
            .width(300.dp)
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // A tap always opens the login screen, whatever isLoggedIn says; the profile fields are
        // used only for drawing the card.
        UserProfileCardV2(
            userInfo = uiState.userProfile.userInfo,
            vipStatus = uiState.userProfile.vipStatus,
            isLoggedIn = uiState.userProfile.isLoggedIn,
            onProfileClick = { context.startActivity(Intent(context, LoginActivityCompose::class.java)) }
        )
        val appSettings = uiState.appSettings
        Card(
            modifier = Modifier.fillMaxWidth().cardStyle(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
        ) {
            // The switches hold no state of their own. Each one shows the value from appSettings
            // and hands changes to the view model, so a toggle appears only once the view model
            // publishes new settings.
            ThemeSwitchMenuItem(darkMode = appSettings.darkMode, onDarkModeChange = ThemeModeToggleAction(viewModel))
            ScaleControlSwitchMenuItem(
                showScaleControlPanel = appSettings.scaleControlPanelVisible,
                onScaleControlVisibilityChange = SetScaleControlPanelVisibleAction(viewModel)
            )
            LandscapeModeSwitchMenuItem(landscapeLock = appSettings.landscapeLocked, onLandscapeLockChange = SetLandscapeLockedAction(viewModel))
            ClearScreenConfirmSwitchMenuItem(
                checked = appSettings.clearScreenShowConfirmDialog,
                onShowClearScreenConfirmChange = ClearScreenConfirmToggleAction(viewModel)
            )
        }
        // listOfNotNull drops the null branches, so the section holds one to three items. Settings
        // is always there; the free-VIP entry appears while showFreeMemberEntry is true, and the
        // developer entry while the config flag is on.
        SettingMenuSection(
            items = listOfNotNull(
                if (uiState.showFreeMemberEntry) SettingMenuItem(title = "免费领会员", onClick = OpenFreeVipPageAction(context)) else null,
                if (developerAppsEnabled.value) {
                    // This entry also receives onCloseDrawer, so opening the developer apps can
                    // shut the drawer.
                    SettingMenuItem(title = "开发者应用", onClick = OpenDeveloperAppsActivityAction(context, onCloseDrawer))
                } else null,
                SettingMenuItem(title = "设置", onClick = OpenSettingActivityAction(context))
            )
        )
    }
}
