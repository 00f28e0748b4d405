/*
 * Path preset that forwards its arguments to Path with a fixed 0 in the sixth slot and true in the
 * ninth.
 */
package com.tool.doodlesdk.board.shapes;

import androidx.annotation.NonNull;

public class EraserPath extends Path {

    public EraserPath(@NonNull long shapeSequence, float startX, float xOffset, float startY, float yOffset, int paintColor, @NonNull float paintSize, int pointId) {
        super(shapeSequence, startX, xOffset, startY, yOffset, 0, paintColor, paintSize, true, pointId);
    }

}
