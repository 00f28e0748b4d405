/*
 * Decides whether a VipFeature may be used now and, through checkAndPrompt, tells the user when it
 * may not. Each check maps the feature to a config id through EnumUnboxingUtility and
 * VipFeatureIdUtility. It then reads VipConfigManager, falling back to featureConfigMap and then
 * to the enum's own requiresVip. VIP status comes from statusProvider and ad rewards from
 * rewardEvaluator; tests can swap both and restore them with resetTestHooks. evaluateAccess checks
 * in a fixed order: enabled, free period, VIP requirement, VIP status, reward, and only that last
 * step calls rewardEvaluator.
 */
package com.tool.doodle.vip

import android.content.Context
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import com.tool.doodle.vip.config.VipConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AdRewardRegistry
import unnamed.AdRewardResult
import unnamed.EnumUnboxingUtility
import unnamed.GrantSourceUtility
import unnamed.PreferenceReader
import unnamed.VipFeatureIdUtility
import unnamed.VipStatus
import unnamed.VipStatusStore

/**
 * VIP功能管理器
 * 统一管理VIP功能权限检查、提示逻辑等
 */
object VipFeatureManager {

    /**
     * Local requirement overrides, seeded from each enum's requiresVip. They are read only when
     * VipConfigManager returns no requiresVip for the feature, and they change through
     * updateFeatureConfig(s) and resetToDefault.
     */
    private val featureConfigMap = mutableMapOf<VipFeature, Boolean>().apply {
        VipFeature.values().forEach { feature ->
            put(feature, feature.requiresVip)
        }
    }

    /**
     * Invoked on every currentVipSnapshot call, so each check sees the status at that moment
     * instead of a cached value.
     */
    internal var statusProvider: () -> VipStatus = { VipStatusStore.current() }
    /**
     * The default delegates to consumeAdRewardInternal; resetTestHooks puts this default back
     * after a test replaces it.
     */
    internal var rewardEvaluator: suspend (VipFeature) -> Boolean = { feature ->
        consumeAdRewardInternal(feature)
    }

    /**
     * Picks the entry whose name equals the enum constant's name and turns it into a config id. A
     * missing match throws here, so isFeatureEnabled, checkFeatureRequiresVip and every public
     * check built on them fail for an unmapped feature, while consumeAdRewardInternal just returns
     * false.
     */
    private fun getFeatureId(feature: VipFeature): String {
        val configId = EnumUnboxingUtility.values(7)
            .firstOrNull { VipFeatureIdUtility.getName(it) == feature.name }
            ?: throw IllegalArgumentException("未为 ${feature.name} 配置对应的 VipFeatureId，体验/奖励链路无法匹配 configId")
        return VipFeatureIdUtility.getConfigId(configId)
    }

    private suspend fun consumeAdRewardIfAvailable(feature: VipFeature): Boolean = rewardEvaluator(feature)

    /**
     * Returns false without reaching the ad host when the feature needs no VIP, when no entry
     * matches, or when AdRewardRegistry has no host. Otherwise consumeReward runs on
     * Dispatchers.IO, and only a Granted result counts as access.
     */
    private suspend fun consumeAdRewardInternal(feature: VipFeature): Boolean {
        if (!isVipFeature(feature)) {
            return false
        }
        val configId = EnumUnboxingUtility.values(7)
            .firstOrNull { VipFeatureIdUtility.getName(it) == feature.name }
            ?: return false
        val adHost = AdRewardRegistry.rewardHost ?: return false
        val result = withContext(Dispatchers.IO) {
            adHost.consumeReward(configId, true)
        }
        return result is AdRewardResult.Granted
    }

    private fun isFeatureEnabled(feature: VipFeature): Boolean {
        val featureId = getFeatureId(feature)
        // A feature with no remote config counts as enabled.
        return VipConfigManager.getFeatureConfig(featureId)?.enabled ?: true
    }

    private fun checkFeatureRequiresVip(feature: VipFeature): Boolean {
        val featureId = getFeatureId(feature)
        // Precedence is remote requiresVip, then the local map, then the enum default. Example:
        // remote says false and the map says true, so false is returned; with no remote config,
        // the map's true wins.
        return VipConfigManager.getFeatureConfig(featureId)?.requiresVip
            ?: (featureConfigMap[feature] ?: feature.requiresVip)
    }

