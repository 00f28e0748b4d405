/*
 * Receives raw MotionEvents; the method returns nothing, so an implementer cannot mark an event as
 * consumed.
 */
package unnamed;

import android.view.MotionEvent;

/** Sees every touch on the board view before the board handles it. */
public interface TouchCallback {
    void onTouchEvent(MotionEvent event);
}
