/*
 * Stores a board's zoom, pan offsets and the surface size they were taken against. The four-value
 * constructor leaves surfaceWidth and surfaceHeight at 0; setSurfaceSize fills them and returns
 * the same instance, so the call can be chained onto construction.
 */
package com.tool.doodlesdk.bean;

import com.google.gson.annotations.Expose;

public class ViewportState {
    @Expose
    public float scale;
    @Expose
    public float lastScale;
    @Expose
    public float offsetX;
    @Expose
    public float offsetY;
    @Expose
    public int surfaceWidth;
    @Expose
    public int surfaceHeight;

    public ViewportState() {
    }

    public ViewportState(float scale, float lastScale, float offsetX, float offsetY) {
        this.scale = scale;
        this.lastScale = lastScale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public ViewportState setSurfaceSize(int surfaceWidth, int surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        return this;
    }

    @Override
    public String toString() {
        // Prints the surface size as width x height, for example 1080x1920.
        return "ViewportState{" +
                "scale=" + scale +
                ", lastScale=" + lastScale +
                ", offsetX=" + offsetX +
                ", offsetY=" + offsetY +
                ", surface=" + surfaceWidth + "x" + surfaceHeight +
                '}';
    }
}
