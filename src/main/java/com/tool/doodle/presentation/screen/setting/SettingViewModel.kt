/*
 * Backs the settings screen with one SettingUiState flow assembled from several local preference
 * stores, the user session and the VIP config. The init block registers with EventBus, loads
 * account state, starts ThemeChangeObserver, fills appSettings from saved preferences and finally
 * adds the config listener; onCleared undoes both registrations. VIP-gated features (control
 * panel, toolbar auto-hide) are forced off and written back when the user lacks access. Logout
 * clears the tokens and the cached user data, rebuilds the logged-out profile and posts AppEvent
 * code 3, and a code 3 arriving over EventBus also triggers an account refresh.
 */
package com.tool.doodle.presentation.screen.setting

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.tool.baselib.BaseApplication
import com.tool.doodle.vip.VipFeature
import com.tool.doodle.vip.VipFeatureManager
import com.tool.doodle.vip.config.VipConfigManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppEvent
import unnamed.UserSession
import unnamed.MembershipSyncManager
import unnamed.PreferenceReader
import unnamed.ServiceLocator
import unnamed.SettingSignatureListener
import unnamed.SettingUiState
import unnamed.ThemeChangeObserver
import unnamed.ThemeManager
import unnamed.UserInfo
import unnamed.UserProfileState
import unnamed.VipConfig
import unnamed.VipStatus

/**
 * 设置页ViewModel
 */
class SettingViewModel(application: Application) : AndroidViewModel(application) {
    
    /** Written here and by the settings actions (ThemeCollector, the toggle actions, SettingSignatureListener). */
    val uiState = MutableStateFlow(SettingUiState())
    /**
     * Read-only view of uiState for collectors in the UI.
     */
    val uiStateFlow = uiState.asStateFlow()

    /** 账号管理器 */
    private val accountManager = UserSession.getInstance()
    
    val deviceSettings = ThemeManager.getInstance(application)

    /**
     * Kept in a field so the same lambda instance can be removed in onCleared. Every config change
     * re-derives the three flags that depend on membership or config.
     */
    private val configListener: (VipConfig) -> Unit = {
        // 配置变化时刷新各个开关状态
        refreshControlPanel()
        refreshToolbarAutoHide()
        refreshFreeMemberState()
    }
    
    init {
        // 注册EventBus
        EventBus.getDefault().register(this)
        // Runs before appSettings is filled; it only touches userProfile and showFreeMemberEntry,
        // so the later copies do not overwrite it.
        refreshAccountState()
        // ThemeChangeObserver is itself the coroutine block; because it runs in viewModelScope, it
        // is cancelled when the view model is cleared.
        viewModelScope.launch( block = ThemeChangeObserver(this))
        
        // 恢复横屏锁定状态
        val savedLandscapeLocked = ServiceLocator.Companion.getInstance(application).preferences
            .getBoolean("landscape_locked", false)
        // Each init step copies the latest uiState.value, not an earlier snapshot, so fields set
        // by the previous steps are kept.
        val initialSettings = uiState.value.appSettings.copy(landscapeLocked = savedLandscapeLocked)
        uiState.value = uiState.value.copy(appSettings = initialSettings)
        
        // 初始化控制面板可见性状态
        refreshControlPanel()

        // 初始化工具栏自动隐藏
        refreshToolbarAutoHide()
        
        // 初始化清屏弹框提醒开关状态
        val notificationsSettings = ServiceLocator.Companion.getInstance(getApplication()).notifications
        // The confirm-dialog flag from the notifications store drives the clear-screen reminder
        // switch.
        val notificationsSettingsState = uiState.value.appSettings.copy(clearScreenShowConfirmDialog = notificationsSettings.isShowConfirmDialog())
        uiState.value = uiState.value.copy(appSettings = notificationsSettingsState)
        
        // 初始化批注弹框提醒开关状态
        val sessionsSettings = ServiceLocator.Companion.getInstance(getApplication()).sessions
        // The confirm-dialog flag from the sessions store drives the overlay-mode reminder switch.
        val sessionsSettingsState = uiState.value.appSettings.copy(overlayModeShowConfirmDialog = sessionsSettings.isShowConfirmDialog())
        uiState.value = uiState.value.copy(appSettings = sessionsSettingsState)

        refreshFreeMemberState()
        // Registered last, once every field of the state has been initialised.
        VipConfigManager.addConfigChangeListener(configListener)
    }

    /**
     * 按会员权限刷新控制面板可见性，非会员不可用时关闭并写回本地
     */
    fun refreshControlPanel() {
        // The panel's persisted visibility comes from the store exposed as the locator's network
        // property.
        val controlPanelSettings =
            ServiceLocator.getInstance(getApplication()).network
        val isVip = VipFeatureManager.isVip()
        val needVip = VipFeatureManager.isVipFeature(VipFeature.SHOW_CONTROL_PANEL)
        val persistedVisible = controlPanelSettings.isVisible()
        // Example: needVip true, isVip false and persisted true give panelVisible false; if
        // needVip is false, the persisted value is used as it is.
        val panelVisible = if (needVip && !isVip) false else persistedVisible

        // Saves only when the gate changed the value, so the store matches what the UI shows
        // without writing on every refresh.
        if (persistedVisible != panelVisible) {
            controlPanelSettings.saveValue("scale_control_panel_visible", panelVisible)
        }

        uiState.value = uiState.value.copy(
            appSettings = uiState.value.appSettings.copy(scaleControlPanelVisible = panelVisible)
        )
    }

