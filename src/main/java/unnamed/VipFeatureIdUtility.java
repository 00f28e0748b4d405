/*
 * Maps a feature code to its remote config id and to its constant name through two chains of
 * equality checks that must stay in step. A code gives the snake-case id in getConfigId and the
 * upper-case name in getName. A code outside 1 to 7 reaches the final throw in either method.
 */
package unnamed;

/**
 * The R8-unboxed VipFeatureId enum: feature codes 1 to 7 (see EnumUnboxingUtility) with their
 * remote config ids and names.
 */
public final class VipFeatureIdUtility {
    /**
     * Valid codes are 1 to 7. Any other value reaches `throw null`, which throws a
     * NullPointerException. getName must use the same codes.
     */
    public static String getConfigId(int feature) {
        // Codes are tested in ascending order, and 7 matches only as the fall-through after 1 to 6
        // fail. For example, 4 returns "auto_hide_toolbar" at the fourth test, while 0 or 8 fail
        // every test and reach the throw.
        if (feature == 1) {
            return "multi_page";
        }
        if (feature == 2) {
            return "save_without_background";
        }
        if (feature == 3) {
            return "show_control_panel";
        }
        if (feature == 4) {
            return "auto_hide_toolbar";
        }
        if (feature == 5) {
            return "multi_color_brush";
        }
        if (feature == 6) {
            return "overlay_mode";
        }
        if (feature != 7) {
            throw null;
        }
        return "import_image";
    }

    /**
     * Uppercase counterpart of getConfigId. Both must map the same codes.
     */
    public static String getName(int feature) {
        // The order is the same as in getConfigId, so each name is the upper-case id: 6 gives
        // "OVERLAY_MODE" here and "overlay_mode" there.
        if (feature == 1) {
            return "MULTI_PAGE";
        }
        if (feature == 2) {
            return "SAVE_WITHOUT_BACKGROUND";
        }
        if (feature == 3) {
            return "SHOW_CONTROL_PANEL";
        }
        if (feature == 4) {
            return "AUTO_HIDE_TOOLBAR";
        }
        if (feature == 5) {
            return "MULTI_COLOR_BRUSH";
        }
        if (feature == 6) {
            return "OVERLAY_MODE";
        }
        if (feature != 7) {
            throw null;
        }
        return "IMPORT_IMAGE";
    }
}
