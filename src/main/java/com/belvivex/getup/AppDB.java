/*
 * Wraps the SQLite calendar database opened through AppDBHelper and turns rows of its week and
 * special-event tables into WeekItemWeek and DateCustody objects. A caller builds it with a
 * Context, calls open() to store a writable database in the shared field, runs lookups and writes,
 * then calls close(). Week rows are matched on start date, week number and day, while a
 * special-event row is keyed by its date string, which is that table's primary key. cursorToWeek
 * and cursorToHoliday read columns by position, so they depend on the column order in
 * AppDBHelper's CREATE statements and on queries that select every column.
 */
package com.belvivex.getup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

public class AppDB {

    /**
     * Null until open() runs, so any query or write made before open() throws
     * NullPointerException.
     */
    private SQLiteDatabase database;
    private AppDBHelper dbHelper;


//  ************** constructor **************************
    public AppDB(Context context){
        this.dbHelper = new AppDBHelper(context);
    }


// ******************** open&close ************************************
    public void open() throws SQLException{
        // On first use SQLiteOpenHelper creates the database file and runs AppDBHelper.onCreate,
        // so both tables exist before any query here.
        this.database = dbHelper.getWritableDatabase();
    }

    public void close(){
        // Closes the database the helper handed out; the database field still holds that closed
        // reference until open() is called again.
        dbHelper.close();
    }


    /**
     * SQLite takes a bare column in a MAX() query from the row holding the maximum, so this
     * returns the start date of the week row with the highest _id. An aggregate without GROUP BY
     * always yields one row: on an empty table that row is all NULL and the result is null.
     */
    public String dateForStart(){
        String sqlQuery = "SELECT MAX( " + AppDBHelper.cWeek_Id + " ), " + AppDBHelper.cWeek_StartDate + " FROM " +
                AppDBHelper.Calendar_Week_Table_Name;
        Cursor cursor = this.database.rawQuery(sqlQuery, null);

        String firstStartDate = null;
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            firstStartDate = cursor.getString(1);
        }
        cursor.close();