    /**
     * 按会员权限刷新工具栏自动隐藏开关，非会员不可用时关闭并写回本地
     */
    fun refreshToolbarAutoHide() {
        val guideSettings = ServiceLocator.getInstance(getApplication()).storage
        val isVip = VipFeatureManager.isVip()
        val needVip = VipFeatureManager.isVipFeature(VipFeature.AUTO_HIDE_TOOLBAR)
        // A user without access sees the switch off whatever is stored; otherwise the stored value
        // is shown.
        val displayEnabled = if (needVip && !isVip) false else guideSettings.isAutoHideEnabled()

        // Writes back only when gating changed the result, which is the same rule the control
        // panel uses.
        if (guideSettings.isAutoHideEnabled() != displayEnabled) {
            guideSettings.saveValue("toolbar_auto_hide_enabled", displayEnabled)
        }
        // The delay seconds are reloaded from the store alongside the switch.
        uiState.value = uiState.value.copy(
            appSettings = uiState.value.appSettings.copy(toolbarAutoHide = displayEnabled, toolbarAutoHideDelaySeconds = guideSettings.getAutoHideDelay())
        )
    }

    /***********************************
     * 应用设置事件
     ***********************************/
    
    /**
     * 刷新账户状态
     */
    fun refreshAccountState(){
        // The session is refreshed first so the isLoggedIn, nick, avatar and platform reads below
        // see current values.
        UserSession.refresh()
        if(accountManager.isLoggedIn()){
            // An empty or null nickname falls back to the login label, so the profile row always
            // has text.
            val nickname = if (accountManager.nick.isNullOrEmpty()) "登录" else accountManager.nick ?: "登录"
            val avatar = accountManager.avatar ?: ""
            val platform = accountManager.platformName ?: ""
            val tempUserInfo = UserInfo(nickname, avatar, platform)
            // 读取缓存的会员信息，用于展示会员标识
            val snapshot = UserSession.getSnapshot()
            // The membership badge comes from the cached session snapshot, not from a network
            // call.
            val vipStatus = VipStatus.VipStatusFactory.fromSnapshot(snapshot)
            uiState.value = uiState.value.copy(
                userProfile = UserProfileState(tempUserInfo, true, vipStatus)
            )
            if (accountManager.isLoggedIn()) {
                // Starts a check of the cached membership; SettingSignatureListener is given this
                // view model so it can write the result back.
                MembershipSyncManager.getInstance(getApplication()).checkCachedMembership(
                    SettingSignatureListener(this@SettingViewModel)
                )
            }
        }else{
            // 刷新用户信息
            val tempUserInfo = UserInfo(nickname = "登录")
            // A logged-out user always gets the free VIP status and the login label as their name.
            uiState.value = uiState.value.copy(
                userProfile = UserProfileState(userInfo = tempUserInfo, isLoggedIn = false, vipStatus = VipStatus.freeStatus)
            )
        }
        // Runs in both branches, so the free-member entry is refreshed on every account refresh.
        refreshFreeMemberState()
    }

    fun setToolbarAutoHide(enabled: Boolean) {
        // Only turning the feature on is gated; turning it off always goes through. Example:
        // enabled=true without access returns without saving and leaves the UI unchanged.
        if (enabled && !VipFeatureManager.canUse(VipFeature.AUTO_HIDE_TOOLBAR)) {
            return
        }
        val guideSettings = ServiceLocator.Companion.getInstance(getApplication()).storage
        // Only the on/off flag is saved here; the delay seconds in the UI state stay as they were.
        guideSettings.saveValue("toolbar_auto_hide_enabled", enabled)
        // 更新UI状态
        uiState.value = uiState.value.copy(
            appSettings = uiState.value.appSettings.copy(toolbarAutoHide = enabled)
        )
    }

    /**
     * 退出登录
     */
    fun logout() {
        // Clears the token in both the session and the application before wiping the cached user
        // and member info.
        accountManager.token = ""
        BaseApplication.instance.sessionToken = ""
        PreferenceReader.put(getApplication(), "sp_key_user_info", "")
        PreferenceReader.put(getApplication(), "sp_key_member_info", "")
        // Rebuilds the profile from the now-cleared session and cache before the logout event is
        // posted.
        refreshAccountState()
        AppEvent.post(AppEvent(3))
    }

    /**
     * 刷新免费会员入口显隐（来自配置）
     */
    fun refreshFreeMemberState() {
        val visible = VipConfigManager.isFreeMemberActEnabled
        // Entry visibility comes straight from the config flag, with no membership check.
        uiState.value = uiState.value.copy(showFreeMemberEntry = visible)
        VipConfigManager.isFreeMemberActEnabled
    }
    
    /**
     * EventBus事件接收
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onEvent(event: AppEvent) {
        // Only code 3 is handled; every other event code is ignored.
        when (event.code) {
            // 退出登录事件
            3 -> {
                refreshAccountState()
            }
        }
    }

    /**
     * Unregisters from both EventBus and VipConfigManager so neither keeps a reference to this
     * view model after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        // 注销EventBus
        EventBus.getDefault().unregister(this)
        VipConfigManager.removeConfigChangeListener(configListener)
    }
    
}
