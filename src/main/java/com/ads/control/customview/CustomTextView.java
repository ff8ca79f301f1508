/*
 * Text view that, when inflated from a layout, reads the CustomTextView size attribute and applies
 * it shifted by the saved font setting, storing the XML value so changeFont() can reapply it. The
 * font attribute is also read and passed on to setCustomFont(Context, String).
 */
package com.ads.control.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ads.control.R;
import com.ads.control.utils.SharedPreferencesUtils;
import com.ads.control.utils.Utils;
import com.rey.material.widget.TextView;

public class CustomTextView extends TextView {

    private static final String TAG = "TextView";
    /**
     * Stays -1 unless a positive size came from XML, and then changeFont() changes nothing.
     */
    private int currentFontSize = -1;

    /**
     * Built from code, so no attributes are read and the styled size is left as it is.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
        setCustomFontSize(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
        setCustomFontSize(context, attrs);
    }

    private void setCustomFont(Context context, AttributeSet attrs) {
        TypedArray customAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String customFont = customAttrs.getString(R.styleable.CustomTextView_customFont);
        setCustomFont(context, customFont);
        customAttrs.recycle();
    }

    private void setCustomFontSize(Context context, AttributeSet attrs) {
        TypedArray customAttrs = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        // An absent attribute gives 0, which leaves the size as styled.
        int customFontSize = customAttrs.getDimensionPixelSize(R.styleable.CustomTextView_customFontSize, 0);
        if (customFontSize > 0) {
            currentFontSize = customFontSize;
            setCustomFontSize(context, customFontSize);
        }
        customAttrs.recycle();
    }

    /**
     * Reapplies from the stored XML size, so repeated calls after a setting change never stack.
     */
    public void changeFont() {
        if (currentFontSize > 0) {
            setCustomFontSize(getContext(), currentFontSize);
        }
    }

    public boolean setCustomFont(Context context, String asset) {
        return true;
    }

    public void setCustomFontSize(Context context, int size) {
        try {
            // With font_setting_size 0 the result is size minus convertDpToPx of 3 plus
            // convertDpToPx of 1; at 2 the two conversions are both of 3 and cancel out.
            int sizeTemp = size - Utils.convertDpToPx(context, 3);
            int sizeFont = sizeTemp + Utils.convertDpToPx(context, 1 + SharedPreferencesUtils.getInt("font_setting_size"));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);
        } catch (Exception e) {
            int sizeTemp = size - Utils.convertDpToPx(context, 3);
            int sizeFont = sizeTemp + Utils.convertDpToPx(context, 4);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeFont);
        }
    }
}
