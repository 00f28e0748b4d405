/*
 * Renders the purchase packages as one card: a bold title, then a row per package with name and
 * optional label on the left and price over an optional struck-through original price on the
 * right. The card keeps no selection of its own. A tap reports the row's index through
 * onPackageSelected, and the highlighted border moves only once the caller passes that index back
 * as selectedIndex.
 */
package unnamed

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tool.doodle.http.model.GoodsResp

/** 套餐选择卡片：每个套餐一行（名称、标签、价格、原价），选中的描边 */
@Composable
fun VipPlanSelectionCard(packages: List<GoodsResp>, selectedIndex: Int, onPackageSelected: (Int) -> Unit) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp)) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The title reads "choose a plan".
            Text(text = "选择套餐", fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // Rows follow list order, so a selectedIndex of -1 or one past the end highlights no
            // row.
            packages.forEachIndexed { index, goods ->
                val selected = index == selectedIndex
                // Modifier order matters here. The border is drawn around the full row, the click
                // area covers the same bounds, and the 12dp padding sits inside both. The selected
                // row gets a 2dp primary border and the others a 1dp outline-variant one.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            if (selected) 2.dp else 1.dp,
                            if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
                            RoundedCornerShape(12.dp)
                        )
                        .clickable { onPackageSelected(index) }
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1 gives the name column all the width the price column leaves, which
                    // pushes prices to the right edge.
                    Column(modifier = Modifier.weight(1f)) {
                        // A null name shows as an empty line.
                        Text(text = goods.name ?: "", fontSize = 15.sp, fontWeight = FontWeight.Medium)
                        val label = goods.label
                        // An empty label adds no line, so an unlabelled package's row is shorter.
                        if (label.isNotEmpty()) {
                            Text(text = label, fontSize = 12.sp, color = MaterialTheme.colorScheme.primary)
                        }
                    }
                    Column(horizontalAlignment = Alignment.End) {
                        Text(text = goods.price, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        val originPrice = goods.originPriceStr
                        if (originPrice.isNotEmpty()) {
                            Text(
                                text = originPrice,
                                fontSize = 12.sp,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                textDecoration = TextDecoration.LineThrough
                            )
                        }
                    }
                }
            }
        }
    }
}
