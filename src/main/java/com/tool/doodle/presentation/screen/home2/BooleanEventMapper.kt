/*
 * Casts the untyped argument to Boolean, wraps it in HomeEvent.OptionEvent.FlagChanged and hands
 * it to the callback; any non-Boolean argument throws.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class BooleanEventMapper(
    private val onFlagChanged: (HomeEvent) -> Unit
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {

        (p1 as Boolean)
            .run(HomeEvent.OptionEvent::FlagChanged)
            .let(onFlagChanged::invoke)

    }

}