    /**
     * Synchronous and without a reward step, so a non-VIP user is denied a VIP-only feature here
     * even when a reward is available.
     */
    fun canUse(feature: VipFeature): Boolean {
        return checkCanUseFeature(feature, isVip())
    }

    /**
     * 检查功能权限并弹出提示
     * @param context Activity上下文
     * @param feature 功能特性
     * @param customMessage 自定义提示消息（可选）
     * @param showUpsellDialog 是否在满足条件时显示升级弹窗（默认显示）
     */
    suspend fun checkAndPrompt(
        context: Context,
        feature: VipFeature,
        customMessage: String? = null,
        showUpsellDialog: Boolean = true,
        precomputedResult: VipAccessCheckResult? = null
    ): Boolean {
        // Checked before evaluateAccess so a disabled feature gets its own toast instead of the
        // upsell. A precomputedResult does not skip this check.
        if (!isFeatureEnabled(feature)) {
            Toast.makeText(context, "该功能暂时不可用", Toast.LENGTH_SHORT).show()
            return false
        }
        // Passing precomputedResult avoids a second evaluateAccess, which would call
        // rewardEvaluator again.
        val access = precomputedResult ?: evaluateAccess(feature)
        if (access.allowed) {
            return true
        }

        val promptMessage = customMessage ?: getDefaultPromptMessage(feature)

        // The bottom sheet needs a FragmentActivity; any other Context goes straight to the toast.
        val shouldShowDialog = showUpsellDialog && (context is FragmentActivity)
        val dialogDisplayed = if (shouldShowDialog) {
            // A missing or non-Boolean preference is treated as true.
            val taskCenterEnabled = PreferenceReader.get(context, "task_center_enabled", true) as? Boolean ?: true
            VipUpsellBottomSheet.show(context, feature, taskCenterEnabled)
        } else {
            false
        }
        // The toast is shown only when show returns false, so a denial gets the sheet or the
        // toast, never both.
        if (!dialogDisplayed) {
            Toast.makeText(context, promptMessage, Toast.LENGTH_SHORT).show()
        }

        return false
    }

    /**
     * 获取默认的提示消息
     */
    private fun getDefaultPromptMessage(feature: VipFeature): String {
        // This when is exhaustive over VipFeature, so a new enum constant needs a message here and
        // in getFeaturePrompt.
        return when (feature) {
            VipFeature.MULTI_PAGE -> "创建多个画板需要开通VIP会员"
            VipFeature.SAVE_WITHOUT_BACKGROUND -> "保存无背景图片需要开通VIP会员"
            VipFeature.SHOW_CONTROL_PANEL -> "显示控制面板需要开通VIP会员"
            VipFeature.AUTO_HIDE_TOOLBAR -> "使用自动隐藏工具栏需要开通VIP会员"
            VipFeature.MULTI_COLOR_BRUSH -> "使用更多画笔颜色需要开通VIP会员"
            VipFeature.OVERLAY_MODE -> "使用批注模式需要开通VIP会员"
            VipFeature.IMPORT_IMAGE -> "导入图片并进行批注需要开通VIP会员"
        }
    }

    /**
     * 检查特定功能是否可以使用（基于当前VIP状态）
     */
    fun checkCanUseFeature(feature: VipFeature, isVip: Boolean): Boolean {
        // 功能被关闭时不可用
        if (!isFeatureEnabled(feature)) {
            return false
        }

        // VIP功能免费期间全部可用
        if (VipConfigManager.isVipFeaturesFree) {
            return true
        }
        
        // 需要VIP的功能仅VIP可用
        if (checkFeatureRequiresVip(feature) && !isVip) {
            return false
        }
        return true
    }

    /**
     * 更新功能配置
     */
    fun updateFeatureConfig(feature: VipFeature, requiresVip: Boolean) {
        // An override applies only while VipConfigManager gives no requiresVip for the feature.
        featureConfigMap[feature] = requiresVip
    }

    /**
     * 批量更新功能配置
     */
    fun updateFeatureConfigs(config: Map<VipFeature, Boolean>) {
        // Features missing from config keep their current values.
        featureConfigMap.putAll(config)
    }

    /**
     * 重置为默认配置
     */
    fun resetToDefault() {
        // Undoes local updates only; remote config is not touched.
        VipFeature.values().forEach { feature ->
            featureConfigMap[feature] = feature.requiresVip
        }
    }


