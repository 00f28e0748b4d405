/*
 * Each call creates a new center-cropped ImageView and passes it, with the stored url, to dj1.C
 * before returning it.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView

class ImageViewFactory(
    private val url: String
) : (Context) -> View {
    override fun invoke(context: Context): View {
        return ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            dj1.C(this, url)
        }
    }
}
