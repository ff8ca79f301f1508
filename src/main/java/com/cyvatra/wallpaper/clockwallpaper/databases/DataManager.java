/*
 * Stores clocks in two local SQLite tables, favorite_clock and download_clock, which have the same
 * layout. Each row flattens a Clock and its FaceClock into one record. The insert methods write
 * the columns by name, but the two list readers rebuild objects from column positions, so the
 * table schema must match that order. checkFavorite and deleteFavorite look rows up by the clock
 * id only.
 */
package com.cyvatra.wallpaper.clockwallpaper.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvatra.wallpaper.clockwallpaper.model.Clock;
import com.cyvatra.wallpaper.clockwallpaper.model.FaceClock;

import java.util.ArrayList;

import database.DatabaseHelper;

public class DataManager extends DatabaseHelper {
    public DataManager(Context context) {
        super(context);
    }

    /**
     * Counts the favorite rows for this clock id. The count starts at -1, so a cursor with no row
     * also returns false.
     */
    public boolean checkFavorite(Clock clock) {
        SQLiteDatabase database = getReadableDatabase();
        String sql = "SELECT count(*) from favorite_clock where id_clock = " + clock.getId();
        Cursor cursor = database.rawQuery(sql, new String[]{});
        int count = -1;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        try {
            cursor.close();
        } catch (Exception e) {
        }
        return count > 0;
    }

    /**
     * The id is bound as a parameter, so every favorite row with this clock id is removed,
     * including duplicates.
     */
    public void deleteFavorite(Clock clock) {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("delete from favorite_clock where id_clock = ?", new String[]{String.valueOf(clock.getId())});
    }

    /**
     * Rebuilds clocks from every download_clock row. Column 0 is skipped, and columns 1 to 8 are
     * read by position as clock id, link, thumb, face id and the face, hour, minute and second
     * links. Reordering the table columns would silently swap fields.
     */
    public ArrayList<Clock> getDownloadClock(){
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from download_clock", new String[]{});
        ArrayList<Clock> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // Any exception while reading a row drops only that row. The loop then continues
                // with the next row.
                try {
                    Clock clock = new Clock();
                    clock.setId(cursor.getInt(1));
                    clock.setLinkUrl(cursor.getString(2));
                    clock.setLinkThumb(cursor.getString(3));

                    FaceClock faceClock = new FaceClock();
                    faceClock.setId(cursor.getInt(4));
                    faceClock.setLinkFaceUrl(cursor.getString(5));
                    faceClock.setLinkHourUrl(cursor.getString(6));
                    faceClock.setLinkMinuteUrl(cursor.getString(7));
                    faceClock.setLinkSecondUrl(cursor.getString(8));

                    clock.setFaceClock(faceClock);

                    list.add(clock);
                } catch (Exception e) {
                }
            } while (cursor.moveToNext());
        }

        try {
            cursor.close();
        } catch (Exception e) {

        }

        // The database handle is closed after the cursor is released, once all rows have been
        // copied into the list.
        try {
            database.close();
        } catch (Exception e) {

        }

        return list;

    }

    /**
     * Reads favorite_clock by the same column positions as getDownloadClock. The tables must keep
     * the same layout for this to work.
     */
    public ArrayList<Clock> getFavoriteClock(){
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from favorite_clock", new String[]{});
        ArrayList<Clock> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // A row that throws while being read is skipped. The rows that were read correctly
                // are still returned.
                try {
                    Clock clock = new Clock();
                    clock.setId(cursor.getInt(1));
                    clock.setLinkUrl(cursor.getString(2));
                    clock.setLinkThumb(cursor.getString(3));

                    FaceClock faceClock = new FaceClock();
                    faceClock.setId(cursor.getInt(4));
                    faceClock.setLinkFaceUrl(cursor.getString(5));
                    faceClock.setLinkHourUrl(cursor.getString(6));
                    faceClock.setLinkMinuteUrl(cursor.getString(7));
                    faceClock.setLinkSecondUrl(cursor.getString(8));

                    clock.setFaceClock(faceClock);

                    list.add(clock);
                } catch (Exception e) {
                }
            } while (cursor.moveToNext());
        }

        try {
            cursor.close();
        } catch (Exception e) {

        }

        try {
            database.close();
        } catch (Exception e) {

        }

        return list;

    }

    /**
     * Flattens the clock and its face into one download_clock row. getFaceClock() must not be
     * null, or this method fails before anything is written.
     */
    public void insertDownload(Clock clock) {
        ContentValues values = new ContentValues();
        values.put("id_clock", clock.getId());
        values.put("linkUrl", clock.getLinkUrl());
        values.put("linkThumb", clock.getLinkThumb());
        values.put("id_face", clock.getFaceClock().getId());
        values.put("linkFace", clock.getFaceClock().getLinkFaceUrl());
        values.put("linkHour", clock.getFaceClock().getLinkHourUrl());
        values.put("linkMinute", clock.getFaceClock().getLinkMinuteUrl());
        values.put("linkSecond", clock.getFaceClock().getLinkSecondUrl());

        SQLiteDatabase database = this.getWritableDatabase();
        // "id" is the nullColumnHack column, which is used only if the values are empty. Here
        // eight keys are always put. No duplicate check is made, so calling this twice stores two
        // rows.
        database.insert("download_clock", "id", values);
    }

    /**
     * Writes the same eight columns as insertDownload, but into favorite_clock. The caller checks
     * checkFavorite first, so it does not add duplicates.
     */
    public void insertFavorite(Clock clock) {
        ContentValues values = new ContentValues();
        values.put("id_clock", clock.getId());
        values.put("linkUrl", clock.getLinkUrl());
        values.put("linkThumb", clock.getLinkThumb());
        values.put("id_face", clock.getFaceClock().getId());
        values.put("linkFace", clock.getFaceClock().getLinkFaceUrl());
        values.put("linkHour", clock.getFaceClock().getLinkHourUrl());
        values.put("linkMinute", clock.getFaceClock().getLinkMinuteUrl());
        values.put("linkSecond", clock.getFaceClock().getLinkSecondUrl());

        SQLiteDatabase database = this.getWritableDatabase();
        database.insert("favorite_clock", "id", values);
    }
}
