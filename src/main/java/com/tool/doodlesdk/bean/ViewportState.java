package com.tool.doodlesdk.bean;

import unnamed.Persist;

/**
 * Zoom and pan of a board, plus the surface size it was recorded at.
 */
public class ViewportState {
    @Persist
    public float scale;
    @Persist
    public float lastScale;
    @Persist
    public float offsetX;
    @Persist
    public float offsetY;
    @Persist
    public int surfaceWidth;
    @Persist
    public int surfaceHeight;

    public ViewportState() {
    }

    public ViewportState(float scale, float lastScale, float offsetX, float offsetY) {
        this.scale = scale;
        this.lastScale = lastScale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Returns this, so it can be chained right after the constructor.
     */
    public ViewportState setSurfaceSize(int surfaceWidth, int surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        return this;
    }

    @Override
    public String toString() {
        return "ViewportState{" +
                "scale=" + scale +
                ", lastScale=" + lastScale +
                ", offsetX=" + offsetX +
                ", offsetY=" + offsetY +
                ", surface=" + surfaceWidth + "x" + surfaceHeight +
                '}';
    }
}
