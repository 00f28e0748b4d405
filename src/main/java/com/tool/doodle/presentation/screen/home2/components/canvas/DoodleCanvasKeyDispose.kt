/*
 * Disposable-effect result that unregisters the given key object from the default EventBus on
 * dispose, checking first so only a still-registered object is unregistered.
 */
package com.tool.doodle.presentation.screen.home2.components.canvas

import androidx.compose.runtime.DisposableEffectResult
import org.greenrobot.eventbus.EventBus

@Suppress("unused") class DoodleCanvasKeyDispose(private val key: Any) : DisposableEffectResult {
    override fun dispose() {
        if (EventBus.getDefault().isRegistered(key)) {
            EventBus.getDefault().unregister(key)
        }
    }
}
