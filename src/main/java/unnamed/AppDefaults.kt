/*
 * Holds the app's fallback values: a version string, a share link, a flag for treating VIP
 * features as free, and ready-built configs for save-dialog ad frequency, splash ads, the feature
 * list and VIP privileges. The private values are built once, when the object is first used. The
 * getters return those same instances on every call. The save-dialog cooldown of 5 * 60 * 1000
 * works out to 300,000 ms. The splash cooling periods are in minutes, so new users get 1,440 and
 * post-purchase gets 2,880. Feature requiresVip flags and privilege enabled flags are separate
 * lists and need not agree.
 */
package unnamed

/**
 * 应用默认配置
 * 集中管理应用中使用的默认值常量
 */
object AppDefaults {

    /**
     * 默认版本号
     */
    const val DEFAULT_VERSION = "1.0.0"

    /**
     * 默认分享链接
     */
    const val DEFAULT_SHARE_LINK = "https://share.example"

    /**
     * VIP 能力默认是否视为免费可用
     */
    const val DEFAULT_VIP_FEATURES_FREE = false

    /**
     * 默认的保存弹窗广告频率配置
     */
    private val DEFAULT_SAVE_DIALOG_AD_FREQUENCY = SaveDialogAdFrequencyConfig(
        enabled = true,
        version = DEFAULT_VERSION,
        firstShowGuaranteed = true,
        maxPerDay = 3,
        cooldownMillis = 5 * 60 * 1000L,
        localMidnightReset = true
    )

    /**
     * 默认的开屏广告远程配置
     */
    private val DEFAULT_SPLASH_AD_REMOTE_CONFIG = SplashAdRemoteConfig(
        version = DEFAULT_VERSION,
        enabled = true,
        skipPaidVip = true,
        skipTrialVip = true,
        frequencyCoolingMinutes = 240,
        newUserCoolingMinutes = 24 * 60,
        postPurchaseCoolingMinutes = 48 * 60,
        processCoolingMinutes = 120,
        requestTimeoutMillis = 3000L,
        renderTimeoutMillis = 3500L
    )

    /**
     * 默认功能列表
     */
    private val DEFAULT_FEATURES = listOf(
        FeatureEntry(
            id = "multi_page",
            name = "多画板",
            description = "创建和管理多个画板",
            requiresVip = true
        ),
        FeatureEntry(
            id = "save_without_background",
            name = "无背景保存",
            description = "保存时去除背景",
            requiresVip = true
        ),
        FeatureEntry(
            id = "show_control_panel",
            name = "显示控制面板",
            description = "显示缩放、旋转等控制面板",
            requiresVip = false
        ),
        FeatureEntry(
            id = "auto_hide_toolbar",
            name = "自动隐藏工具栏",
            description = "绘制时自动隐藏工具栏",
            requiresVip = false
        ),
        FeatureEntry(
            id = "multi_color_brush",
            name = "画笔多颜色",
            description = "支持更多画笔颜色选择",
            requiresVip = false
        ),
        FeatureEntry(
            id = "overlay_mode",
            name = "批注模式",
            description = "启用悬浮批注模式",
            requiresVip = true
        ),
        FeatureEntry(
            id = "import_image",
            name = "导入图片",
            description = "导入图片并在图片上进行批注讲解",
            requiresVip = true
        )
    )

    /**
     * 默认 VIP 权益列表
     */
    private val DEFAULT_PRIVILEGES = listOf(
        VipPrivilegeConfig(
            icon = "dashboard",
            title = "创建多个画板",
            description = "不限数量，随心创作",
            enabled = true
        ),
        VipPrivilegeConfig(
            icon = "save",
            title = "无背景保存",
            description = "保存透明背景图片",
            enabled = true
        ),
        VipPrivilegeConfig(
            icon = "palette",
            title = "画笔多颜色",
            description = "支持更多颜色选择",
            enabled = false
        ),
        VipPrivilegeConfig(
            icon = "visibility",
            title = "控制面板",
            description = "缩放、旋转等控制",
            enabled = false
        ),
        VipPrivilegeConfig(
            icon = "auto_awesome",
            title = "自动隐藏工具栏",
            description = "绘制时自动隐藏",
            enabled = false
        ),
        VipPrivilegeConfig(
            icon = "picture_in_picture",
            title = "批注模式",
            description = "在任意应用上悬浮批注",
            enabled = true
        ),
        VipPrivilegeConfig(
            icon = "block",
            title = "无广告",
            description = "享受纯净无广告体验",
            enabled = true
        )
    )

    /**
     * 获取默认功能列表
     */
    fun getDefaultFeatures(): List<FeatureEntry> = DEFAULT_FEATURES

    /**
     * 创建默认的 VipConfig
     */
    fun createDefaultConfig(): VipConfig {
        // Builds a new VipConfig on each call, but it reuses the shared DEFAULT_FEATURES and
        // DEFAULT_PRIVILEGES lists. The timestamp is in seconds, using integer division, so
        // 12,345,678 ms becomes 12,345. Two configs built within the same second therefore carry
        // equal timestamps.
        return VipConfig(
            version = DEFAULT_VERSION,
            features = DEFAULT_FEATURES,
            privileges = DEFAULT_PRIVILEGES,
            timestamp = System.currentTimeMillis() / 1000
        )
    }

    /**
     * 默认的保存弹窗广告频率配置
     */
    fun getDefaultSaveDialogAdFrequency(): SaveDialogAdFrequencyConfig = DEFAULT_SAVE_DIALOG_AD_FREQUENCY

    /**
     * 默认的开屏广告远程配置
     */
    fun getDefaultSplashAdConfig(): SplashAdRemoteConfig = DEFAULT_SPLASH_AD_REMOTE_CONFIG
}
