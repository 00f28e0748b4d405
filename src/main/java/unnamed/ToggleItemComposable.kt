package unnamed

import androidx.compose.runtime.Composable

class ToggleItemComposable(
    val checked: Boolean,
    val onClick: () -> Unit,
    val onDismiss: () -> Unit,
    val color: Long
) {
        /**
         * Wraps FavoriteColorCell as a callable object holding its state and callbacks.
         */
        @Composable
        operator fun invoke() {
            FavoriteColorCell(
                checked = checked,
                onClick = onClick,
                onDismiss = onDismiss,
                color = color
            )
        }
}
