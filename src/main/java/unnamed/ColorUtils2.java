/*
 * Reads the first component of a Color, which is the red channel when the color space is RGB.
 */
package unnamed;

import android.graphics.Color;

public final class ColorUtils2 {
  public static float getRed(Color color) {
    return color.getComponent(0);
  }
}
