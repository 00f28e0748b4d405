package com.tool.doodle.presentation.screen.setting

import kotlin.jvm.functions.Function0

/**
 * A shared no-op for callbacks that must be supplied but do nothing.
 */
object EmptyAction : Function0<Unit> {
    override fun invoke() {}
}
