/*
 * Keeps the app's remote settings in volatile fields that callers read through getters: the VIP
 * config, share link, free-member and free-feature flags, splash and save-dialog ad settings,
 * settings banner and developer-apps switch. initialize resets the defaults, restores the cached
 * values from preferences and then starts a server fetch; refresh starts another fetch. On
 * success, the fetch callback hands the response's Config JSON to parseAndUpdateConfig. That
 * method compares each section with the current value, caches what changed and then notifies each
 * listener group at most once. Cache reads, cache writes and task-center updates all return early
 * until initialize has set appContext.
 */
package com.tool.doodle.vip.config

import android.content.Context
import com.tool.doodle.http.ApiService
import com.tool.doodle.http.RetrofitClient
import com.tool.doodle.http.model.ConfigResp
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import unnamed.AppDefaults
import unnamed.BannerStorage
import unnamed.FeatureEntry
import unnamed.JsonHelper
import unnamed.PaymentResultHandler
import unnamed.PreferenceReader
import unnamed.SaveDialogAdFrequencyConfig
import unnamed.SplashAdRemoteConfig
import unnamed.SplashAdRuntimeConfig
import unnamed.TaskCenterConfigApplier
import unnamed.TaskCenterRemoteConfig
import unnamed.VipConfig
import unnamed.VipConfigManager2 as VipConfigProcessor
import unnamed.VipConfigParser
import unnamed.VipPrivilegeConfig
import unnamed.VipRemoteConfig

object VipConfigManager {

    private const val TAG = "VipConfigManager"

    /**
     * Preference keys, one per persisted value, so the last server state survives a restart and is
     * restored by loadCachedConfig before the next fetch answers.
     */
    private const val SP_KEY_VIP_CONFIG = "vip_config_cache"
    private const val SP_KEY_SHARE_LINK = "share_link_cache"
    private const val SP_KEY_FREE_MEMBER_ACT = "free_member_act_cache"

    // 会员功能免费缓存
    private const val SP_KEY_VIP_FEATURES_FREE = "vip_features_free_cache"
    private const val SP_KEY_SPLASH_AD_ENABLED = "splash_ad_enabled_cache"
    private const val SP_KEY_SPLASH_AD_RUNTIME_CONFIG = "splash_ad_runtime_config_cache"
    private const val SP_KEY_SAVE_DIALOG_AD_FREQUENCY = "save_dialog_ad_frequency_cache"

    private const val SP_KEY_DEVELOPER_APPS_ENABLED = "developer_apps_enabled_cache"

    /**
     * Holds the application context set by initialize. While it is non-null, a later initialize
     * call returns at once.
     */
    private var appContext: Context? = null

    private val isDebugLoggingEnabled: Boolean = false

    val currentConfig: VipConfig get() = mCurrentConfig

    /**
     * Volatile so that writes made while handling a fetch response are visible to readers on other
     * threads.
     */
    @Volatile
    private var mCurrentConfig: VipConfig = AppDefaults.createDefaultConfig()

    @Volatile
    private var mBannerConfig: VipRemoteConfig? = null

    val bannerConfig: VipRemoteConfig? get() = mBannerConfig

    @Volatile
    private var mShareLink: String = "https://share.example"

    val shareLink: String get() = mShareLink

    @Volatile
    private var mFreeMemberActEnabled: Boolean = false

    val isFreeMemberActEnabled: Boolean get() = mFreeMemberActEnabled

    /**
     * 是否允许会员功能免费使用
     * true  = 所有会员功能可免费使用
     * false = 按原有会员体系处理
     */
    @Volatile
    private var mVipFeaturesFree: Boolean = false

    val isVipFeaturesFree: Boolean get() = mVipFeaturesFree

    @Volatile
    private var mSplashAdEnabled: Boolean = true

    val isSplashAdEnabled: Boolean get() = mSplashAdEnabled

    /**
     * Full splash-ad settings. mSplashAdEnabled mirrors its enabled flag but is also cached under
     * its own key.
     */
    @Volatile
    private var mSplashAdRemoteConfig: SplashAdRemoteConfig = AppDefaults.getDefaultSplashAdConfig()

