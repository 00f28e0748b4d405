/*
 * Static wrappers that forward to RenderNode.setClipToOutline and
 * WindowInsets.Builder.setDisplayCutout, passing each argument through unchanged.
 */
package unnamed;

import android.graphics.RenderNode;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public final class ViewOutlineHelper {
    public static void setClipToOutline(RenderNode renderNode, boolean z) {
        renderNode.setClipToOutline(z);
    }

    public static void setDisplayCutout(WindowInsets.Builder builder, DisplayCutout displayCutout) {
        builder.setDisplayCutout(displayCutout);
    }
}
