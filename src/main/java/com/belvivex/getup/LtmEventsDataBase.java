/*
 * Gives read-only lookups over a bundled SQLite file of dated Hebrew events and holiday lengths.
 * The constructor has the helper create the database, and open() must run before any query,
 * because every query method uses the database handle that open() sets. One set of queries
 * searches the events table by Gregorian day, month and year or by Hebrew name and year. The other
 * reads the number_yomtov table by holiday name. Dates are returned or parsed as day.month.year
 * strings with a zero-padded day and month, using Constants.DATE_FORMAT and the PublicFunction
 * converters.
 */
package com.belvivex.getup;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * A Database Adapter (DbAdapter) class that provides methods
 * for creating, opening, closing and querying the events database.
 * 
 */
public class LtmEventsDataBase {
	/**
	 * Its createDataBase runs once in the constructor, and close() closes it after the handle.
	 */
	private LtmEventsDataBaseHelper dbHelper;
	Context mContext;
	/**
	 * Null until open() is called; each query method dereferences it without a check.
	 */
	private SQLiteDatabase database;
	final PublicFunction publicFunction = new PublicFunction();

	// The table name of the db
	private static final String LtmEvents_Events_Table_Name = "events";
	private static final String LtmEvents_NumberYomtov_Table_Name = "number_yomtov";
	private static final String LtmEvents_DateYomtov_Table_Name = "date_yomtov";
	private static String DB_PATH = "/data/data/com.belvivex.getup/databases/";
	/**
	 * Resolved to a full path through Context.getDatabasePath in open().
	 */
	private static String DB_NAME = "ltm_events.sqlite";

	// Columns
	private static final String ltEvents_Id = "_id";
	private static final String ltEvents_Day = "g_day";
	private static final String ltEvents_Month = "g_month";
	private static final String ltEvents_Year = "g_year";
	private static final String ltEvents_Hebrew = "hebrew";
	private static final String ltEvents_Hebrew_Year = "h_year";

	/**
	 * In number_yomtov the holiday name itself is the _id column, so lookups by name match against
	 * _id.
	 */
	private static final String ltNumberYomTov_HolidayName = "_id";
	private static final String ltNumberYomTov_Description = "description";
	private static final String ltNumberYomTov_NumberOfDays = "number_of_days";

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param context
	 *            the Context within which to work
	 */

	public LtmEventsDataBase(Context context) {
		this.mContext = context;
		dbHelper = new LtmEventsDataBaseHelper(context);
		try {
			// The checked IOException is turned into an Error, so a failed copy or creation aborts
			// construction instead of leaving an unusable object.
			dbHelper.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
	}

	/**
	 * This method is used to open the database in read-only mode
	 * 
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		// The read-only flag means any insert or update on this handle fails; every method here
		// only queries.
		this.database = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * close the database
	 */
	public synchronized void close() {
		// The null check lets close() run even when open() was never called.
		if (database != null)
			database.close();
		dbHelper.close();
	}

	/**
	 * define the number of days for the holiday
	 * 
	 */
	public int numberOfDaysForHoliday(String holidayName) {
		// Apostrophes are removed before matching, e.g. "A'B" is searched as "AB". With no
		// wildcards, SQLite LIKE acts as an equality test that ignores ASCII case.
		String nameForHoliday = holidayName.replace("'", "");
		String selection = ltNumberYomTov_HolidayName + " LIKE ? ";
		String[] where = new String[] { nameForHoliday };
		Cursor cursor = database.query(LtmEvents_NumberYomtov_Table_Name, null,
				selection, where, null, null, null);

		int numberDays = 0;
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			// All columns are selected, so the value is read by position from the third column and
			// depends on the table's column order. Returns 0 when no row matches.
			numberDays = cursor.getInt(2);
		}
		cursor.close();
		return numberDays;
	}

