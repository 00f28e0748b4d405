package com.tool.doodle.presentation.ad.core.storage

/**
 * 原子递减操作返回体。
 *
 * @property success 是否成功递减了次数
 * @property remainingCount 递减后的剩余次数
 */
data class DecrementResult(
    val success: Boolean,
    val remainingCount: Int,
)
