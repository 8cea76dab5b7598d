/*
 * Declares the name, version and schema of the calendar SQLite database and the table and column
 * names that AppDB uses to build every query. SQLiteOpenHelper calls onCreate when the database
 * file does not yet exist, and that creates both tables.
 */
package com.belvivex.getup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "calendar.db";
    /**
     * When this number rises, SQLiteOpenHelper calls onUpgrade with the old and new values; as
     * written onUpgrade changes nothing.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String Calendar_Week_Table_Name = "week";
    public static final String Calendar_SpecialEvent_Table_Name = "special_event";

    /**
     * The column order in DATABASE_WEEK_CREATE, not the order of these constants, sets the
     * positions read by AppDB.cursorToWeek: start_date is column 1 though num_of_week is declared
     * first.
     */
    public static final String cWeek_Id = "_id";
    public static final String cWeek_NumOfWeek = "num_of_week";
    public static final String cWeek_Day = "day";
    public static final String cWeek_StartDate = "start_date";
    public static final String cWeek_StartHour = "start_hour";
    public static final String cWeek_EndHour = "end_hour";
    public static final String cWeek_IsSleeping = "is_sleeping";
    public static final String cWeek_AtMom = "at_mom";


    /**
     * The event date is stored in a column named _id, making the date string the special_event
     * primary key; AppDB's replace() relies on that to keep one row per date.
     */
    public static final String cSpecialEvent_Date = "_id";
    public static final String cSpecialEvent_StartHour = "start_hour";
    public static final String cSpecialEvent_EndHour = "end_hour";
    public static final String cSpecialEvent_IsSleeping = "is_sleeping";
    public static final String cSpecialEvent_AtMom = "at_mom";


    // Database creation sql statement
    private static final String DATABASE_WEEK_CREATE = "CREATE TABLE IF NOT EXISTS " + Calendar_Week_Table_Name + " ("
            + cWeek_Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + cWeek_StartDate + " TEXT DEFAULT NULL, "
            + cWeek_NumOfWeek + " INTEGER DEFAULT NULL, "
            + cWeek_Day + " TEXT DEFAULT NULL, "
            + cWeek_StartHour + " TEXT DEFAULT NULL, "
            + cWeek_EndHour + " TEXT DEFAULT NULL, "
            + cWeek_IsSleeping + " INTEGER DEFAULT NULL, "
            + cWeek_AtMom + " INTEGER DEFAULT NULL )";


    /**
     * This column order fixes the positions read by AppDB.cursorToHoliday and
     * summerSpecialEventsDates.
     */
    private static final String DATABASE_SPECIAL_EVENT_CREATE = "CREATE TABLE IF NOT EXISTS " + Calendar_SpecialEvent_Table_Name + " ( "
            + cSpecialEvent_Date + " TEXT PRIMARY KEY, "
            + cSpecialEvent_StartHour + " TEXT DEFAULT NULL, "
            + cSpecialEvent_EndHour + " TEXT DEFAULT NULL, "
            + cSpecialEvent_IsSleeping + " INTEGER DEFAULT NULL, "
            + cSpecialEvent_AtMom + " INTEGER DEFAULT NULL ) ";


    public AppDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db){
        // Both statements use IF NOT EXISTS, so running them on a database that already has the
        // tables leaves those tables untouched.
        db.execSQL(DATABASE_WEEK_CREATE);
        db.execSQL(DATABASE_SPECIAL_EVENT_CREATE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
