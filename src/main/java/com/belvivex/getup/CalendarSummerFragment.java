/*
 * Shows July and August of one civil year as two day grids, with a year header that can step
 * forward and back. onCreateView builds the header and its listeners and takes the year from the
 * static currentCivilYear. onActivityCreated then builds the two calendars and adapters for that
 * year and posts calendarUpdater, which loads the stored dates for both months from AppDB into the
 * adapters. Stepping the year moves the header, shifts both calendars by one year, calls
 * refreshCalendar and saves the year in the static field, so a new instance reopens on it. Tapping
 * a day of the grid's own month opens HourSettingsFragment for that date.
 */
package com.belvivex.getup;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CalendarSummerFragment extends Fragment {

	MainCalendarActivity mActivity;
	/**
	 * Static, so the chosen year outlives this fragment instance; the back buttons here and in
	 * CalendarWeekFragment set it to 0, and it is handed to HolidayYearView.init.
	 */
	static int currentCivilYear=0;
	/**
	 * Year used for the calendars and the database queries; it is read from the header in
	 * onCreateView, which must run before onActivityCreated builds the calendars from it.
	 */
	int year;
	public GregorianCalendar calendarAugust;
	public GregorianCalendar calendarJuly;
	public CalendarAdapter adapterAugust;
	public CalendarAdapter adapterJuly;
	public Handler handler;
	/**
	 * calendarUpdater replaces these lists on each run instead of refilling them.
	 */
	public ArrayList<DateCustody> itemsAugust, itemsJuly;
	AppDB database;
	PublicFunction publicFunction = new PublicFunction();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		mActivity = (MainCalendarActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// The layout is inflated into this wrapper, and the wrapper is returned as the fragment's
		// root view.
		LinearLayout wrapper = new LinearLayout(this.getActivity());
		inflater.inflate(R.layout.calendar_grid, wrapper, true);

		final HolidayYearView holidayYearView = (HolidayYearView) wrapper.findViewById(R.id.t3);
		holidayYearView.init(currentCivilYear,true);

		RelativeLayout nextYear = (RelativeLayout) holidayYearView
				.findViewById(R.id.next_year);
		// Read only after init, so the year comes from the header rather than straight from
		// currentCivilYear.
		year = holidayYearView.getCivilYear();
		holidayYearView.setBackgroundColor(Color.WHITE);

		nextYear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header moves first so that year holds the new value before refreshCalendar
				// posts calendarUpdater, which queries with year.
				holidayYearView.setNextYear();
				year = holidayYearView.getCivilYear();
				
				setNextYear();
				refreshCalendar();
				// Saved last so that a later instance of this fragment opens on the year shown
				// now.
				currentCivilYear=holidayYearView.getCivilYear();
			}
		});

		RelativeLayout previousYear = (RelativeLayout) holidayYearView
				.findViewById(R.id.previous_year);
		previousYear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holidayYearView.setPreviousYear();
				year=holidayYearView.getCivilYear();
				
				setPreviousYear();
				refreshCalendar();
				currentCivilYear=holidayYearView.getCivilYear();
			}
		});
		
		// The right toolbar button shows only the logo; its click listener is set later, in
		// onActivityCreated.
		Button logoBtn =(Button) mActivity.findViewById(R.id.btn_right_calendar);
		logoBtn.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.logo),null);
		logoBtn.setText(null);
		
		Button back =(Button) mActivity.findViewById(R.id.btn_left_calendar);
		back.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		back.setText(getResources().getString(R.string.back));
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Both static year fields are cleared, so the next visit to either calendar screen
				// starts fresh.
				CalendarHolidayFragment.currentJewishYear=0;
				currentCivilYear=0;
				mActivity.onBackPressed();
				
			}
		});

		// The database is not opened here; each use below opens it and closes it around its own
		// queries.
		database = new AppDB(mActivity.getApplicationContext());
		
		mActivity.setTitle(getString(R.string.summer_title));

		return wrapper;


	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		// This sets the default locale for the whole process, so any later code here or in other
		// screens that formats with the default locale uses US settings.
		Locale.setDefault(Locale.US);
		// Both calendars start on the first day of their month, so shifting them by a year never
		// needs to clamp the day.
		calendarJuly = new GregorianCalendar(year, Calendar.JULY, 1);
		// Calendar months are 0-based, so Calendar.AUGUST is 7, while Constants.SUMMER_AUGUST is 8
		// because the grid strings use 1-based months.
		calendarAugust = new GregorianCalendar(year, Calendar.AUGUST, 1);
		itemsJuly=new ArrayList<DateCustody>();
		itemsAugust=new ArrayList<DateCustody>();
		// The adapters get these same calendar objects, which setNextYear and setPreviousYear
		// later change in place.
		adapterJuly = new CalendarAdapter(mActivity, calendarJuly);
		adapterAugust = new CalendarAdapter(mActivity, calendarAugust);
		

		TextView titleAugust = (TextView) mActivity.findViewById(R.id.august_text);
		TextView titleJuly = (TextView) mActivity.findViewById(R.id.july_text);
		// Titles show the full month name and the four-digit year.
		titleAugust.setText(DateFormat.format("MMMM yyyy", calendarAugust));
		titleJuly.setText(DateFormat.format("MMMM yyyy", calendarJuly));

		ExpandableGridView gridviewJuly = (ExpandableGridView) mActivity.findViewById(R.id.gridview_july);
		gridviewJuly.setExpanded(true);
		gridviewJuly.setAdapter(adapterJuly);

		ExpandableGridView gridviewAugust = (ExpandableGridView) mActivity.findViewById(R.id.gridview_august);
		gridviewAugust.setExpanded(true);
		gridviewAugust.setAdapter(adapterAugust);

		handler = new Handler();
		// Posting to the main-thread handler runs the first database load after this method
		// returns, still on the UI thread.
		handler.post(calendarUpdater);
		// The array is indexed by DAY_OF_WEEK minus 1, so Sunday (1) maps to index 0.
		final String[] days = getResources().getStringArray(R.array.day_array);
		

		gridviewJuly.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, 	int position, long id) {
				// Items are dd.MM.yyyy strings: for an item with day 15 and month 07, splitting on
				// the literal dot gives three parts, part 1 is "07", and stripping leading zeros
				// leaves "7".
				String selectedGridDate = (String) adapterJuly.getItem(position);
				String[] separatedTime = selectedGridDate.split("\\.");
				String gridvalueString = separatedTime[1].replaceFirst("^0*",""); //taking month only & removing leading zero (if it exists)
				int gridvalue = Integer.parseInt(gridvalueString);

				// Grid cells from the months before and after are ignored; only days that belong
				// to July go on.
				if(gridvalue == Constants.SUMMER_JULY){ //checking if grid item is in premitted month range
					((CalendarAdapter) parent.getAdapter()).setSelected(v);
					// The database is opened just for this one lookup, and the result may be
					// passed on as is.
					database.open();
					WeekItemWeek weekDay = database.detailForSpecialEvent(selectedGridDate, null);
					database.close();
					
					HourSettingsFragment hourSettingsFragment = new HourSettingsFragment();
					hourSettingsFragment.week = selectedGridDate;
					// The date is parsed again only to find its weekday name for the settings
					// screen.
					Date d = publicFunction.stringToDate(selectedGridDate, Constants.DATE_FORMAT);
					Calendar c = Calendar.getInstance();
					c.setTime(d);
					
					hourSettingsFragment.day = days[c.get(Calendar.DAY_OF_WEEK)-1];
					hourSettingsFragment.weekItem = weekDay;
					hourSettingsFragment.isWeek = false;
					// The settings screen is pushed onto the summer tab's own stack.
					mActivity.pushFragment(Constants.CALENDAR_TAB_SUMMER, hourSettingsFragment);
					((CalendarAdapter) parent.getAdapter()).setSelected(v);
				}
			}
		});

		gridviewAugust.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, 	int position, long l) 
			{
				String selectedGridDate = (String) adapterAugust.getItem(position);
				String[] separatedTime = selectedGridDate.split("\\."); 
				String gridvalueString = separatedTime[1].replaceFirst("^0*","");	// taking month only & removing leading zero (if it exists)
				int gridvalue = Integer.parseInt(gridvalueString);

				// Same flow as the July grid, but limited to days of August.
				if(gridvalue == Constants.SUMMER_AUGUST){  //checking if grid item is in premitted month range
					((CalendarAdapter) parent.getAdapter()).setSelected(v);
					adapterJuly.notifyDataSetChanged();
					database.open();
					WeekItemWeek weekDay = database.detailForSpecialEvent(selectedGridDate, null);
					database.close();
					
					HourSettingsFragment hourSettingsFragment = new HourSettingsFragment();
					hourSettingsFragment.week = selectedGridDate;
					Date d = publicFunction.stringToDate(selectedGridDate, Constants.DATE_FORMAT);
					Calendar c = Calendar.getInstance();
					c.setTime(d);
					hourSettingsFragment.day = days[c.get(Calendar.DAY_OF_WEEK)-1];
					hourSettingsFragment.weekItem = weekDay;
					hourSettingsFragment.isWeek = false;
					mActivity.pushFragment(Constants.CALENDAR_TAB_SUMMER, hourSettingsFragment);
					((CalendarAdapter) parent.getAdapter()).setSelected(v);
		        }
				
			}
		});


		// The logo button gets its click listener here, once the activity exists, not in
		// onCreateView.
		Button logoBtn =(Button) mActivity.findViewById(R.id.btn_right_calendar);
		logoBtn.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.logo),null);
		logoBtn.setText(null);
		logoBtn.setOnClickListener(mActivity.calendarRightButtonListener);

	}

	/**
	 * Only the year field changes, so both calendars stay on the first of their month.
	 */
	protected void setNextYear() {
		calendarJuly.set(GregorianCalendar.YEAR,
				calendarJuly.get(GregorianCalendar.YEAR) + 1);
		calendarAugust.set(GregorianCalendar.YEAR,
				calendarAugust.get(GregorianCalendar.YEAR) + 1);
	}

	protected void setPreviousYear() {
		calendarJuly.set(GregorianCalendar.YEAR,
				calendarJuly.get(GregorianCalendar.YEAR) - 1);
		calendarAugust.set(GregorianCalendar.YEAR,
				calendarAugust.get(GregorianCalendar.YEAR) - 1);
	}

	/**
	 * The text views are looked up again on each call instead of being kept from
	 * onActivityCreated.
	 */
	public void refreshCalendar() {
		TextView titleAugust = (TextView) mActivity.findViewById(R.id.august_text);
		TextView titleJuly = (TextView) mActivity.findViewById(R.id.july_text);

		// Day cells are rebuilt for the shifted calendars before calendarUpdater reloads the
		// stored dates for the new year.
		adapterAugust.refreshDays();
		adapterAugust.notifyDataSetChanged();
		adapterJuly.refreshDays();
		adapterJuly.notifyDataSetChanged();
		handler.post(calendarUpdater); // generate some calendar items

		titleAugust.setText(DateFormat.format("MMMM yyyy", calendarAugust));
		titleJuly.setText(DateFormat.format("MMMM yyyy", calendarJuly));
	}

	/**
	 * Supports the gridViews for Summer Vacation July-August
	 */
	public Runnable calendarUpdater = new Runnable() {
		@Override
		public void run() {
			// The old lists are emptied before being replaced, so the adapters, which may still
			// hold them, show no stale dates in between.
			itemsJuly.clear();
			itemsAugust.clear();

			database.open();

			// Queries use the 1-based month constants together with the year field, not the
			// calendar objects.
			itemsJuly = database.summerSpecialEventsDates(Constants.SUMMER_JULY, year);
			itemsAugust = database.summerSpecialEventsDates(Constants.SUMMER_AUGUST, year);
			
			database.close();

			// The new lists are handed to the adapters, and both grids are redrawn.
			adapterAugust.setItems(itemsAugust);
			adapterJuly.setItems(itemsJuly);
			adapterAugust.notifyDataSetChanged();
			adapterJuly.notifyDataSetChanged();
		}
	};

}
