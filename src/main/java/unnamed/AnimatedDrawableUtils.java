/*
 * Makes an animated image drawable loop forever by setting its repeat count to the infinite
 * constant.
 */
package unnamed;

import android.graphics.drawable.AnimatedImageDrawable;

public final class AnimatedDrawableUtils {
  public static void setInfiniteRepeat(AnimatedImageDrawable drawable) {
    drawable.setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE);
  }
}
