/*
 * getDimension returns the resource's value in pixels, scaled for the display of the board's
 * context.
 */
package unnamed;

/** Resources of the board's context. */
public final class ResUtils {
    private ResUtils() {
    }

    public static float getDimension(int id) {
        return BoardController.getInstance().getContext().getResources().getDimension(id);
    }
}
