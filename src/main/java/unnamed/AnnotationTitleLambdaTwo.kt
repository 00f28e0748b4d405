/*
 * Renders the same single hint as AnnotationTitleLambdaOne.
 */
package unnamed

import androidx.compose.runtime.Composable

public object AnnotationTitleLambdaTwo {
    @Composable
    public operator fun invoke() {
        DescriptionItem("操作可移动屏幕")
    }
}
