/*
 * Turns NaN or infinite floats into zero. When the result is zero and fallbackBase is nonzero, it
 * returns a FloatMath fallback value instead, the primary or secondary one as the flag chooses.
 */
package unnamed;

import android.text.TextUtils;

public final class FloatSanitizer {

    public FloatSanitizer() {
        TextUtils.isEmpty("HistoryDebug");
    }

    public static float sanitizeFloat(float f, int fallbackBase, boolean primary) {
        if (Float.isNaN(f) || Float.isInfinite(f)) {
            f = 0.0f;
        }
        if (f != 0.0f) {
            return f;
        }
        if (fallbackBase == 0) {
            return f;
        }
        if (primary) {
            return FloatMath.primaryFallback((float) fallbackBase);
        }
        return FloatMath.secondaryFallback((float) fallbackBase);
    }
}
