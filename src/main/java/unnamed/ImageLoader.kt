/*
 * Fetches an image on a background thread and hands it to the view on the main thread.
 */
package unnamed

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.net.URL
import kotlin.concurrent.thread

/**
 * Shows the picture at [url] (the user's avatar) in [imageView]: fetched off the main thread, set on it.
 * A picture that can't be had leaves the view as it is.
 */
fun loadImage(imageView: ImageView, url: String) {
    if (url.isEmpty()) return
    // The tag marks the latest request, so a slower earlier download finds a different tag and is
    // dropped.
    imageView.tag = url
    thread(isDaemon = true) {
        // Network errors and undecodable data both end the thread at this point.
        val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull() ?: return@thread
        Handler(Looper.getMainLooper()).post { if (imageView.tag == url) imageView.setImageBitmap(bitmap) }
    }
}
