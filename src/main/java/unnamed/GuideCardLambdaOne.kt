package unnamed

import androidx.compose.runtime.Composable

public object GuideCardLambdaOne {
    @Composable
    public operator fun invoke() {
        // Delegates to UndoRedoGuideContent with no parameters.
        UndoRedoGuideContent()
    }
}
