// Stand-in for tbuonomo's DotsIndicator (dotsindicator is not served here): a row of round dots, one per
// page of the pager it is attached to (see attacher.PagerAttacher); the dot of the current page is
// selected (drawn in the full colour, others faded). A click on a dot turns the pager to that page
// (through the ads library's DotClickListener) while dotsClickable is true.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ads.control.customview.DotClickListener;

public class DotsIndicator extends LinearLayout {
    /** The pages the dots stand for. */
    public interface Pager {
        int getCount();

        void setCurrentItem(int item);
    }

    private static final int DOT_COLOR = Color.DKGRAY;

    /**
     * Fixed to true here; the library's dotsClickable can be set false.
     */
    private final boolean dotsClickable = true;
    private Pager pager;

    public DotsIndicator(Context context) {
        this(context, null);
    }

    /**
     * Layout attributes such as dot colour, size and spacing are ignored here; the dots are always
     * 8dp dark grey.
     */
    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public boolean getDotsClickable() {
        return dotsClickable;
    }

    public Pager getPager() {
        return pager;
    }

    /** Shows one dot per page of the pager; clickType is the DotClickListener type of the dots' clicks. */
    public void setPager(Pager pager, int clickType) {
        this.pager = pager;
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(8 * density);
        int margin = Math.round(4 * density);
        for (int i = 0; i < pager.getCount(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(DOT_COLOR);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
            dot.setOnClickListener(new DotClickListener(this, i, clickType));
        }
    }

    /** Marks the dot of the given page as the selected one. */
    public void setSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            dot.setSelected(i == position);
            // Selection only fades the other dots here; the library's DotsIndicator also widens
            // the selected dot.
            dot.setAlpha(i == position ? 1f : 0.4f);
        }
    }
}
