/*
 * Thin static wrappers, each forwarding one platform setter: a locus id on a shortcut builder,
 * system gesture insets on a window insets builder, and overlapping rendering switched on for a
 * render node.
 */
package unnamed;

import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.graphics.Insets;
import android.graphics.RenderNode;
import android.view.WindowInsets;

public final class ApiHelper
{
    public static void applyLocusId(ShortcutInfo.Builder builder, LocusId locusId)
    {
        builder.setLocusId(locusId);
    }

    public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets systemGestureInsets)
    {
        builder.setSystemGestureInsets(systemGestureInsets);
    }

    public static void enableOverlappingRendering(RenderNode node)
    {
        node.setHasOverlappingRendering(true);
    }
}
