/*
 * Example: a ratio of 5000 maps to 960 horizontally and 540 vertically, and 10000 gives the full
 * 1920 by 1080.
 */
package unnamed;

/** Back from the shapes' ratio space (10000 spans 1920 horizontally, 1080 vertically) to pixels. */
public final class RatioConverter {
    public static float reconvertX(float value) {
        return value * 1920f / 10000f;
    }

    public static float reconvertY(float value) {
        return value * 1080f / 10000f;
    }
}
