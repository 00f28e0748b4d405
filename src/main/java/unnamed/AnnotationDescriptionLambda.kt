/*
 * Shows four gesture hints, covering tap, double-tap, long-press and a half-second hold to drag,
 * in a column with 4 dp between items, each rendered through DescriptionItem.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

public object AnnotationDescriptionLambda {
    @Composable
    public operator fun invoke() {

        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            DescriptionItem("单击放大")
            DescriptionItem("双击缩小")
            DescriptionItem("长按恢复")
            DescriptionItem("长按0.5s可拖动")
        }
    }
}
