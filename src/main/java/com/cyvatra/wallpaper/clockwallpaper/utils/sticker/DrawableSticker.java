/*
 * Sizes the sticker from the drawable's intrinsic size and draws it through the sticker's matrix,
 * between a canvas save and a restore.
 */
package com.cyvatra.wallpaper.clockwallpaper.utils.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker showing a Drawable at its intrinsic size, moved and scaled by the sticker's matrix.
 * Replacing the drawable keeps the position and scale.
 */
public class DrawableSticker extends Sticker {
    private Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep this matrix from carrying into whatever StickerView draws next.
        canvas.save();
        canvas.concat(getMatrix());
        // Bounds are reset on every draw because the drawable may have been swapped since the last
        // one. The box stays at intrinsic size in the sticker's own coordinates, and the matrix
        // does the moving and scaling.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
