/*
 * Home event asking to apply a theme preset, optionally persisting it.
 */
package com.tool.doodle.presentation.screen.home2.state

import unnamed.ThemePreset

data class ApplyPreset(
    val preset: ThemePreset,
    val origin: HomeEvent.TriggerStage,
    val persist: Boolean,
) : HomeEvent
