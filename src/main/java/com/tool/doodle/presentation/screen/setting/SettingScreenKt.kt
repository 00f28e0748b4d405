/*
 * Builds the settings screen: a scrolling column of cards and menu sections that follow the view
 * model's UI state, with two confirmation dialogs and a sliding user-guide sheet drawn over it.
 * Setting changes go out through callback objects built around the view model, and logout calls
 * viewModel.logout() directly. Remembered local flags decide which dialog or overlay is visible.
 * The guide's seen flag and the banner's dismissal are also written to their own stores, so they
 * outlast this screen. formatExperienceUntil supplies the trial label for the membership entry.
 */
package com.tool.doodle.presentation.screen.setting

import android.content.Intent
import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.tool.doodle.R
import com.tool.doodle.presentation.screen.about.AboutActivityCompose
import com.tool.doodle.presentation.screen.vip.OpenVipActivityCompose
import com.tool.doodle.vip.config.VipConfigManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AccountActionButtons
import unnamed.BannerStorage
import unnamed.ClaimState
import unnamed.ConfirmationDialog
import unnamed.DoodleTopBar
import unnamed.FirstWatchRewardState
import unnamed.OverlayConfirmSwitchMenuItem
import unnamed.RewardStateProducer
import unnamed.PreferenceReader
import unnamed.SettingBannerView
import unnamed.SettingMenuItem
import unnamed.SettingMenuSection
import unnamed.TaskManager
import unnamed.ThemeSwitchMenuItem
import unnamed.ToolbarAutoHideDelayMenuItem
import unnamed.ToolbarAutoHideSwitchMenuItemSimple
import unnamed.UserGuidePrefs
import unnamed.UserGuideSheet
import unnamed.settingCardStyle

/**
 * Shows the settings UI and owns the dialog and overlay flags. viewModel defaults to the instance
 * scoped to the current ViewModelStoreOwner. modifier reaches only the outer Box, not the dialogs
 * or the guide overlay that are composed after it.
 */
