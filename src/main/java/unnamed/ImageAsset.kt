package unnamed

import java.io.File

/** An image file of a media layer, stored in a .cube archive under assets/images/. */
data class ImageAsset(
    val assetId: String,
    val file: File,
    val mimeType: String,
    val width: Int,
    val height: Int
)
