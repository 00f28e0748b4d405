/*
 * A single position with an optional width, kept mainly as a sample in a stroke's point lists. It
 * orders points by shape sequence and draws nothing itself.
 */
package com.tool.doodlesdk.board.shapes;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import unnamed.ShapeFormatter;
import unnamed.SequenceIds;

public class Point extends BaseShape implements Comparable {
    /**
     * Extra per-sample value; it is copied only by the set methods.
     */
    public float width;

    public Point() {
        // Constructors without an explicit sequence take one from SequenceIds.next().
        super(SequenceIds.next(), 0, 0);
    }

    public Point(float startX, float startY, float width) {
        super(SequenceIds.next(), startX, startY);
        this.width = width;
    }

    public Point(float startX, float startY) {
        super(SequenceIds.next(), startX, startY);
    }

    public Point(long shapeSequence, float startX, float startY) {
        super(shapeSequence, startX, startY);
    }

    public Point(@NonNull long shapeSequence, float startX, float startY, int paintColor, int paintSize) {
        super(shapeSequence, startX, startY, paintColor, paintSize);
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // A null argument counts as equal rather than throwing.
        if (o == null) return 0;
        Point point = (Point) o;
        // Orders by sequence only, so coordinates do not affect sorting.
        if (getShapeSequence() > point.getShapeSequence()) {
            return 1;
        } else if (getShapeSequence() < point.getShapeSequence()) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality needs the same sequence and the same coordinates; width is ignored.
        return o instanceof Point && shapeSequence == ((Point) o).getShapeSequence() && startX == ((Point) o).startX && startY == ((Point) o).startY;
    }

    @Override
    public void onActionMove(float currentXPosition, float currentYPosition, long pointSequence) {
        // Moving a point just moves it to the new position; the sequence argument is unused.
        startX = currentXPosition;
        startY = currentYPosition;
    }

    @Override
    public void onDrawWithOffset(Canvas canvas, float xOffset, float yOffset, float scale) {
        // do nothing
    }

    /**
     * Changes position and width but keeps the sequence.
     */
    public void set(float startX, float startY, float width) {
        this.startX = startX;
        this.startY = startY;
        this.width = width;
    }

    public void set(Point point) {
        this.startX = point.startX;
        this.startY = point.startY;
        this.width = point.width;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Point{");
        builder.append("startX=").append(startX);
        builder.append(", startY=").append(startY);
        builder.append(", shapeSequence=");
        return ShapeFormatter.format(builder, shapeSequence, '}');
    }
}
