/*
 * Mutable holder of stroke drawing settings, with public fields and no behavior; palette holds
 * packed color ints.
 */
package unnamed;

import androidx.annotation.ColorInt;

public final class StrokeStyle {
    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public int count;
    public boolean dashed;
    @ColorInt
    public int[] palette;
    public int strokeWidth;
    public boolean filled;
    public int opacity;
    public int cornerRadius;
}