        return firstStartDate;
    }


    /**
     * The week number is bound as text; the column's INTEGER affinity makes the comparison
     * numeric, so 3 matches a stored 3.
     */
    public boolean recordWeekExist(int sectionIndex, String weekItemDay, String firstDay){
        String sqlQuery = "SELECT * FROM " + AppDBHelper.Calendar_Week_Table_Name + " WHERE " + AppDBHelper.cWeek_NumOfWeek
                + "=? AND " + AppDBHelper.cWeek_Day + "=? AND " + AppDBHelper.cWeek_StartDate + "=?";
        String[] selectionArgs = {"" + sectionIndex, weekItemDay, firstDay};
        Cursor cursor = this.database.rawQuery(sqlQuery, selectionArgs);
        int s = cursor.getCount();
        cursor.close();
        return s != 0;
    }



    /**
     * With a null start date no query runs and a blank item built from the arguments is returned.
     * Text columns are matched with LIKE, so % or _ in the arguments act as wildcards and ASCII
     * case is ignored; if several rows match, only the first is used.
     */
    public WeekItemWeek detailForWeek(int dayInArray, String weekItemDay, String firstDayOfTheWeek){
        WeekItemWeek weekItems;

        if (firstDayOfTheWeek == null) {
            weekItems = new WeekItemWeek(weekItemDay, dayInArray, firstDayOfTheWeek);
        } else {
            String whereClause = AppDBHelper.cWeek_StartDate + " LIKE ? AND " + AppDBHelper.cWeek_NumOfWeek +
                    " = ?  AND " + AppDBHelper.cWeek_Day + " LIKE ?";

            String[] whereArgs = {firstDayOfTheWeek, "" + dayInArray, weekItemDay};
            Cursor cursor = this.database.query(AppDBHelper.Calendar_Week_Table_Name, null, whereClause, whereArgs, null, null, null);

            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                weekItems = cursorToWeek(cursor);
            }else{
                // No stored row: the blank item carries the requested day, week index and start
                // date so a later insertWeekItem can save it under that key.
                weekItems = new WeekItemWeek(weekItemDay, dayInArray, firstDayOfTheWeek);
            }
            cursor.close();
        }

        return weekItems;
    }


    /**
     * Looks up the special event for one date; a found row gets its day replaced by from, and a
     * missing one yields a blank item with week index 0, built with the same argument order as in
     * detailForWeek.
     */
    public WeekItemWeek detailForSpecialEvent(String dateString, String from){
        WeekItemWeek specialEventDetails;

        String whereClause = AppDBHelper.cSpecialEvent_Date + " LIKE ?";
        String[] whereArgs = {dateString};
        Cursor cursor = this.database.query(AppDBHelper.Calendar_SpecialEvent_Table_Name, null, whereClause, whereArgs, null, null, null);

        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            specialEventDetails = cursorToHoliday(cursor);
            specialEventDetails.setDay(from);
        } else{
            specialEventDetails = new WeekItemWeek(from, 0, dateString);
        }
        cursor.close();

        return specialEventDetails;
    }


    /**
     * Positions 0 to 4 follow the special_event CREATE order: date (the _id column), start hour,
     * end hour, sleeping flag, at_mom flag.
     */
    private WeekItemWeek cursorToHoliday(Cursor cursor){
        WeekItemWeek holiday = new WeekItemWeek();
        holiday.setStartDate(cursor.getString(0));
        holiday.setStartHour(cursor.getString(1));
        holiday.setEndHour(cursor.getString(2));
        holiday.setSleeping(cursor.getInt(3));
        holiday.setAtMom(cursor.getInt(4));
        holiday.setHours();
        return holiday;
    }



    /**
     * Upsert keyed on start date, week number and day: every matching row is updated, and only
     * when none matched is a new row inserted. _id is never put, so AUTOINCREMENT assigns it on
     * insert.
     */
    public void insertWeekItem(WeekItemWeek weekItem){
        ContentValues recordValue = new ContentValues();
        recordValue.put(AppDBHelper.cWeek_NumOfWeek, weekItem.getSectionWeek());
        recordValue.put(AppDBHelper.cWeek_Day, weekItem.getDay());
        recordValue.put(AppDBHelper.cWeek_StartDate, weekItem.getStartDate());
        recordValue.put(AppDBHelper.cWeek_StartHour, weekItem.getStartHour());
        recordValue.put(AppDBHelper.cWeek_EndHour, weekItem.getEndHour());
        recordValue.put(AppDBHelper.cWeek_IsSleeping, weekItem.isSleeping());
        recordValue.put(AppDBHelper.cWeek_AtMom, weekItem.isAtMom());

        String whereClause = AppDBHelper.cWeek_StartDate + " LIKE ? AND " + AppDBHelper.cWeek_NumOfWeek  +
                " = ?  AND " + AppDBHelper.cWeek_Day + " LIKE ?";

        // The key values come from the same item as the new values, so an update never moves a row
        // to another key.
        String[] whereArgs = {weekItem.getStartDate(), ""+weekItem.getSectionWeek(), weekItem.getDay()};

        // first we try to update the record in the table
        int nRowsEffected = this.database.update(AppDBHelper.Calendar_Week_Table_Name, recordValue,  whereClause, whereArgs);

        if(nRowsEffected == 0) {    // there was no record to update, so we will insert the record
            this.database.insert(AppDBHelper.Calendar_Week_Table_Name, null, recordValue);
        }

        //******** for debug *****
        Cursor cursor = this.database.query(AppDBHelper.Calendar_Week_Table_Name, null, null, null, null, null, null);
        cursor.moveToFirst();
        ArrayList<WeekItemWeek> items = new ArrayList<WeekItemWeek>();
        while (!(cursor.isAfterLast())) {
            WeekItemWeek menuItem = cursorToWeek(cursor);
            items.add(menuItem);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        //******* end debug *********************************************************************************

    }


    /**
     * replace() on a table whose primary key is the date deletes any row with the same date before
     * inserting, leaving one row per date.
     */
    public void insertSpecialEventItem(WeekItemWeek weekItem){

        ContentValues recordValue = new ContentValues();
        recordValue.put(AppDBHelper.cSpecialEvent_Date, weekItem.getStartDate());
        recordValue.put(AppDBHelper.cSpecialEvent_StartHour, weekItem.getStartHour());
        recordValue.put(AppDBHelper.cSpecialEvent_EndHour, weekItem.getEndHour());
        recordValue.put(AppDBHelper.cSpecialEvent_IsSleeping, weekItem.isSleeping());
        recordValue.put(AppDBHelper.cSpecialEvent_AtMom, weekItem.isAtMom());

        this.database.replace(AppDBHelper.Calendar_SpecialEvent_Table_Name, null, recordValue);

        //******** for debug *****
        Cursor cursor = this.database.query(AppDBHelper.Calendar_SpecialEvent_Table_Name, null, null, null, null, null, null);
        cursor.moveToFirst();
        ArrayList<WeekItemWeek> items = new ArrayList<WeekItemWeek>();
        while (!(cursor.isAfterLast())) {
            WeekItemWeek menuItem = cursorToHoliday(cursor);
            items.add(menuItem);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        //******* end debug *****

    }


    /**
     * Positions follow the week CREATE order: 0 _id (not read), 1 start_date, 2 num_of_week, 3
     * day, 4 start_hour, 5 end_hour, 6 is_sleeping, 7 at_mom.
     */
    public WeekItemWeek cursorToWeek(Cursor cursor){
        WeekItemWeek itemWeek = new WeekItemWeek();
        itemWeek.setStartDate(cursor.getString(1));
        itemWeek.setSectionWeek(cursor.getInt(2));
        itemWeek.setStartHour(cursor.getString(4));
        itemWeek.setEndHour(cursor.getString(5));
        itemWeek.setDay(cursor.getString(3));
        itemWeek.setSleeping(cursor.getInt(6));
        itemWeek.setAtMom(cursor.getInt(7));
        itemWeek.setHours();
        return itemWeek;
    }


    public ArrayList<DateCustody> summerSpecialEventsDates(int month, int year){

        String whereClause = AppDBHelper.cSpecialEvent_Date + " LIKE ?";
        // For month 7 the pattern is "%%%07." followed by the year. It matches dates whose month
        // field is 07 in that year.
        String[] whereArgs = {"%%%0" + month + "." + year};
        Cursor cursor = this.database.query(AppDBHelper.Calendar_SpecialEvent_Table_Name, null, whereClause, whereArgs, null, null, null);

        ArrayList<DateCustody> items = new ArrayList<DateCustody>();

        // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!(cursor.isAfterLast())) {
            DateCustody dc = new DateCustody();
            // Only the date (column 0) and the at_mom flag (column 4) are copied.
            dc.date = cursor.getString(0);
            dc.atMom = cursor.getInt(4);
            items.add(dc);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();

        return items;
    }



//_________time for the week loop only_______________________________________________________________________

    public ArrayList<Date> getStartDates(){
        // The query builder puts this entry straight after SELECT, producing SELECT DISTINCT
        // start_date, so each start date appears once; there is no ORDER BY, so the list follows
        // SQLite's row order.
        String[] selectColumns = {"DISTINCT " + AppDBHelper.cWeek_StartDate};
        Cursor cursor = this.database.query(AppDBHelper.Calendar_Week_Table_Name, selectColumns, null, null, null, null, null);
        cursor.moveToFirst();

        PublicFunction pf = new PublicFunction();

        ArrayList<Date> items = new ArrayList<Date>();
        while (!(cursor.isAfterLast())) {
            // Each stored string is parsed with Constants.DATE_FORMAT, the format the rows are
            // expected to have been written in.
            Date date = pf.stringToDate(cursor.getString(0), Constants.DATE_FORMAT);
            items.add(date);
            cursor.moveToNext();
        }

// make sure to close the cursor
        cursor.close();
        return items;
    }


    /**
     * Returns every week row whose start date matches through LIKE, or an empty list when none
     * does.
     */
    public ArrayList<WeekItemWeek> detailsForStartDate(String dateString){

        String whereClause = AppDBHelper.cWeek_StartDate + " LIKE ?";
        String[] whereArgs = {dateString};
        Cursor cursor = this.database.query(AppDBHelper.Calendar_Week_Table_Name, null, whereClause, whereArgs, null, null, null);

        cursor.moveToFirst();
        ArrayList<WeekItemWeek> items = new ArrayList<WeekItemWeek>();
        while (!(cursor.isAfterLast())) {
            WeekItemWeek menuItem = cursorToWeek(cursor);
            items.add(menuItem);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return items;
    }


    public ArrayList<WeekItemWeek> detailsFormSpecialEventForMonthAndYear(int mm, int yy){

        String whereClause = AppDBHelper.cSpecialEvent_Date + " LIKE ?";
        // A month below 10 gets a leading zero: month 3 gives "%%%03." and month 11 gives "%%%11.",
        // each followed by the year.
        String[] whereArgs = {(mm<10)? "%%%0"+mm+"."+yy : "%%%"+mm+"."+yy};
        Cursor cursor = this.database.query(AppDBHelper.Calendar_SpecialEvent_Table_Name, null, whereClause, whereArgs, null, null, null);

        ArrayList<WeekItemWeek> items = new ArrayList<WeekItemWeek>();

        cursor.moveToFirst();
        while (!(cursor.isAfterLast())) {
            // Unlike detailForSpecialEvent, the day of each returned item is left as
            // cursorToHoliday sets it.
            WeekItemWeek item = cursorToHoliday(cursor);
            items.add(item);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();

        return items;
    }

}
