/*
 * Renders a centered row with a checkbox and a consent sentence whose two bracketed titles use the
 * theme's primary color and carry string annotations. The caller owns the checkbox state: the box
 * shows `checked` and reports toggles through `onCheckedChange`. A tap on the text yields a
 * character offset, which is checked against both annotation tags so that only a tap inside a
 * title calls that title's callback.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PolicyAgreementRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onServiceAgreementClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
        Spacer(modifier = Modifier.width(8.dp))

        val primaryColor = MaterialTheme.colorScheme.primary

        // Each title sits inside a push/pop pair so its annotation covers exactly the bracketed
        // characters; without pop() the range would also cover the later text, so a tap on "和"
        // would open the service terms.
        val annotatedString = buildAnnotatedString {
            append("我已阅读并同意")

            pushStringAnnotation(
                tag = "service_agreement",
                annotation = "service_agreement"
            )
            withStyle(
                style = SpanStyle(
                    color = primaryColor,
                    textDecoration = TextDecoration.None
                )
            ) {
                append("《服务条款》")
            }
            pop()

            append("和")

            pushStringAnnotation(
                tag = "privacy_policy",
                annotation = "privacy_policy"
            )
            withStyle(
                style = SpanStyle(
                    color = primaryColor,
                    textDecoration = TextDecoration.None
                )
            ) {
                append("《隐私协议》")
            }
            pop()
        }

        // The base style fixes the size at 12.sp and dims onSurface to 70% opacity; the title
        // spans keep full primary color because span styles override the base style.
        val textStyle = MaterialTheme.typography.bodySmall.copy(
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
            fontSize = 12.sp
        )

        // The handler is remembered per string and callbacks, so it is rebuilt only when one of
        // them changes. A query with start equal to end returns the annotations whose range
        // contains the tapped character, so a tap on the plain words matches neither tag and does
        // nothing.
        ClickableText(
            text = annotatedString,
            style = textStyle,
            onClick = remember(annotatedString, onServiceAgreementClick, onPrivacyPolicyClick) {
                { offset ->
                    annotatedString.getStringAnnotations(
                        tag = "service_agreement",
                        start = offset,
                        end = offset
                    ).firstOrNull()?.let {
                        onServiceAgreementClick()
                    }

                    annotatedString.getStringAnnotations(
                        tag = "privacy_policy",
                        start = offset,
                        end = offset
                    ).firstOrNull()?.let {
                        onPrivacyPolicyClick()
                    }
                }
            }
        )
    }
}
