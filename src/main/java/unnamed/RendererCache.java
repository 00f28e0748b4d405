/*
 * EnumMap keyed by crop mode; only CONTENT is registered, so a lookup for any other mode gives
 * null.
 */
package unnamed;

import android.graphics.Rect;

import java.util.EnumMap;
import java.util.Map;

/** The crop strategies BoardBitmapRenderer can use, by crop mode. */
public final class RendererCache {
    public final Map<BitmapRequest.CropMode, CropStrategy> strategies = new EnumMap<>(BitmapRequest.CropMode.class);

    public RendererCache() {
        // The drawn content plus the request's padding on every side; nothing drawn gives an empty plan.
        strategies.put(BitmapRequest.CropMode.CONTENT, (content, request, viewport) -> {
            if (content.isEmpty()) return RenderPlan.empty();
            Rect bounds = new Rect(content);
            // A negative inset grows the rect: content (100,100,300,200) with padding 20 becomes
            // (80,80,320,220), which is used as both bounds and contentBounds.
            bounds.inset(-request.padding, -request.padding);
            return new RenderPlan(bounds, bounds);
        });
    }
}
