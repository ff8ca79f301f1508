/*
 * Creates the clock database's two tables from one CREATE TABLE template, so that both keep the
 * same column order. SQLiteOpenHelper calls onCreate only when the database file is first created,
 * and it calls onUpgrade when the stored version is below DATABASE_VERSION; onUpgrade here does
 * nothing.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's clock database and creates its two tables, favorite_clock and download_clock,
 * which share one column layout. DataManager reads the columns by position, so their order here
 * is part of the contract: id, id_clock, linkUrl, linkThumb, id_face, linkFace, linkHour,
 * linkMinute, linkSecond.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "clock_wallpaper.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables come from the same builder, so their layouts cannot drift apart.
        db.execSQL(createTable("favorite_clock"));
        db.execSQL(createTable("download_clock"));
    }

    /**
     * The table name is joined into the SQL as it is, so only fixed names should be passed.
     */
    private static String createTable(String table) {
        return "CREATE TABLE " + table + " ("
                + "id INTEGER PRIMARY KEY, "
                + "id_clock INTEGER, "
                + "linkUrl TEXT, "
                + "linkThumb TEXT, "
                + "id_face INTEGER, "
                + "linkFace TEXT, "
                + "linkHour TEXT, "
                + "linkMinute TEXT, "
                + "linkSecond TEXT)";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
