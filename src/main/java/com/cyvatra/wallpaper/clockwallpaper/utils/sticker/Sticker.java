/*
 * Holds one Matrix per sticker, which StickerView changes in place through getMatrix. Every
 * geometric query maps the local box through that matrix afresh, so each result reflects the
 * latest move or scale.
 */
package com.cyvatra.wallpaper.clockwallpaper.utils.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Something StickerView draws and lets the user move and scale. The matrix maps the sticker's own
 * box (0, 0, getWidth(), getHeight()) into StickerView coordinates.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * The sticker's corners in view coordinates: top-left, top-right, bottom-left, bottom-right,
     * each as x then y.
     */
    public float[] getMappedPoints() {
        // Example: a 100 by 50 sticker scaled by 2 and moved by (10, 20) maps to (10, 20), (210,
        // 20), (10, 120) and (210, 120).
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        // mapRect gives the axis-aligned box around the mapped corners, so contains and the
        // current sizes are measured on that box, which is larger than the sticker once the matrix
        // rotates.
        matrix.mapRect(bound);
        return bound;
    }

    public boolean contains(float x, float y) {
        return getMappedBound().contains(x, y);
    }

    /**
     * Width on screen after scaling.
     */
    public float getCurrentWidth() {
        // Example: a 100-wide sticker at scale 2 gives 200.
        return getMappedBound().width();
    }

    /**
     * Height on screen after scaling.
     */
    public float getCurrentHeight() {
        return getMappedBound().height();
    }
}