    /**
     * 获取所有VIP功能列表
     */
    fun getAllVipFeatures(): List<VipFeature> {
        // Uses the effective requirement, so remote config can add features to this list or remove
        // them.
        return VipFeature.values().filter { isVipFeature(it) }
    }

    /**
     * 检查是否为付费VIP用户
     */
    fun isPaidVip(): Boolean {
        return currentVipSnapshot().isPaidVip
    }

    /**
     * 检查是否为试用VIP用户
     */
    fun isTrialVip(): Boolean {
        return currentVipSnapshot().isTrialVip
    }

    /**
     * 获取功能的用户提示文本
     */
    fun getFeaturePrompt(feature: VipFeature): String {
        return when (feature) {
            VipFeature.MULTI_PAGE -> "VIP专享：多画板功能"
            VipFeature.SAVE_WITHOUT_BACKGROUND -> "VIP专享：无背景保存"
            VipFeature.SHOW_CONTROL_PANEL -> "VIP专享：控制面板"
            VipFeature.AUTO_HIDE_TOOLBAR -> "VIP专享：自动隐藏工具栏"
            VipFeature.MULTI_COLOR_BRUSH -> "VIP专享：画笔多颜色"
            VipFeature.OVERLAY_MODE -> "VIP专享：批注模式"
            VipFeature.IMPORT_IMAGE -> "VIP专享：图片批注"
        }
    }

    /**
     * 检查特定功能是否需要VIP
     */
    fun isVipFeature(feature: VipFeature): Boolean {
        return checkFeatureRequiresVip(feature)
    }

    /**
     * 获取功能描述文本
     */
    fun getFeatureDescription(feature: VipFeature): String {
        return "${feature.featureName}: ${feature.description}"
    }

    @VisibleForTesting
    fun currentVipSnapshot(): VipStatus = statusProvider()

    @VisibleForTesting
    fun isVip(): Boolean = currentVipSnapshot().isVip

    @VisibleForTesting
    suspend fun evaluateAccess(feature: VipFeature): VipAccessCheckResult {
        // Captured once and attached to every result, denials included.
        val status = currentVipSnapshot()
        if (!isFeatureEnabled(feature)) {
            // Code 5 is returned both here and after a failed reward, so grantSource alone cannot
            // tell the two denials apart.
            return VipAccessCheckResult(
                allowed = false,
                grantSource = 5,
                status = status
            )
        }
        if (VipConfigManager.isVipFeaturesFree) {
            return VipAccessCheckResult(
                allowed = true,
                grantSource = 1,
                status = status
            )
        }
        if (!checkFeatureRequiresVip(feature)) {
            return VipAccessCheckResult(
                allowed = true,
                grantSource = 2,
                status = status
            )
        }
        if (status.isVip) {
            return VipAccessCheckResult(
                allowed = true,
                grantSource = 3,
                status = status
            )
        }
        // Reached only for an enabled, non-free, VIP-required feature and a non-VIP user, so a
        // reward is used only when nothing else grants access.
        val allowedByReward = consumeAdRewardIfAvailable(feature)
        return if (allowedByReward) {
            VipAccessCheckResult(
                allowed = true,
                grantSource = 4,
                status = status
            )
        } else {
            VipAccessCheckResult(
                allowed = false,
                grantSource = 5,
                status = status
            )
        }
    }

    @VisibleForTesting
    data class VipAccessCheckResult(
        val allowed: Boolean,
        val grantSource: Int,
        val status: VipStatus
    ) {
        // grantSource 以整型编码，哈希与输出均按其枚举语义处理
        override fun hashCode(): Int {
            var result = if (allowed) 1 else 0
            // grantSource goes into the hash through EnumUnboxingUtility.ordinal rather than as
            // the raw int.
            result = result * 31 + EnumUnboxingUtility.ordinal(grantSource)
            return result * 31 + status.hashCode()
        }

        override fun toString(): String {
            // grantSource is printed through GrantSourceUtility.getName instead of as a number.
            return "VipAccessCheckResult(allowed=$allowed, grantSource=${GrantSourceUtility.getName(grantSource)}, status=$status)"
        }
    }

    @VisibleForTesting
    internal fun resetTestHooks() {
        // The object is a singleton, so replaced hooks stay in place for later callers until this
        // runs.
        statusProvider = { VipStatusStore.current() }
        rewardEvaluator = { feature ->
            this.consumeAdRewardInternal(feature)
        }
    }
}
