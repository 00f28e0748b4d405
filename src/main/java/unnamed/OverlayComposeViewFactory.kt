/*
 * Builds ComposeViews for the overlay service, giving each view the service-supplied lifecycle
 * owner before its content is set. The content is wrapped in OverlayComposeContent, which receives
 * this factory along with the caller's content lambda.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.tool.doodle.annotation.overlay.lifecycle.ServiceLifecycleOwner
import com.tool.doodle.annotation.overlay.service.AnnotationOverlayService

class OverlayComposeViewFactory(
    context: AnnotationOverlayService,
    val owner: OverlayStateManager,
    val lifecycleOwnerProvider: () -> ServiceLifecycleOwner?,
    val contentBuilder: (OverlayState2) -> OverlayContentSpec
) {
    val context: Context = context

    fun createComposeView(content: @Composable (OverlayState2) -> Unit): ComposeView {
        return ComposeView(context).apply {
            // A view hosted by a service has no activity to supply these owners, so both are set
            // here; the provider is called once per registration and may return null.
            setViewTreeLifecycleOwner(lifecycleOwnerProvider())
            setViewTreeSavedStateRegistryOwner(
                lifecycleOwnerProvider()
            )
            setContent {
                OverlayComposeContent(this@OverlayComposeViewFactory, content)
            }
        }
    }
}