    @Volatile
    private var mSaveDialogAdFrequencyConfig: SaveDialogAdFrequencyConfig = AppDefaults.getDefaultSaveDialogAdFrequency()

    @Volatile
    private var mDeveloperAppsEnabled: Boolean = true

    val saveDialogAdFrequencyConfig: SaveDialogAdFrequencyConfig get() = mSaveDialogAdFrequencyConfig

    val isDeveloperAppsEnabled: Boolean get() = mDeveloperAppsEnabled

    /**
     * Copy-on-write lists let listeners be added or removed while a notification loop iterates
     * over a snapshot. Adding the same lambda twice makes it run twice.
     */
    private val configChangeListeners = CopyOnWriteArrayList<(VipConfig) -> Unit>()

    private val saveDialogAdFrequencyListeners = CopyOnWriteArrayList<(SaveDialogAdFrequencyConfig) -> Unit>()

    private val gson = JsonHelper.getInstance()

    /**
     * Merges and parses the VIP config, both for cached JSON and for the server's vipConfig
     * object.
     */
    private val vipConfigProcessor = VipConfigProcessor(gson.gson, isDebugLoggingEnabled)

    private val bannerParser = VipConfigManager2(isDebugLoggingEnabled)

    private val taskCenterConfigParser = VipConfigParser(isDebugLoggingEnabled)

