package unnamed

import androidx.compose.runtime.Composable

/**
 * Shows a key and value as one WarningInfoRow, with the key as its label.
 */
@Composable
fun TextPairComposable(key: String, value: String) {
    WarningInfoRow(label = key, content = value)
}
