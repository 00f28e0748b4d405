/*
 * Wraps one image source as a function that loads it into whatever ImageView it is given.
 */
package unnamed

import android.widget.ImageView

/**
 * 图片视图绑定器
 */
class ImageViewBinder(private val imageSource: String) : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        loadImage(imageView, imageSource)
    }
}