	/**
	 * get the string holidays for holidays that last more then one day
	 * 
	 */
	public String[] holidaysStrings(String holidayName) {
		String nameForHoliday = holidayName.replace("'", "");

		String selection = ltNumberYomTov_HolidayName + " LIKE ? ";
		String[] where = new String[] { nameForHoliday };
		Cursor cursor = database.query(LtmEvents_NumberYomtov_Table_Name, null,
				selection, where, null, null, null);

		String[] holidayStrings = null;
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			// Reads the first column by position and splits it on commas, e.g. "A,B,C" gives
			// {"A","B","C"}. Returns null, not an empty array, when no row matches.
			String descriptions = cursor.getString(0);
			holidayStrings = descriptions.split(",");
		}
		cursor.close();
		return holidayStrings;
	}

	/*
	 * define all the holidays date if the holiday last more then 1 day
	 */
	public ArrayList<String> holidayDates(String hebrewName, int numberOfDays, int year) {

		String nameForHoliday = hebrewName.replace("'", "");
		// Matches the Hebrew year column h_year, whereas dateForHebrewAndYear matches the
		// Gregorian g_year.
		String selection = " hebrew LIKE ? AND h_year = ?";
		String[] where = new String[] { nameForHoliday, year + "" };
		ArrayList<String> datesArray = new ArrayList<String>();
		Cursor cursor = database.query(LtmEvents_Events_Table_Name, new String[] {
			ltEvents_Day, ltEvents_Month, ltEvents_Year }, selection, where,
				null, null, null);

		// Only the first matching row is used; with no match the returned list is empty.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			Calendar cal = Calendar.getInstance();
			StringBuilder dateForReturn = new StringBuilder();
			// day
			if (cursor.getInt(0) < 10) {
				dateForReturn.append("0");
			}
			dateForReturn.append(cursor.getString(0));

			dateForReturn.append(".");

			// month
			if (cursor.getInt(1) < 10) {
				dateForReturn.append("0");
			}
			dateForReturn.append(cursor.getString(1));

			dateForReturn.append(".");

			// year
			dateForReturn.append(cursor.getString(2));
			// The built string is parsed back with Constants.DATE_FORMAT, so that format must
			// accept this day.month.year layout.
			Date d = publicFunction.stringToDate(dateForReturn.toString(), Constants.DATE_FORMAT);

			cal.setTime(d);
			// Adds numberOfDays consecutive dates from the row's date; Calendar carries across
			// month and year ends. Example: 3 days from 30.09.2015 gives 30.09, 01.10 and
			// 02.10.2015. Zero or negative gives an empty list.
			for (int i = 0; i < numberOfDays; i++) {
				String scheduledDate = publicFunction.dateToString(cal.getTime(), Constants.DATE_FORMAT);
				datesArray.add(i, scheduledDate);
				cal.add(Calendar.DATE, 1);
			}
		}

		cursor.close();
		return datesArray;
	}

	/*
	 * all holidays in the month
	 */
	public ArrayList<HolidaysDate> allHolidayDatesForMonth(int month, int year) {

		String selection = " g_month = ? AND g_year = ?";
		String[] where = new String[] { month + "", year + "" };
		Cursor mCursor = database.query(LtmEvents_Events_Table_Name, new String[] {
		ltEvents_Day, ltEvents_Month, ltEvents_Year, ltEvents_Hebrew }, selection,
		where, null, null, null);

		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		mCursor.moveToFirst();

		ArrayList<HolidaysDate> dateArray = new ArrayList<HolidaysDate>();

		while (!mCursor.isAfterLast()) {
			StringBuilder dateForReturn = new StringBuilder();
			// day
			if (mCursor.getInt(0) < 10) {
				dateForReturn.append("0");
			}
			dateForReturn.append(mCursor.getString(0) + ".");

			// month
			if (mCursor.getInt(1) < 10) {
				dateForReturn.append("0");
			}
			dateForReturn.append(mCursor.getString(1) + "."
					+ mCursor.getString(2));

			// Pairs each padded date string with that row's Hebrew text.
			HolidaysDate holidaysDate = new HolidaysDate(dateForReturn.toString(), mCursor.getString(3));

			dateArray.add(holidaysDate);
			mCursor.moveToNext();
		}

		mCursor.close();
		return dateArray;
	}

	/*
	 * get the hebrew for the date
	 */
	public String hebrewForDate(String string) {
		String result = null;
		Calendar cal = Calendar.getInstance();
		Date d = publicFunction.stringToDate(string, Constants.DATE_FORMAT);
		cal.setTime(d);
		// Calendar.MONTH is zero-based, so September (8) becomes "9". The query arguments are
		// unpadded, e.g. "5" and not "05", to match the stored day and month values.
		int month = cal.get(Calendar.MONTH) + 1;

		String selection = " g_day = ? AND g_month = ? AND g_year = ? ";
		String[] where = new String[] { cal.get(Calendar.DAY_OF_MONTH) + "",
				month + "", cal.get(Calendar.YEAR) + "" };
		Cursor mCursor = database.query(LtmEvents_Events_Table_Name, new String[] {
				ltEvents_Hebrew, }, selection, where, null, null, null);

		mCursor.moveToFirst();
		// The result stays null when no event falls on that date.
		if (mCursor.getCount() != 0) {
			result = mCursor.getString(0);
		}

		mCursor.close();
		return result;
	}

	/*
	 * datestring for the hebrew and the year
	 */
	public String dateForHebrewAndYear(String hebrew, int year) {
		String result = null;
		String selection = " hebrew LIKE ? AND g_year = ?";
		// Unlike the other name lookups, apostrophes in the name are kept here.
		String[] where = new String[] { hebrew + "", year + "" };
		Cursor mCursor = database.query(LtmEvents_Events_Table_Name, new String[] {
		ltEvents_Day, ltEvents_Month, ltEvents_Year }, selection, where,
				null, null, null);

		mCursor.moveToFirst();

		// Only the first matching row is formatted; with none the method returns null.
		if (mCursor.getCount() != 0) {
			// day
			StringBuilder dateForReturn = new StringBuilder();
			if (mCursor.getInt(0) < 10) {
				dateForReturn.append("0");
			}
			dateForReturn.append(mCursor.getString(0) + ".");

			// month
			if (mCursor.getInt(1) < 10) {
				dateForReturn.append("0");
			}
			dateForReturn.append(mCursor.getString(1) + "."
					+ mCursor.getString(2));
			result = dateForReturn.toString();
		}
		mCursor.close();
		return result;
	}
}