    /**
     * Scope passed to TaskCenterConfigApplier. It runs on the IO dispatcher, and its handler
     * discards uncaught exceptions from launched coroutines.
     */
    private val configScope = CoroutineScope(
        Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }
    )

    fun initialize(context: Context) {
        // appContext doubles as the initialized flag, so repeated calls do not reload the cache or
        // fetch again.
        if (appContext != null) return

        appContext = context.applicationContext

        BannerStorage.init(context)

        mCurrentConfig = AppDefaults.createDefaultConfig()
        mShareLink = "https://share.example"
        mVipFeaturesFree = false
        // On the first call mSplashAdRemoteConfig still holds the AppDefaults value.
        // loadCachedConfig may then replace both fields.
        mSplashAdEnabled = mSplashAdRemoteConfig.enabled

        // The cache must load before the fetch so that server values are compared against the
        // restored state and only real changes are written and announced.
        loadCachedConfig()
        fetchServerConfig()
    }

    fun addConfigChangeListener(listener: (VipConfig) -> Unit) {
        configChangeListeners.add(listener)
    }

    fun addSaveDialogAdFrequencyListener(listener: (SaveDialogAdFrequencyConfig) -> Unit) {
        saveDialogAdFrequencyListeners.add(listener)
    }

    /**
     * Removal needs the same lambda instance that was added and drops only its first occurrence.
     */
    fun removeConfigChangeListener(listener: (VipConfig) -> Unit) {
        configChangeListeners.remove(listener)
    }

    fun removeSaveDialogAdFrequencyListener(listener: (SaveDialogAdFrequencyConfig) -> Unit) {
        saveDialogAdFrequencyListeners.remove(listener)
    }

    fun getEnabledPrivileges(): List<VipPrivilegeConfig> =
        mCurrentConfig.privileges.filter { it.enabled }

    /**
     * Returns the first feature whose id matches. An unknown id gives null, so isFeatureEnabled
     * and isVipFeature both return false for it.
     */
    fun getFeatureConfig(featureId: String): FeatureEntry? =
        mCurrentConfig.features.firstOrNull { it.id == featureId }

    fun isFeatureEnabled(featureId: String): Boolean =
        getFeatureConfig(featureId)?.enabled ?: false

    fun isVipFeature(featureId: String): Boolean =
        getFeatureConfig(featureId)?.requiresVip ?: false

    /**
     * Builds a fresh runtime config from the current remote config on each call.
     */
    fun getSplashAdRuntimeConfig(): SplashAdRuntimeConfig = mSplashAdRemoteConfig.toConfig()

    fun refresh() {
        mCurrentConfig.log()
        // Each call starts a new request. The current state stays in use until a response is
        // parsed.
        fetchServerConfig()
    }

    private fun fetchServerConfig() {
        if (isDebugLoggingEnabled) {
            System.currentTimeMillis()
        }
        RetrofitClient.instance().service<ApiService>().configRequest()
            .enqueue(ConfigFetchCallback())
    }

    /**
     * Only resp.Config is parsed. The debug branch reads ExtInfo and pretty-prints the JSON
     * without affecting state, and any exception, including a failed cast, leaves the current
     * config unchanged.
     */
    private class ConfigFetchCallback : PaymentResultHandler() {
        override fun onSuccess(data: Any?) {
            val resp = data as ConfigResp
            try {
                if (isDebugLoggingEnabled) {
                    System.currentTimeMillis()
                    resp.toString()

                    try {
                        val json = JSONObject(resp.Config)
                        json.toString(4)
                    } catch (e: Exception) {}

                    val extInfo = resp.ExtInfo
                    extInfo?.length
                } else {
                    resp.Config.length
                }

                parseAndUpdateConfig(resp.Config)
            } catch (e: Exception) {
            }
        }

        /**
         * A failed request changes nothing. The cached or default values stay in effect.
         */
        override fun onFailure(message: String) {
            mCurrentConfig.log()
        }
    }

    /**
     * Each key is read with a default, and the as? casts fall back to that default when the stored
     * type differs. One exception aborts the remaining steps but keeps the values already applied.
     */
    private fun loadCachedConfig() {
        try {
            val context = appContext ?: return

            val cachedConfig = PreferenceReader.get(context, SP_KEY_VIP_CONFIG, "") as? String
            if (!cachedConfig.isNullOrEmpty()) {
                val vipConfig = gson.fromJson(VipConfig::class.java, cachedConfig)
                // Only a valid cached config is used, and it is merged over the defaults rather
                // than replacing them.
                if (vipConfig != null && vipConfig.isValid()) {
                    mCurrentConfig = vipConfigProcessor.mergeConfigs(mCurrentConfig, vipConfig)
                }
            }

            val cachedShareLink = PreferenceReader.get(context, SP_KEY_SHARE_LINK, "") as? String
            if (!cachedShareLink.isNullOrEmpty()) {
                mShareLink = cachedShareLink
            }

            mFreeMemberActEnabled = PreferenceReader.get(context, SP_KEY_FREE_MEMBER_ACT, false) as? Boolean ?: false

            mVipFeaturesFree = PreferenceReader.get(context, SP_KEY_VIP_FEATURES_FREE, false) as? Boolean ?: false

            mSplashAdEnabled = PreferenceReader.get(context, SP_KEY_SPLASH_AD_ENABLED, true) as? Boolean ?: true

            val cachedSplashAdConfig = PreferenceReader.get(context, SP_KEY_SPLASH_AD_RUNTIME_CONFIG, "") as? String
            if (!cachedSplashAdConfig.isNullOrEmpty()) {
                // Corrupt JSON is ignored through runCatching. When the blob loads, its enabled
                // flag overrides the separately cached SP_KEY_SPLASH_AD_ENABLED value read just
                // above.
                runCatching { gson.fromJson(SplashAdRemoteConfig::class.java, cachedSplashAdConfig) }
                    .getOrNull()
                    ?.let { cached ->
                        mSplashAdRemoteConfig = cached.withFallback()
                        mSplashAdEnabled = mSplashAdRemoteConfig.enabled
                    }
            }

            val cachedSaveDialogAdFrequency = PreferenceReader.get(context, SP_KEY_SAVE_DIALOG_AD_FREQUENCY, "") as? String
            if (!cachedSaveDialogAdFrequency.isNullOrEmpty()) {
                runCatching {
                    gson.fromJson(SaveDialogAdFrequencyConfig::class.java, cachedSaveDialogAdFrequency)
                }.getOrNull()?.let { cached ->
                    mSaveDialogAdFrequencyConfig = SaveDialogAdFrequencyConfig.withFallback(cached)
                }
            }

            mDeveloperAppsEnabled = PreferenceReader.get(context, SP_KEY_DEVELOPER_APPS_ENABLED, true) as? Boolean ?: true
        } catch (e: Exception) {
        }
    }

    /**
     * Applies one server response section by section. Malformed JSON changes nothing. An exception
     * partway through keeps the sections already applied and skips both notifications.
     */
    private fun parseAndUpdateConfig(jsonString: String) {
        try {
            val json = JSONObject(jsonString)

            var hasChanges = false
            var hasSaveDialogAdFrequencyChanges = false

            // A missing key yields the default link, so an absent shareLink resets a different
            // cached link. An empty string is ignored.
            val shareLink = json.optString("shareLink", "https://share.example")
            if (shareLink.isNotEmpty() && shareLink != mShareLink) {
                mShareLink = shareLink
                hasChanges = true
                saveCachedShareLink(shareLink)
            }

            // optString turns a JSON boolean true into "true", so both forms enable the flag. A
            // missing key reads as false and switches off a cached true.
            val freeMemberAct = json.optString("free_member_act", "false") == "true"
            if (freeMemberAct != mFreeMemberActEnabled) {
                mFreeMemberActEnabled = freeMemberAct
                hasChanges = true
                saveCachedFreeMemberAct(freeMemberAct)
            }

            // 解析 vip_features_free 会员免费开关
            val vipFeaturesFree = json.optString("vip_features_free", "false") == "true"
            if (vipFeaturesFree != mVipFeaturesFree) {
                mVipFeaturesFree = vipFeaturesFree
                hasChanges = true
                saveCachedVipFeaturesFree(vipFeaturesFree)
            }

            val vipConfigJson = json.optJSONObject("vipConfig")
            val serverVipConfig = vipConfigJson?.let { vipConfigProcessor.parseConfig(it) }
            // A missing, unparsable or invalid vipConfig keeps the current config.
            if (serverVipConfig != null && serverVipConfig.isValid()) {

                serverVipConfig.features.size

                // The server config is merged only when it differs from the current config, or when
                // the current config is invalid. An unchanged config is kept as is.
                if (!serverVipConfig.isSameAs(mCurrentConfig) || !mCurrentConfig.isValid()) {
                    val mergedConfig = vipConfigProcessor.mergeConfigs(mCurrentConfig, serverVipConfig)
                    mCurrentConfig = mergedConfig
                    hasChanges = true
                    saveCachedConfig(mergedConfig)
                }
            }

            // Unavailable leaves the banner alone, Disabled removes it, and Update replaces it. Only
            // a real change counts toward hasChanges.
            val bannerResult = bannerParser.parse(json.optJSONObject("settingsBanner"))
            if (applyBannerParseResult(bannerResult)) {
                hasChanges = true
            }

            // The task-center config is applied on every response, even when null, and never
            // counts toward hasChanges.
            applyTaskCenterConfig(taskCenterConfigParser.parse(json.optJSONObject("taskCenter")))

            // A missing splashAd object resets to the defaults. Each cooling value goes through
            // getMinutes, then withFallback.
            val splashAdRemoteConfig = json.optJSONObject("splashAd")
                ?.let { splashAd ->
                        SplashAdRemoteConfig(
                            version = splashAd.optString("version", ""),
                            enabled = splashAd.optBoolean("enabled", true),
                            skipPaidVip = splashAd.optBoolean("skipPaidVip", true),
                            skipTrialVip = splashAd.optBoolean("skipTrialVip", true),
                            frequencyCoolingMinutes = splashAd.getMinutes(
                                minutesKey = "frequencyCoolingMinutes",
                                legacyHoursKey = "frequencyCoolingHours",
                                defaultValue = 0
                            ),
                            newUserCoolingMinutes = splashAd.getMinutes(
                                minutesKey = "newUserCoolingMinutes",
                                legacyHoursKey = "newUserCoolingHours",
                                defaultValue = 0
                            ),
                            postPurchaseCoolingMinutes = splashAd.getMinutes(
                                minutesKey = "postPurchaseCoolingMinutes",
                                legacyHoursKey = "postPurchaseCoolingHours",
                                defaultValue = 0
                            ),
                            processCoolingMinutes = splashAd.optInt("processCoolingMinutes", 0),
                            requestTimeoutMillis = splashAd.optLong("requestTimeoutMillis", 0),
                            renderTimeoutMillis = splashAd.optLong("renderTimeoutMillis", 0),
                        ).withFallback()
                } ?: AppDefaults.getDefaultSplashAdConfig()
            val splashAdEnabledFromConfig = splashAdRemoteConfig.enabled
            if (splashAdEnabledFromConfig != mSplashAdEnabled) {
                mSplashAdEnabled = splashAdEnabledFromConfig
                hasChanges = true
                saveCachedSplashAdEnabled(splashAdEnabledFromConfig)
            }

            // The whole config is compared with equals. Replacing it does not set hasChanges; only
            // a change of the enabled flag above notifies the config listeners.
            if (splashAdRemoteConfig != mSplashAdRemoteConfig) {
                mSplashAdRemoteConfig = splashAdRemoteConfig
                mSplashAdEnabled = splashAdEnabledFromConfig
                saveCachedSplashAdRemoteConfig(splashAdRemoteConfig)
            }

            // A missing object resets to the defaults. A change sets only its own flag, so the
            // save-dialog listeners are notified and the config listeners are not.
            val saveDialogAdFrequencyConfig = json.optJSONObject("saveDialogAdFrequency")
                ?.let { frequency ->
                    SaveDialogAdFrequencyConfig.withFallback(
                        SaveDialogAdFrequencyConfig(
                            enabled = frequency.optBoolean("enabled", true),
                            version = frequency.optString("version", ""),
                            firstShowGuaranteed = frequency.optBoolean("firstShowGuaranteed", true),
                            maxPerDay = frequency.optInt("maxPerDay", 0),
                            cooldownMillis = frequency.optLong("cooldownMillis", 0),
                            localMidnightReset = frequency.optBoolean("localMidnightReset", true),
                        )
                    )
                } ?: AppDefaults.getDefaultSaveDialogAdFrequency()
            if (saveDialogAdFrequencyConfig != mSaveDialogAdFrequencyConfig) {
                mSaveDialogAdFrequencyConfig = saveDialogAdFrequencyConfig
                hasSaveDialogAdFrequencyChanges = true
                saveCachedSaveDialogAdFrequency(saveDialogAdFrequencyConfig)
            }

            // Unlike the other sections, a missing developerApps object or a missing enabled key
            // keeps the current value. getJSONObject cannot fail here because optJSONObject was
            // already checked.
            val developerAppsEnabled = if (
                json.has("developerApps") &&
                json.optJSONObject("developerApps")?.has("enabled") == true
            ) {
                json.getJSONObject("developerApps").optBoolean("enabled", true)
            } else {
                mDeveloperAppsEnabled
            }
            if (developerAppsEnabled != mDeveloperAppsEnabled) {
                mDeveloperAppsEnabled = developerAppsEnabled
                hasChanges = true
                saveCachedDeveloperAppsEnabled(developerAppsEnabled)
            }

            // Notifying after all sections means each listener group runs at most once per
            // response and sees the combined state.
            if (hasChanges) {
                notifyConfigChanged()
            }

            if (hasSaveDialogAdFrequencyChanges) {
                notifySaveDialogAdFrequencyChanged()
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Reads a minute value, with an hours key as fallback. For example,
     * {"frequencyCoolingHours":2} gives 120, {"frequencyCoolingMinutes":-5} gives 0, and with both
     * keys the minutes key wins. When neither key is present, defaultValue is returned without
     * clamping.
     */
    private fun JSONObject.getMinutes(
        minutesKey: String,
        legacyHoursKey: String,
        defaultValue: Int,
    ): Int = when {
        has(minutesKey) -> optInt(minutesKey, defaultValue).coerceAtLeast(0)
        has(legacyHoursKey) -> optInt(legacyHoursKey, 0).coerceAtLeast(0) * 60
        else -> defaultValue
    }

    /**
     * Each save helper writes one preference key, does nothing before initialize and drops any
     * exception from serialization or storage.
     */
    private fun saveCachedConfig(config: VipConfig) {
        try {
            val context = appContext ?: return

            val configJson = gson.toJson(config)
            PreferenceReader.put(context, SP_KEY_VIP_CONFIG, configJson)
        } catch (e: Exception) {
        }
    }

    private fun saveCachedShareLink(shareLink: String) {
        try {
            val context = appContext ?: return
            PreferenceReader.put(context, SP_KEY_SHARE_LINK, shareLink)
        } catch (e: Exception) {
        }
    }

    private fun saveCachedFreeMemberAct(isEnabled: Boolean) {
        try {
            val context = appContext ?: return
            PreferenceReader.put(context, SP_KEY_FREE_MEMBER_ACT, isEnabled)
        } catch (e: Exception) {
        }
    }

    private fun saveCachedVipFeaturesFree(isFree: Boolean) {
        try {
            val context = appContext ?: return
            PreferenceReader.put(context, SP_KEY_VIP_FEATURES_FREE, isFree)
        } catch (e: Exception) {
        }
    }

    private fun saveCachedSplashAdEnabled(isEnabled: Boolean) {
        try {
            val context = appContext ?: return
            PreferenceReader.put(context, SP_KEY_SPLASH_AD_ENABLED, isEnabled)
        } catch (e: Exception) {
        }
    }

    private fun saveCachedSplashAdRemoteConfig(config: SplashAdRemoteConfig) {
        try {
            val context = appContext ?: return
            PreferenceReader.put(context, SP_KEY_SPLASH_AD_RUNTIME_CONFIG, gson.toJson(config))
        } catch (e: Exception) {
        }
    }

    private fun saveCachedSaveDialogAdFrequency(config: SaveDialogAdFrequencyConfig) {
        try {
            val context = appContext ?: return
            PreferenceReader.put(context, SP_KEY_SAVE_DIALOG_AD_FREQUENCY, gson.toJson(config))
        } catch (e: Exception) {
        }
    }

    private fun saveCachedDeveloperAppsEnabled(enabled: Boolean) {
        try {
            val context = appContext ?: return
            PreferenceReader.put(context, SP_KEY_DEVELOPER_APPS_ENABLED, enabled)
        } catch (e: Exception) {
        }
    }

    /**
     * mCurrentConfig is read again for each listener, while notifySaveDialogAdFrequencyChanged
     * captures its config once. An exception from one listener is caught, so the rest still run.
     */
    private fun notifyConfigChanged() {
        val listeners = configChangeListeners

        listeners.size
        mCurrentConfig.log()

        for ((_, listener) in listeners.withIndex()) {
            try {
                listener(mCurrentConfig)
            } catch (e: Exception) {
            }
        }
    }

    private fun notifySaveDialogAdFrequencyChanged() {
        // Captured once so every listener receives the same value even if the field is replaced
        // during the loop.
        val config = mSaveDialogAdFrequencyConfig
        val listeners = saveDialogAdFrequencyListeners
        listeners.size

        for ((_, listener) in listeners.withIndex()) {
            runCatching {
                listener(config)
            }
        }
    }

    /**
     * Returns true only when the stored banner actually changed. For example, with a current
     * banner whose id is "a", an Update with id "a" returns false, and Disabled with no banner
     * also returns false.
     */
    private fun applyBannerParseResult(result: VipConfigResult): Boolean {
        var changed = false
        when (result) {
            VipConfigResult.Unavailable -> {}
            VipConfigResult.Disabled -> {
                if (mBannerConfig != null) {
                    mBannerConfig = null
                    changed = true
                }
            }
            is VipConfigResult.Update -> {
                // Only the id is compared. An Update with the same id but other content
                // keeps the existing banner.
                if (mBannerConfig == null || mBannerConfig!!.id() != result.config.id()) {
                    mBannerConfig = result.config
                    changed = true
                }
            }
        }
        return changed
    }

    /**
     * Creates a new applier for each response. Nothing is applied before initialize, and a null
     * config is passed through unchanged.
     */
    private fun applyTaskCenterConfig(config: TaskCenterRemoteConfig?) {
        val context = appContext ?: return
        TaskCenterConfigApplier(
            context = context,
            scope = configScope,
            isDebugLoggingEnabled = isDebugLoggingEnabled
        ).applyConfig(config)
    }

}
