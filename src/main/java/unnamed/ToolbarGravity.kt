/*
 * Maps four toolbar positions to Android Gravity flags, and picks from a toolbar's position and
 * size the screen edge it lies nearest to.
 */
package unnamed

import android.view.Gravity

/**
 * Позиция gravity тулбара
 */
enum class ToolbarGravity {
    LEFT_CENTER,
    RIGHT_CENTER,
    TOP_CENTER,
    BOTTOM_CENTER;

    /**
     * Each position centers on the other axis; START and END follow the layout direction rather
     * than absolute left and right.
     */
    fun getGravity(): Int {
        return when (this) {
            LEFT_CENTER -> Gravity.START or Gravity.CENTER_VERTICAL
            RIGHT_CENTER -> Gravity.END or Gravity.CENTER_VERTICAL
            TOP_CENTER -> Gravity.CENTER_HORIZONTAL or Gravity.TOP
            BOTTOM_CENTER -> Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        }
    }

    val isSideAnchored: Boolean
        get() = this == LEFT_CENTER || this == RIGHT_CENTER

    object GravityResolver {
        // Выбирает край экрана, к которому тулбар ближе всего
        @JvmStatic
        fun resolve(
            toolbarWidth: Int,
            toolbarHeight: Int,
            screenWidth: Int,
            screenHeight: Int,
            x: Float,
            y: Float
        ): ToolbarGravity {
            require(toolbarWidth > 0) { "toolbarWidth must be positive, got: $toolbarWidth" }
            require(toolbarHeight > 0) { "toolbarHeight must be positive, got: $toolbarHeight" }
            require(screenWidth > 0) { "screenWidth must be positive, got: $screenWidth" }
            require(screenHeight > 0) { "screenHeight must be positive, got: $screenHeight" }

            // Each value is the gap between a toolbar edge and a screen edge, and it turns
            // negative when the toolbar extends past the screen.
            val distToLeft = x
            val distToRight = screenWidth - (toolbarWidth + x)
            val distToTop = y
            val distToBottom = screenHeight - (toolbarHeight + y)

            val minDistance = minOf(distToLeft, distToRight, distToTop, distToBottom)

            // Ties resolve in the order left, right, top, bottom: a 200x100 toolbar at x=50, y=50
            // on a 1080x1920 screen has left 50, right 830, top 50 and bottom 1770, so it gets
            // LEFT_CENTER.
            return when {
                minDistance == distToLeft -> LEFT_CENTER
                minDistance == distToRight -> RIGHT_CENTER
                minDistance == distToTop -> TOP_CENTER
                else -> BOTTOM_CENTER
            }
        }
    }
}
