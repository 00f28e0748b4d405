/*
 * Thin static wrappers that set the camera distance and the Z-axis rotation on an Android
 * RenderNode.
 */
package unnamed;

import android.graphics.RenderNode;

public final class RenderNodeUtils {
  public static void applyCameraDistance(RenderNode node, float value) {
    node.setCameraDistance(value);
  }

  public static void applyRotationZ(RenderNode node, float value) {
    node.setRotationZ(value);
  }
}
