/*
 * Adds nothing to Category except its own type and CREATOR. Reading through SubCategory.CREATOR
 * yields a SubCategory with the same id, name and clock layout that the inherited writeToParcel
 * writes.
 */
package com.cyvatra.wallpaper.clockwallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subcategory of a category: one tab of the category screen with its clocks (the same fields as
 * a category), read from JSON by Gson and passed to its tab as a Parcelable under "SubCategory".
 */
public class SubCategory extends Category {

    public SubCategory() {
    }

    public SubCategory(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<SubCategory> CREATOR = new Parcelable.Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel source) {
            return new SubCategory(source);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };
}
