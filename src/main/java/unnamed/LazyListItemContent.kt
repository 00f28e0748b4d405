/*
 * Adds one lazy-list row per RewardRecord, each drawn by RewardRecordItem with 4 dp of vertical
 * padding.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

fun LazyListScope.rewardHistoryItems(items: List<RewardRecord>) {
        // No key is given, so rows are keyed by position.
        items(
            items = items
        ) { item ->
            RewardRecordItem(
                record = item,
                modifier = Modifier.padding(vertical = 4.dp)
            )
        }
    }
