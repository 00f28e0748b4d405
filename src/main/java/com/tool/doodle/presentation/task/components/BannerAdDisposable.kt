/*
 * Destroys a banner ad when a Compose disposable effect ends, then detaches the client from its
 * activity's lifecycle if it had registered itself as an observer.
 */
package com.tool.doodle.presentation.task.components

import androidx.compose.runtime.DisposableEffectResult
import com.tool.doodle.presentation.ad.banner.BannerAdClient

class BannerAdDisposable(private val client: BannerAdClient) : DisposableEffectResult {
    override fun dispose() {
        client.destroyAd()
        if (client.observerRegistered) {
            client.activity?.let { activity ->
                try {
                    activity.lifecycle?.removeObserver(client)
                    // These flags are cleared only after removal succeeds, so a throwing removal
                    // leaves them set.
                    client.observerRegistered = false
                    client.activity = null
                } catch (e: Exception) {
                    e.message
                }
            }
        }
    }
}
