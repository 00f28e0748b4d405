/*
 * Path variant that passes all nine constructor arguments, including an int scale, straight to the
 * matching Path constructor.
 */
package com.tool.doodlesdk.board.shapes;

import androidx.annotation.NonNull;

public class NoSharpPath extends Path {

    public NoSharpPath(@NonNull long seq, float startX, float xOffset, float startY, float yOffset, int scale, int color, @NonNull float width, int pointId) {
        super(seq, startX, xOffset, startY, yOffset, scale, color, width, pointId);
    }
}
