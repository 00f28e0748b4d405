/*
 * A no-op callback for any place that needs a zero-argument action.
 */
package com.tool.doodle.presentation.screen.setting


object EmptyAction : Function0<Unit> {
    override fun invoke() {}
}
