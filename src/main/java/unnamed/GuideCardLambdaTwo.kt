package unnamed

import androidx.compose.runtime.Composable

public object GuideCardLambdaTwo {
    @Composable
    public operator fun invoke() {
        // Delegates to ScaleControlGuideContent with no parameters.
        ScaleControlGuideContent()
    }
}
