/*
 * Renders OpenVipScreen at full size with the given title and wires its back action to finish the
 * hosting activity.
 */
package com.tool.doodle.presentation.screen.vip

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

@Suppress("KDocMissingDocumentation")
class OpenVipScreenContent(private val title:String?,private val activity: OpenVipActivityCompose) : Lambda<Unit>(2) {

    @Composable
    operator fun invoke() {
        // Remembered per activity, so recompositions reuse one back action instead of allocating a
        // new one.
        val onBack = remember(activity) { FinishActivityAction(activity) }
        OpenVipScreen(title = title, onBackClick = onBack, modifier = Modifier.fillMaxSize())
    }
}
