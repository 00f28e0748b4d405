package com.tool.doodle.vip.config

import org.json.JSONObject
import unnamed.VipRemoteConfig

/**
 * ## VipConfigManager（会员配置）
 * 把远端 VIP 配置的 JSON 负载解析为 [VipConfigResult]。
 */
class VipConfigManager2(
    private val isDebugLoggingEnabled: Boolean
) {
    private val loggerTag = "VipConfigManager"
    /**
         * 中文说明：把 JSON 负载映射成结果类型；为空或配置无效时返回 Unavailable，未启用时返回 Disabled。
         * English: Maps the JSON payload into the result type.
         */
        fun parse(json: JSONObject?): VipConfigResult {
            if (json == null) {
                return VipConfigResult.Unavailable
            }
            // Missing keys fall back to false and empty strings, so an absent "enabled" key counts
            // as disabled.
            val enabled = json.optBoolean("enabled", false)
            val version = json.optString("version", "")
            val content = json.optString("content", "")
            // Checked before validity, so a disabled payload yields Disabled even when its version
            // or content is missing.
            if (!enabled) {
                return VipConfigResult.Disabled
            }
            val config = VipRemoteConfig(version, content, enabled)
            return if (config.isValid()) {
                VipConfigResult.Update(config)
            } else {
                VipConfigResult.Unavailable
            }
        }
}
