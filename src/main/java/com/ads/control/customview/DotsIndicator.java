/*
 * Builds a fixed three-dot horizontal indicator in code. Each dot is a plain View with its own
 * oval GradientDrawable, so recolouring one dot leaves the others alone. setDotSelection recolours
 * every dot each time, and the static onDotClick selects the dot at the given position.
 */
package com.ads.control.customview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ads.control.utils.Utils;

/**
 * A row of round dots, one per guide page, with one dot marked as selected. Tapping a dot selects
 * it.
 */
public class DotsIndicator extends LinearLayout {
    private static final int DOT_COUNT = 3;
    private static final int DOT_SIZE_DP = 8;
    private static final int DOT_MARGIN_DP = 4;
    private static final int COLOR_SELECTED = 0xFF3F91FF;
    private static final int COLOR_UNSELECTED = 0xFFD0D0D0;

    public DotsIndicator(Context context) {
        this(context, null);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Converted to pixels: at density 2.0, 8 dp gives 16 px and 4 dp gives 8 px, so each dot
        // takes 32 px of width once both side margins are counted.
        int size = Utils.convertDpToPx(context, DOT_SIZE_DP);
        int margin = Utils.convertDpToPx(context, DOT_MARGIN_DP);
        for (int i = 0; i < DOT_COUNT; i++) {
            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            dot.setOnClickListener(new DotClickListener(this, i, 0));
            addView(dot, params);
        }
        // Gives every dot a colour from the start, with the first dot selected.
        setDotSelection(0);
    }

    /**
     * A position outside 0 to 2 leaves every dot grey. The cast relies on the first three children
     * being the dots built in the constructor, with their GradientDrawable backgrounds in place.
     */
    public void setDotSelection(int position) {
        for (int i = 0; i < DOT_COUNT; i++) {
            GradientDrawable shape = (GradientDrawable) getChildAt(i).getBackground();
            shape.setColor(i == position ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
    }

    /**
     * Called by DotClickListener (type 0) when the dot at position is tapped.
     */
    public static void onDotClick(DotsIndicator dotsIndicator, int position, View view) {
        dotsIndicator.setDotSelection(position);
    }
}
