/*
 * Keeps an ordered list of stickers and draws them after the children in dispatchDraw. Every edit
 * is posted to the sticker's own matrix as a translation or a scale. A gesture picks its sticker
 * at ACTION_DOWN and keeps it in handlingSticker until the gesture ends. Each placement and move
 * goes through constrain before the view is invalidated. Stickers added before the first layout
 * wait in unplaced until onSizeChanged centres them.
 */
package com.cyvatra.wallpaper.clockwallpaper.utils.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Draws its stickers over its children. While unlocked, one finger drags the touched sticker and
 * two fingers scale it around their midpoint; while constrained, a sticker is kept inside the
 * view. A new sticker is placed in the middle of the view.
 */
public class StickerView extends FrameLayout {
    /**
     * Drawing order: the last sticker added is drawn on top, and findSticker scans from the end so
     * that the same sticker wins a touch.
     */
    private final ArrayList<Sticker> stickers = new ArrayList<>();
    /**
     * Stickers added while the width was still 0. They stay in stickers as well, so they are
     * drawn, just not yet centred.
     */
    private final ArrayList<Sticker> unplaced = new ArrayList<>();
    /**
     * When true, touches go to FrameLayout's own handling and no sticker moves.
     */
    private boolean locked;
    private boolean constrained;
    /**
     * The sticker the current gesture moves; null means ACTION_MOVE changes nothing.
     */
    private Sticker handlingSticker;
    /**
     * Pointer position at the previous event; each move translates by the difference from it.
     */
    private float lastX, lastY;
    /**
     * Finger spacing at the previous two-finger event; the ratio of new to old spacing is the
     * scale step.
     */
    private float lastDistance;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // Dropped so that a gesture already under way stops moving its sticker; after unlocking, a
        // fresh ACTION_DOWN has to pick again.
        handlingSticker = null;
    }

    public void setConstrained(boolean constrained) {
        // Takes effect at the next constrain call; stickers already outside the view stay there
        // until they are moved or placed.
        this.constrained = constrained;
    }

    /**
     * Adds the sticker centred in the view; before the view has a size, placing waits for it.
     */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        // A width of 0 means the view has no size yet; centring then would give, for a 200 px wide
        // sticker, an x of -100.
        if (getWidth() > 0) {
            placeInCenter(sticker);
        } else {
            unplaced.add(sticker);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onSizeChanged runs on every resize, but unplaced is cleared below, so only stickers that
        // were waiting get centred, and only once.
        for (Sticker sticker : unplaced) {
            placeInCenter(sticker);
        }
        unplaced.clear();
    }

    private void placeInCenter(Sticker sticker) {
        // setTranslate replaces the whole matrix, so any earlier scale is lost. Example: a
        // 1080x1920 view and a 200x100 sticker give a translation of (440, 910).
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        constrain(sticker);
        invalidate();
    }

    /**
     * The sticker's corners in view coordinates: top-left, top-right, bottom-left, bottom-right,
     * each as x then y.
     */
    public float[] getStickerPoints(Sticker sticker) {
        return sticker.getMappedPoints();
    }

    public void setStickerCenterHorizontal(Sticker sticker) {
        RectF bound = sticker.getMappedBound();
        // Shifts only x, by the gap between the view's centre and the sticker's mapped centre; a
        // 1080 px wide view and a bound centred at 300 give +240. Scale is kept and constrain is
        // not applied.
        sticker.getMatrix().postTranslate(getWidth() / 2f - bound.centerX(), 0);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the stickers always sit above them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handlingSticker = findSticker(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                // Returning false for a touch that misses every sticker means no later events of
                // that gesture reach this view.
                return handlingSticker != null;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The spacing is recorded when the second finger lands, so the first two-finger
                // move scales against it and not against a stale value.
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker == null) {
                    break;
                }
                if (event.getPointerCount() >= 2) {
                    float newDistance = distance(event);
                    // Skips the scale while the previous spacing is 10 px or less, which includes
                    // the 0 that distance gives for one pointer and so avoids dividing by zero. A
                    // spacing going from 200 to 220 scales by 1.1 about the midpoint.
                    if (lastDistance > 10f) {
                        float scale = newDistance / lastDistance;
                        float midX = (event.getX(0) + event.getX(1)) / 2f;
                        float midY = (event.getY(0) + event.getY(1)) / 2f;
                        handlingSticker.getMatrix().postScale(scale, scale, midX, midY);
                    }
                    lastDistance = newDistance;
                } else {
                    // getX() without an index reads pointer 0, so a one-finger drag follows the
                    // first pointer.
                    handlingSticker.getMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                // Updated after pinches too, so a drag that follows a pinch starts from where the
                // finger is now.
                lastX = event.getX();
                lastY = event.getY();
                constrain(handlingSticker);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down goes on dragging from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                // Without this, the next one-finger move would jump by the distance between the
                // two fingers.
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handlingSticker = null;
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming here, even when a step moved
        // nothing.
        return true;
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(MotionEvent event) {
        // A single pointer yields 0, which the lastDistance check in onTouchEvent treats as too
        // small to scale from.
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * When constrained, shrinks a sticker larger than the view to fit and moves it back inside.
     */
    private void constrain(Sticker sticker) {
        // Without a size, the fit ratio below would be 0 and would shrink the sticker to nothing.
        if (!constrained || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF bound = sticker.getMappedBound();
        if (bound.width() > getWidth() || bound.height() > getHeight()) {
            // Uses the smaller ratio so that both sides fit. A 1200x600 bound in a 1000x800 view
            // gives min(0.833, 1.333) = 0.833, which makes it about 1000x500.
            float scale = Math.min(getWidth() / bound.width(), getHeight() / bound.height());
            sticker.getMatrix().postScale(scale, scale, bound.centerX(), bound.centerY());
            // The bound is read again because scaling about the centre moved all four edges.
            bound = sticker.getMappedBound();
        }
        float dx = 0, dy = 0;
        // After the fit, the bound is no wider than the view, so at most one side can stick out
        // and a single shift brings it back.
        if (bound.left < 0) {
            dx = -bound.left;
        } else if (bound.right > getWidth()) {
            dx = getWidth() - bound.right;
        }
        if (bound.top < 0) {
            dy = -bound.top;
        } else if (bound.bottom > getHeight()) {
            dy = getHeight() - bound.bottom;
        }
        sticker.getMatrix().postTranslate(dx, dy);
    }
}
