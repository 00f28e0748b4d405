package com.tool.doodle.vip.config

import unnamed.VipRemoteConfig

/**
 * ## VipConfigResult
 *
 * VIP 配置解析的结果。中文说明：这个类型把远端配置拆成“可替换”“禁用”“不可用”三种语义。
 * English: Outcome of parsing the VIP config, telling callers whether to replace the config,
 * disable it, or ignore the response.
 */
sealed interface VipConfigResult {
    data class Update(val config: VipRemoteConfig) : VipConfigResult

    /**
     * Disabled means switched off; Unavailable means a missing or invalid payload.
     */
    object Disabled : VipConfigResult

    object Unavailable : VipConfigResult
}
