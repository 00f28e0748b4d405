/*
 * Renders a transparent Material 3 tab row with one tab per ColorPickerTab value, highlighting the
 * selected one and reporting taps through onTabSelected. The caller owns the selection, and each
 * label comes from a fixed per-value mapping.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Tab栏组件
 */
@Composable
fun ColorPickerTabs(
    selectedTab: ColorPickerTab,
    onTabSelected: (ColorPickerTab) -> Unit,
    modifier: Modifier = Modifier
) {
    // The index is the enum ordinal, which matches each tab's position because tabs are emitted in
    // values() order.
    TabRow(
        selectedTabIndex = selectedTab.ordinal,
        modifier = modifier.fillMaxWidth(),
        containerColor = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.primary
    ) {
        ColorPickerTab.values().forEach { tab ->
            Tab(
                selected = selectedTab == tab,
                onClick = { onTabSelected(tab) },
                text = {
                    TabContent(tab)
                }
            )
        }
    }
}

@Composable
private fun TabContent(tab: ColorPickerTab) {
    Text(
        text = when (tab) {
            ColorPickerTab.GRID -> "网格"
            ColorPickerTab.SPECTRUM -> "光谱"
            ColorPickerTab.SLIDER -> "滑块"
        }
    )
}