@Composable
fun SettingScreen(
    onBackClick: () -> Unit,
    viewModel: SettingViewModel = viewModel(),
    modifier: Modifier = Modifier
) {
    // Collected with lifecycle awareness, so the flow is gathered only while the lifecycle is at
    // least STARTED. Every read of uiState below recomposes when a new state arrives.
    val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    
    val context = LocalContext.current
    
    val configuration = LocalConfiguration.current
    
    val density = LocalDensity.current
    
    val lifecycleOwner = LocalLifecycleOwner.current
    
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    
    // Keyed on lifecycleOwner: if the owner changes, the old effect's disposal result runs and a
    // new observer is created and added to the new lifecycle. The block must end with a
    // DisposableEffectResult, which SettingScreenObserverDisposable builds from the owner and the
    // observer.
    DisposableEffect(lifecycleOwner) {
        val observer = SettingScreenObserver(viewModel)
        lifecycleOwner.lifecycle.addObserver(observer)
        SettingScreenObserverDisposable(lifecycleOwner, observer)
    }
    
    val screenHeight = configuration.screenHeightDp.dp
    
    // Landscape takes 60% of the screen width and portrait takes the width minus 32dp. For
    // example, an 800dp landscape width gives 480dp, and a 400dp portrait width gives 368dp.
    val containerWidth = if (isLandscape) {
        (configuration.screenWidthDp.dp * 0.6f)
    } else {
        (configuration.screenWidthDp.dp - 32.dp)
    }
    
    // These flags use remember rather than rememberSaveable, so an activity recreation resets them
    // to false.
    var showExitDialog by remember {
        mutableStateOf(false)
    }
    
    var isCancelDialogShown by remember {
        mutableStateOf(false)
    }
    
    var showOverlay by remember {
        mutableStateOf(false)
    }
    
    // Read from UserGuidePrefs only once, on first composition. After that, the guide's click
    // handlers keep it in sync.
    var isSeen by remember {
        mutableStateOf(UserGuidePrefs.isSeen())
    }
    
    Box(
        modifier = modifier
            .fillMaxSize(fraction = 1f)
            .background(color = MaterialTheme.colorScheme.background)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start
        ) {
            DoodleTopBar(title = "应用设置", onNavigationClick = onBackClick)
            
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = if (isLandscape) Alignment.TopCenter else Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier
                        .then(if (isLandscape) Modifier.width(containerWidth) else Modifier.fillMaxWidth())
                        .fillMaxHeight(1f)
                        .verticalScroll(state = rememberScrollState())
                ) {
                    // Remembered without a key, so the banner config is read once while this
                    // screen stays in composition. Later changes in VipConfigManager are not seen
                    // until the screen is composed again.
                    val banner = remember {
                        VipConfigManager.bannerConfig
                    }
                    
                    // Keyed on the banner version, so a different version rebuilds this state and
                    // asks BannerStorage again. With no banner, it starts as false.
                    var dismissed by remember(
                        key1 = banner?.version
                    ) {
                        mutableStateOf(
                            if (banner != null) {
                                BannerStorage.isVersionDismissed(version = banner.version)
                            } else {
                                false
                            }
                        )
                    }
                    
                    // All four conditions must hold. Dismissing stores the version and sets the
                    // local flag at once, which hides the banner in the same frame.
                    if (banner != null && banner.enabled && banner.showInSetting && !dismissed) {
                        SettingBannerView(
                            banner = banner,
                            onDismiss = {
                                BannerStorage.dismissVersion(version = banner.version)
                                dismissed = true
                            }
                        )
                    }
                    
                    val topContentSpacing = if (isLandscape) {
                        20.dp
                    } else {
                        16.dp
                    }
                    
                    // Landscape needs no horizontal padding because the column width is already
                    // narrowed. Portrait uses 16dp on each side, which matches the 32dp subtracted
                    // from containerWidth.
                    Column(
                        modifier = Modifier
                            .padding(horizontal = if (isLandscape) 0.dp else 16.dp, vertical = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(space = topContentSpacing)
                    ) {
                        Card(
                            modifier = Modifier.fillMaxWidth().settingCardStyle(),
                            shape = RoundedCornerShape(12.dp),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                        ) {
                            ThemeSwitchMenuItem(
                                darkMode = uiState.appSettings.darkMode,
                                onDarkModeChange = ThemeModeToggleAction(viewModel)
                            )
                        }
                        
                        Card(
                            modifier = Modifier.fillMaxWidth().settingCardStyle(),
                            shape = RoundedCornerShape(12.dp),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                        ) {
                            ToolbarAutoHideSwitchMenuItemSimple(
                                enabled = uiState.appSettings.toolbarAutoHide,
                                onToolbarAutoHideEnabledChange = ViewModelFlagSetter(viewModel)
                            )
                            // The delay applies only while auto-hide is on.
                            if (uiState.appSettings.toolbarAutoHide) {
                                ToolbarAutoHideDelayMenuItem(
                                    delaySeconds = uiState.appSettings.toolbarAutoHideDelaySeconds,
                                    onDelayChange = ToolbarAutoHideDelayAction(viewModel)
                                )
                            }
                        }
                        
                        Card(
                            modifier = Modifier.fillMaxWidth().settingCardStyle(),
                            shape = RoundedCornerShape(12.dp),
                            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                        ) {
                            OverlayConfirmSwitchMenuItem(
                                enabled = uiState.appSettings.overlayModeShowConfirmDialog,
                                onEnabledChange = OverlayModeConfirmToggleAction(viewModel)
                            )
                        }
                        
                        // The purchase entry is hidden when the membership runs more than five years ahead
                        val isNewVipActive =
                            (uiState.userProfile.vipStatus.paidExpireTimeMillis - System.currentTimeMillis()) <= 157680000000L
                        
                        if (isNewVipActive) {
                            SettingMenuSection(
                                items = listOf(
                                    SettingMenuItem(
                                        title = "使用说明",
                                        showNewBadge = !isSeen,
                                        onClick = {
                                            showOverlay = true
                                            if (!isSeen) {
                                                // The seen flag is persisted first, then the local
                                                // state is set. This removes the new badge
                                                // immediately without reading the prefs again.
                                                UserGuidePrefs.markSeen()
                                                isSeen = true
                                            }
                                        }
                                    ),
                                    SettingMenuItem(
                                        title = "购买会员",
                                        rightText = if (uiState.userProfile.vipStatus.isVip && uiState.userProfile.vipStatus.expirationTime.isNotEmpty()) {
                                            "(${uiState.userProfile.vipStatus.expirationTime}到期)"
                                        } else {
                                            if (uiState.userProfile.vipStatus.isTrialVip) {
                                                formatExperienceUntil(expiryMillis = uiState.userProfile.vipStatus.trialExpireTime)
                                            } else {
                                                ""
                                            }
                                        },
                                        onClick = {
                                            OpenVipActivityCompose.launch(context = context)
                                        }
                                    )
                                )
                            )
                        } else {
                            SettingMenuSection(
                                items = listOf(
                                    SettingMenuItem(
                                        title = "使用说明",
                                        showNewBadge = !isSeen,
                                        onClick = {
                                            showOverlay = true
                                            if (!isSeen) {
                                                UserGuidePrefs.markSeen()
                                                isSeen = true
                                            }
                                        }
                                    )
                                )
                            )
                        }
                        
                        val taskCenterEnabled = remember {
                            // Read once for this composition. If the stored value is not a
                            // Boolean, the as? cast gives null and the entry falls back to
                            // enabled.
                            PreferenceReader.get(context = context.applicationContext, key = "task_center_enabled", defaultValue = true) as? Boolean ?: true
                        }
                        
                        val isVip = uiState.userProfile.vipStatus.isVip
                        
                        // The task center entry appears only when it is enabled and the user is
                        // not VIP. For example, a VIP with the center enabled sees no entry and
                        // loads no reward.
                        val shouldShowFirstReward = taskCenterEnabled && !isVip
                        
                        // The first-watch reward is loaded only while the task center entry is shown
                        val firstRewardState by produceState<FirstWatchRewardState?>(
                            initialValue = null,
                            key1 = shouldShowFirstReward,
                            key2 = isVip
                        ) {
                            if (!shouldShowFirstReward) {
                                // Clears any reward left over from an earlier run, so a stale
                                // reward badge cannot stay after the entry is hidden.
                                value = null
                            } else {
                                // Identity and repository lookups run off the main thread. Until
                                // they finish, the state stays at its previous value or null.
                                // isVip is a key, so the producer restarts whenever it changes.
                                RewardStateProducer(context.applicationContext, isVip).produce(this)
                            }
                        }
                        
                        // The badge and label appear only when the loaded reward's status is
                        // AVAILABLE. A null state, from not loaded yet or hidden, leaves both off.
                        val showFirstReward = shouldShowFirstReward && firstRewardState != null && firstRewardState!!.status == ClaimState.AVAILABLE
                        
                        val rewardHours = firstRewardState?.rewardHours
                        
                        if (shouldShowFirstReward) {
                            // For example, an available reward with rewardHours of 24 shows "首奖
                            // +24h". Any other status, or a null hour count, shows no right-hand
                            // text.
                            val rightText = if (showFirstReward && rewardHours != null) {
                                "首奖 +${rewardHours}h"
                            } else {
                                ""
                            }
                            
                            SettingMenuSection(
                                items = listOf(
                                    SettingMenuItem(
                                        title = "任务中心",
                                        rightText = rightText,
                                        showNewBadge = showFirstReward,
                                        onClick = {
                                            TaskManager.openTaskCenter(context = context, focusFirstReward = showFirstReward)
                                        }
                                    )
                                )
                            )
                        }
                        
                        SettingMenuSection(
                            items = listOf(
                                SettingMenuItem(
                                    title = "关于我们",
                                    onClick = {
                                        context.startActivity(Intent(context, AboutActivityCompose::class.java))
                                    }
                                )
                            )
                        )
                        
                        // The account buttons only raise flags here. The actual logout happens in
                        // the confirmation dialogs below.
                        AccountActionButtons(
                            isLoggedIn = uiState.userProfile.isLoggedIn,
                            onLogoutClick = {
                                showExitDialog = true
                            },
                            onCancelAccountClick = {
                                isCancelDialogShown = true
                            }
                        )
                        
                        Spacer(modifier = Modifier.height(height = 20.dp))
                    }
                }
            }
        }
    }
    
    // Composed after the main Box, so it is laid over the screen content. The show flag is reset
    // only through onDismiss. onConfirm calls viewModel.logout() and does not touch the flag.
    ConfirmationDialog(
        show = showExitDialog,
        title = "确认退出",
        text = stringResource(id = R.string.exit_message),
        onConfirm = {
            viewModel.logout()
        },
        onDismiss = {
            showExitDialog = false
        }
    )
    
    ConfirmationDialog(
        show = isCancelDialogShown,
        title = "确认注销",
        text = "确定注销账号吗？",
        onConfirm = {
            viewModel.logout()
        },
        onDismiss = {
            isCancelDialogShown = false
        }
    )
    
    // initialOffsetY returns the full height, so the sheet rises from just below the bottom edge
    // while fading in over 300 ms. The exit mirrors this and slides back down.
    val enterTransition = fadeIn(animationSpec = tween(durationMillis = 300)) +
            slideInVertically(
                animationSpec = tween(durationMillis = 300),
                initialOffsetY = { it }
            )
    
    val exitTransition = fadeOut(animationSpec = tween(durationMillis = 300)) +
            slideOutVertically(
                animationSpec = tween(durationMillis = 300),
                targetOffsetY = { it }
            )
    
    // Composed last, so while it is visible it covers the settings content and the dialogs.
    AnimatedVisibility(
        visible = showOverlay,
        enter = enterTransition,
        exit = exitTransition
    ) {
        // Half-transparent black scrim. Tapping anywhere outside the sheet closes the guide.
        // indication is null with its own interaction source, so the tap shows no ripple.
        Box(
            modifier = Modifier
                .fillMaxSize(fraction = 1f)
                .background(color = Color.Black.copy(alpha = 0.5f))
                .clickable(
                    interactionSource = remember {
                        MutableInteractionSource()
                    },
                    indication = null
                ) {
                    showOverlay = false
                }
        ) {
            // The sheet fills 90% of the height and sits at the bottom, leaving a strip of scrim
            // visible at the top that can be tapped to close.
            Box(
                modifier = Modifier
                    .align(alignment = Alignment.BottomCenter)
                    .fillMaxHeight(fraction = 0.9f)
                    .clickable(
                        interactionSource = remember {
                            MutableInteractionSource()
                        },
                        indication = null
                    ) {
                        // Swallows clicks so they do not reach the dimmed background
                    }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize(fraction = 1f)
                        .background(
                            color = MaterialTheme.colorScheme.background,
                            shape = RoundedCornerShape(
                                topStart = 16.dp,
                                topEnd = 16.dp,
                                bottomStart = 0.dp,
                                bottomEnd = 0.dp
                            )
                        )
                ) {
                    // The top bar's navigation action closes the overlay instead of leaving the
                    // screen.
                    DoodleTopBar(title = "使用指南", onNavigationClick = { showOverlay = false })
                    UserGuideSheet()
                }
            }
        }
    }
}

/**
 * Returns a trial label for the purchase entry. A null expiry, or one at or before the current
 * time, gives the fixed fallback text. A future expiry is formatted as year-month-day using the
 * device's default locale.
 */
fun formatExperienceUntil(expiryMillis: Long?): String {
    // The comparison is strict, so an expiry equal to the current millisecond counts as ended.
    if (expiryMillis != null && expiryMillis > System.currentTimeMillis()) {
        return "体验至 " + SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(expiryMillis))
    }
    return "体验会员"
}
