/*
 * Holds one clock face's id and four image URLs, filled from JSON by Gson and passed between
 * Android components as a Parcelable. Separately, static lookups map a face index onto one of
 * seven bundled drawables for each hand. The Parcel constructor must read the fields in exactly
 * the order writeToParcel writes them.
 */
package com.cyvatra.wallpaper.clockwallpaper.model;

import com.google.gson.annotations.SerializedName;
import com.cyvatra.wallpaper.clockwallpaper.R;

import android.os.Parcel;
import android.os.Parcelable;

public class FaceClock implements Parcelable {
    /**
     * Gson fills these fields from the JSON keys id, linkFace, linkHour, linkMinute and
     * linkSecond. Renaming a Java field leaves parsing unchanged, but editing an annotation
     * changes the JSON key that is expected.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("linkFace")
    private String linkFaceUrl;

    @SerializedName("linkHour")
    private String linkHourUrl;

    @SerializedName("linkMinute")
    private String linkMinuteUrl;

    @SerializedName("linkSecond")
    private String linkSecondUrl;

    /**
     * Leaves id at 0 and all four URLs null until setters or Gson fill them.
     */
    public FaceClock() {
    }

    /**
     * Cycles through seven hour-hand drawables by position modulo 7, so positions 7 and 14 reuse
     * set 0. A remainder of 6 falls through to hand_hour_6, and so does a negative remainder: -1 %
     * 7 is -1, and -1 is what SharedPreferencesUtilsClock.getInt returns for a missing key.
     */
    public static int getHour(int position) {
        switch (position % 7) {
            case 0:
                return R.drawable.hand_hour_0;

            case 1:
                return R.drawable.hand_hour_1;

            case 2:
                return R.drawable.hand_hour_2;

            case 3:
                return R.drawable.hand_hour_3;

            case 4:
                return R.drawable.hand_hour_4;

            case 5:
                return R.drawable.hand_hour_5;

            default:


        }

        return R.drawable.hand_hour_6;
    }

    /**
     * Uses the same modulo-7 mapping as getHour; for example, position 9 gives 9 % 7 = 2 and
     * returns hand_minute_2.
     */
    public static int getMinute(int position) {
        switch (position % 7) {
            case 0:
                return R.drawable.hand_minute_0;

            case 1:
                return R.drawable.hand_minute_1;

            case 2:
                return R.drawable.hand_minute_2;

            case 3:
                return R.drawable.hand_minute_3;

            case 4:
                return R.drawable.hand_minute_4;

            case 5:
                return R.drawable.hand_minute_5;

            default:

        }

        return R.drawable.hand_minute_6;
    }

    /**
     * Uses the same mapping for second hands; any remainder outside 0 to 5 returns hand_second_6.
     */
    public static int getSecond(int position) {
        switch (position % 7) {
            case 0:
                return R.drawable.hand_second_0;

            case 1:
                return R.drawable.hand_second_1;

            case 2:
                return R.drawable.hand_second_2;

            case 3:
                return R.drawable.hand_second_3;

            case 4:
                return R.drawable.hand_second_4;

            case 5:
                return R.drawable.hand_second_5;

            default:

        }

        return R.drawable.hand_second_6;
    }

    public int getId() {
        return id;
    }

    public String getLinkFaceUrl() {
        return linkFaceUrl;
    }

    public String getLinkHourUrl() {
        return linkHourUrl;
    }

    public String getLinkMinuteUrl() {
        return linkMinuteUrl;
    }

    public String getLinkSecondUrl() {
        return linkSecondUrl;
    }

    public void setId(final int _id) {
        id = _id;
    }

    public void setLinkFaceUrl(final String _linkFaceUrl) {
        linkFaceUrl = _linkFaceUrl;
    }

    public void setLinkHourUrl(final String _linkHourUrl) {
        linkHourUrl = _linkHourUrl;
    }

    public void setLinkMinuteUrl(final String _linkMinuteUrl) {
        linkMinuteUrl = _linkMinuteUrl;
    }

    public void setLinkSecondUrl(final String _linkSecondUrl) {
        linkSecondUrl = _linkSecondUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the Parcel format. The Parcel constructor reads id and then the
        // four strings in this same sequence, so reordering only one side shifts values into the
        // wrong fields.
        dest.writeInt(this.id);
        dest.writeString(this.linkFaceUrl);
        dest.writeString(this.linkHourUrl);
        dest.writeString(this.linkMinuteUrl);
        dest.writeString(this.linkSecondUrl);
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel; CREATOR calls it.
     */
    public FaceClock(Parcel in) {
        this.id = in.readInt();
        this.linkFaceUrl = in.readString();
        this.linkHourUrl = in.readString();
        this.linkMinuteUrl = in.readString();
        this.linkSecondUrl = in.readString();
    }

    /**
     * CREATOR lets Android recreate FaceClock objects and arrays from a Parcel, for example when
     * one is carried in an Intent or Bundle.
     */
    public static final Parcelable.Creator<FaceClock> CREATOR = new Parcelable.Creator<FaceClock>() {
        @Override
        public FaceClock createFromParcel(Parcel source) {
            return new FaceClock(source);
        }

        @Override
        public FaceClock[] newArray(int size) {
            return new FaceClock[size];
        }
    };
}
