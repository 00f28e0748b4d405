/*
 * A shared no-argument function that does nothing, for callbacks that need no action.
 */
package com.tool.doodle.presentation.screen.home2

object NoOpUnitLambda : () -> Unit {
    override fun invoke() {}
}
