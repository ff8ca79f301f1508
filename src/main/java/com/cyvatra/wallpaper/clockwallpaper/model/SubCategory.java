package com.cyvatra.wallpaper.clockwallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A subcategory of a category: one tab of the category screen with its clocks, read from JSON by
 * Gson and passed to its tab as a Parcelable under "SubCategory".
 */
public class SubCategory implements Parcelable {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("clocks")
    private ArrayList<Clock> clocks = new ArrayList<>();

    public SubCategory() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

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

    public SubCategory(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.clocks = in.createTypedArrayList(Clock.CREATOR);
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
