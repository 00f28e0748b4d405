/*
 * Opens an agreement page when a tap lands on annotated text: a character offset inside a
 * "privacy_policy" or "user_agreement" string annotation starts the web view screen with that
 * agreement's localized title and page.
 */
package unnamed

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import com.tool.doodle.R
import com.tool.doodle.presentation.screen.webview.WebViewActivityCompose

class AgreementClickHandler(private val text: AnnotatedString, private val context: Context) : (Int) -> Unit {
    override fun invoke(i: Int) {
        val rangeFirstOrNull = text.getStringAnnotations("privacy_policy", i, i).firstOrNull()
        if (rangeFirstOrNull != null) {
            val string = context.getString(R.string.privacy_policy)
            WebViewActivityCompose.start(context, string, "https://app.example/agreement/private_agreement.html")
        }
        // This check runs even when the first one matched, so an offset under both tags opens both
        // pages in turn.
        val rangeFirstOrNull2 = text.getStringAnnotations("user_agreement", i, i).firstOrNull()
        if (rangeFirstOrNull2 != null) {
            val string2 = context.getString(R.string.service_protocal)
            WebViewActivityCompose.start(context, string2, "https://app.example/agreement/vip_agreement.html")
        }
    }
}
