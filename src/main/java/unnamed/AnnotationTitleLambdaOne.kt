/*
 * Renders one DescriptionItem carrying a fixed screen-moving hint.
 */
package unnamed

import androidx.compose.runtime.Composable

public object AnnotationTitleLambdaOne {
    @Composable
    public operator fun invoke() {
        DescriptionItem("操作可移动屏幕")
    }
}
