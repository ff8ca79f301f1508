/*
 * Gson fills the fields by reflection after the no-argument constructor runs, so clocks stays an
 * empty list when the JSON has no clocks key. The parcel order is id, name, then the clock list.
 * writeToParcel and the Parcel constructor must change together, and SubCategory reuses both.
 */
package com.cyvatra.wallpaper.clockwallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A catalogue category (name and its clocks), read from JSON by Gson and passed to the category
 * screen as a Parcelable under "Category".
 */
public class Category implements Parcelable {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("clocks")
    private ArrayList<Clock> clocks = new ArrayList<>();

    public Category() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, not a copy, so changes show in this category.
     */
    public ArrayList<Clock> getClocks() {
        return clocks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.clocks);
    }

    public Category(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // Each clock is rebuilt through Clock.CREATOR, matching writeTypedList on the writing
        // side.
        this.clocks = in.createTypedArrayList(Clock.CREATOR);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
