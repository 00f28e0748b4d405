/*
 * Loads one page's board thumbnail and turns any thrown Exception into a null result.
 */
package unnamed

class PageThumbnailFetcher(private val business: BoardPageController, private val pageIndex: Int) {
    suspend operator fun invoke(): android.graphics.Bitmap? {
        return try {
            business.doodleManager.getBoardThumbnail(pageIndex.toInt())
        } catch (e: Exception) {
            null
        }
    }
}
