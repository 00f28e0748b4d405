/*
 * Draws a loading card: a rounded, translucent black card with a small white spinner beside a
 * status message. The invoke operator is an extension on AnimatedVisibilityScope, so an instance
 * is called as content inside an AnimatedVisibility block. The message is read from the held state
 * on each composition.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.animation.AnimatedVisibilityScope
import unnamed.DoodleState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class AnimatedCardVisibility(
    private val viewModel: DoodleState,
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Black at 70% opacity lets content behind the card show through, while the white spinner
        // and text sit on a dark base.
        val cardColors = CardDefaults.cardColors(containerColor = Color.Black.copy(alpha = 0.7f))
        Card(
            shape = RoundedCornerShape(8.dp),
            colors = cardColors,
        ) {
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
                // An empty loadingMessage falls back to a fixed placeholder string.
                Text(
                    text = viewModel.system.loadingMessage.ifEmpty { "处理中..." },
                    color = Color.White,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
