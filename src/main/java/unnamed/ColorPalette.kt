/*
 * Builds a fixed 120-colour swatch list: twelve greys, then nine rows of twelve fully saturated
 * hues.
 */
package unnamed

import android.graphics.Color

object ColorPalette {
    val palette =
        (0 until 12)
            .map {
                // Integer division: it=0 gives 255 (white), it=11 gives 0 (black).
                val v = (11 - it) * 255 / 11
                Color.rgb(v, v, v)
            } + (0 until 9).flatMap { row ->
                (0 until 12).map { i ->
                    Color.HSVToColor(
                        floatArrayOf(
                            (i * 30f),
                            1f,
                            (1f - row / 8f).coerceIn(0f, 1f),
                        ),
                    )
                }
            }

}
