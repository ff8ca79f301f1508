/*
 * Button that, when inflated from a layout, reads a font name and a text size from the
 * CustomTextView attributes and applies both. The font comes from assets under fonts/, with the
 * regular font name from resources used when none is given. The size is shifted by a saved font
 * setting, and the XML size is stored so changeFont() can reapply it after that setting changes.
 */
package com.ads.control.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.ads.control.R;
import com.ads.control.utils.SharedPreferencesUtils;
import com.ads.control.utils.Utils;
import com.rey.material.widget.Button;

public class CustomButton extends Button {

    private static final String TAG = "TextView";
    /**
     * Stays -1 until a positive customFontSize is read from XML, which keeps changeFont() from
     * doing anything.
     */
    private int currentFontSize = -1;

    /**
     * Built from code, so no attributes are read and neither font nor size is changed.
     */
    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
        setCustomFontSize(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // An absent attribute yields 0, which the check below treats as no custom size.
        int customFontSize = customAttrs.getDimensionPixelSize(R.styleable.CustomTextView_customFontSize, 0);
        if (customFontSize > 0) {
            currentFontSize = customFontSize;
            setCustomFontSize(context, customFontSize);
        }
        customAttrs.recycle();
    }

    public void changeFont() {
        // Starts from the stored XML size rather than the current text size, so repeated calls do
        // not stack the adjustment.
        if (currentFontSize > 0) {
            setCustomFontSize(getContext(), currentFontSize);
        }
    }

    /**
     * Returns false and keeps the current typeface when the asset or the fallback font name cannot
     * be loaded.
     */
    public boolean setCustomFont(Context context, String asset) {
        Typeface tf;
        try {
            if (asset == null) {
                asset = context.getString(R.string.regular);
            }
            tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + asset + ".ttf");
        } catch (Exception e) {
            Log.e(TAG, "Unable to load typeface: " + e.getMessage());
            return false;
        }

        setTypeface(tf);
        return true;
    }

    public void setCustomFontSize(Context context, int size) {
        try {
            // Takes off convertDpToPx of 3 and adds convertDpToPx of 1 plus the saved
            // font_setting_size; with a setting of 2 both conversions are of 3 and cancel, so the
            // XML size is kept.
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
