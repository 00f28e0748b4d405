/*
 * Adapts OpenVipActivityCompose into a no-argument function that finishes the activity when
 * invoked.
 */
package com.tool.doodle.presentation.screen.vip

import kotlin.jvm.internal.Lambda

/**
 * 关闭 VIP 开通页面
 */
@Suppress("KDocMissingDocumentation")
class FinishActivityAction(private val activity: OpenVipActivityCompose) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
