/*
 * A plain data holder filled by three routes. Gson fills the id, links and face from JSON; the
 * screens set the placement floats; and Parcel copies everything when a clock passes between
 * screens. checkFileExist derives the local file names from the clock id and the face id.
 */
package com.cyvatra.wallpaper.clockwallpaper.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.File;

/**
 * One clock of the catalogue: a background picture, its thumbnail and a face, loaded from JSON
 * through Gson and passed between screens as a Parcelable under "Clock". x, y, width and height
 * are the place on screen chosen for the wallpaper.
 */
public class Clock implements Parcelable {
    @SerializedName("id")
    private int id;

    @SerializedName("linkUrl")
    private String linkUrl;

    @SerializedName("linkThumb")
    private String linkThumb;

    @SerializedName("faceClock")
    private FaceClock faceClock;

    private float x;
    private float y;
    private float width;
    private float height;

    public Clock() {
    }

    /**
     * True when both downloaded files of this clock are in the private "clock_wallpaper"
     * directory: background_<clock id>.png and face_<face id>.png.
     */
    public boolean checkFileExist(Context context) {
        // getDir creates the private directory if it is absent.
        File directory = context.getDir("clock_wallpaper", Context.MODE_PRIVATE);
        File background = new File(directory, "background_" + id + ".png");
        // faceClock must be set, or this throws NullPointerException. The files are keyed by
        // different ids: clock 12 with face 3 needs background_12.png and face_3.png, so clocks
        // sharing a face also share its file.
        File face = new File(directory, "face_" + faceClock.getId() + ".png");
        return background.exists() && face.exists();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkThumb() {
        return linkThumb;
    }

    public void setLinkThumb(String linkThumb) {
        this.linkThumb = linkThumb;
    }

    public FaceClock getFaceClock() {
        return faceClock;
    }

    public void setFaceClock(FaceClock faceClock) {
        this.faceClock = faceClock;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them.
        dest.writeInt(this.id);
        dest.writeString(this.linkUrl);
        dest.writeString(this.linkThumb);
        // writeParcelable records the class name, so readParcelable can rebuild the face with
        // FaceClock's class loader; a null face is written and read back as null.
        dest.writeParcelable(this.faceClock, flags);
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
    }

    public Clock(Parcel in) {
        this.id = in.readInt();
        this.linkUrl = in.readString();
        this.linkThumb = in.readString();
        this.faceClock = in.readParcelable(FaceClock.class.getClassLoader());
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.width = in.readFloat();
        this.height = in.readFloat();
    }

    public static final Parcelable.Creator<Clock> CREATOR = new Parcelable.Creator<Clock>() {
        @Override
        public Clock createFromParcel(Parcel source) {
            return new Clock(source);
        }

        @Override
        public Clock[] newArray(int size) {
            return new Clock[size];
        }
    };
}
