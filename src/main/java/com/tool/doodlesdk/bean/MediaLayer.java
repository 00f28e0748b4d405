/*
 * Places one image asset on the board as a rotated rectangle, given by a center, a size and a
 * rotation in world coordinates, plus a saved base placement and a list of annotation sequence
 * numbers. The decoded bitmap and its path are transient, so Gson skips them, and they have to be
 * bound again with bindRuntimeAsset after loading.
 */
package com.tool.doodlesdk.bean;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;

public class MediaLayer {
    public static final String TYPE_IMAGE = "image";

    @Expose
    public String id;
    @Expose
    public String assetId;
    @Expose
    public String type = TYPE_IMAGE;
    @Expose
    public float centerX;
    @Expose
    public float centerY;
    @Expose
    public float width;
    @Expose
    public float height;
    @Expose
    public float rotation;
    @Expose
    public boolean locked = false;
    @Expose
    public float annotationBaseCenterX;
    @Expose
    public float annotationBaseCenterY;
    @Expose
    public float annotationBaseWidth;
    @Expose
    public float annotationBaseHeight;
    @Expose
    public float annotationBaseRotation;
    @Expose
    public List<Long> annotationSequences = new ArrayList<>();

    private transient Bitmap runtimeBitmap;
    private transient String runtimePath;

    public MediaLayer() {
    }

    /**
     * Copies the starting placement into the annotationBase fields, so the base and the current
     * placement begin equal.
     */
    public MediaLayer(String id, String assetId, float centerX, float centerY, float width, float height, float rotation) {
        this.id = id;
        this.assetId = assetId;
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.locked = false;
        this.annotationBaseCenterX = centerX;
        this.annotationBaseCenterY = centerY;
        this.annotationBaseWidth = width;
        this.annotationBaseHeight = height;
        this.annotationBaseRotation = rotation;
    }

    public void bindRuntimeAsset(String runtimePath, Bitmap bitmap) {
        this.runtimePath = runtimePath;
        this.runtimeBitmap = bitmap;
    }

    /**
     * Recycles the bound bitmap unless it is already recycled, so a bitmap taken earlier from
     * getRuntimeBitmap must not be drawn after this call.
     */
    public void clearRuntimeAsset() {
        if (runtimeBitmap != null && !runtimeBitmap.isRecycled()) {
            runtimeBitmap.recycle();
        }
        runtimeBitmap = null;
        runtimePath = null;
    }

    /**
     * Undoes the layer's rotation by turning the query point by -rotation about the center, then
     * tests it against the unrotated bounds. Example: center (0,0), width 10, height 2, rotation
     * 90; the point (0,4) maps to (4,0), which lies inside, so the result is true.
     */
    public boolean contains(float worldX, float worldY) {
        Matrix matrix = new Matrix();
        matrix.setRotate(-rotation, centerX, centerY);
        float[] point = new float[]{worldX, worldY};
        matrix.mapPoints(point);
        return getBounds().contains(point[0], point[1]);
    }

    public RectF getBounds() {
        return new RectF(
                centerX - width / 2f,
                centerY - height / 2f,
                centerX + width / 2f,
                centerY + height / 2f
        );
    }

    public Bitmap getRuntimeBitmap() {
        return runtimeBitmap;
    }

    public String getRuntimePath() {
        return runtimePath;
    }
}
