/*
 * Holds composable lambdas as vals, created once and then reused wherever they are referenced.
 * Each lambda calls the matching object's invoke.
 */
package unnamed

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

public object UserGuideSheetSingletons {

    public val tabContentLambda: @Composable (DisplayMode) -> Unit = { TabContentLambda(it) }

    /**
     * This lambda and the other ColumnScope lambdas ignore their receiver; only the
     * BoxWithConstraintsScope lambdas pass theirs on.
     */
    public val guideCardLambdaOne: @Composable ColumnScope.() -> Unit = { GuideCardLambdaOne() }

    public val guideCardLambdaTwo: @Composable ColumnScope.() -> Unit = { GuideCardLambdaTwo() }

    /**
     * The scope is passed on so that bubble offsets can be worked out from its maxWidth.
     */
    public val boxSizedLambdaOne: @Composable BoxWithConstraintsScope.() -> Unit = { BoxSizedLambdaOne(this) }

    public val boxSizedLambdaTwo: @Composable BoxWithConstraintsScope.() -> Unit = { BoxSizedLambdaTwo(this) }

    public val annotationDescriptionLambda: @Composable ColumnScope.() -> Unit = { AnnotationDescriptionLambda() }

    public val annotationTitleLambdaOne: @Composable ColumnScope.() -> Unit = { AnnotationTitleLambdaOne() }

    public val annotationTitleLambdaTwo: @Composable ColumnScope.() -> Unit = { AnnotationTitleLambdaTwo() }

}
