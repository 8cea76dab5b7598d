/*
 * Lists each day of one holiday for a chosen Hebrew year. Dates come from LtmEventsDataBase and
 * each day's stored settings from AppDB. A HolidayYearView header moves between years, and each
 * move rebuilds the same number of rows in place. Both databases are opened in onCreateView and
 * closed in onDestroyView, and the activity's tab bar stays hidden for that span. Tapping a row
 * opens HourSettingsFragment for that day, and toggling its switch saves the row at once.
 */
package com.belvivex.getup;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HolidayDetailListFragment extends Fragment {

	AppDB database;

	ListView listview;
	int count;
	String[] holidaysString;
	String[] dayArray;
	String[] holidayDescription;
	ArrayList<String> holidays;
	int jewishYear;
	String holiday;
	LtmEventsDataBase eventsDataBase;

	final PublicFunction publicFunction = new PublicFunction();
	/**
	 * Shared by every dateDescription call, which overwrites its time.
	 */
	final Calendar c = Calendar.getInstance();
	TabHost tabHost;

	RelativeLayout nextYear, previousYear;

	HolidayDetailAdapter adapter;

	MainCalendarActivity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be MainCalendarActivity, whose toolbar listeners and fragment stack are
		// used here.
		mActivity = (MainCalendarActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout wrapper = new LinearLayout(getActivity());
		inflater.inflate(R.layout.holiday_detail_fragment, wrapper, true);
		final HolidayYearView holidayYearView = (HolidayYearView) wrapper.findViewById(R.id.t2);

		tabHost = (TabHost) mActivity.findViewById(android.R.id.tabhost);
		tabHost.getTabWidget().setVisibility(View.GONE);
		dayArray = getResources().getStringArray(R.array.day_array);
		holidaysString = getResources().getStringArray(R.array.holiday_array);

		// Hebrew mode. A jewishYear of 0 leaves the header's calendar on its existing date.
		holidayYearView.init(jewishYear, false);
		nextYear = (RelativeLayout) holidayYearView.findViewById(R.id.next_year);
		nextYear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header changes year first, and the fragment then reads the year back, so
				// both agree before the rows are rebuilt.
				holidayYearView.setNextYear();
				jewishYear = holidayYearView.getJewishYear();
				getDetailForYear(jewishYear);
				adapter.notifyDataSetChanged();

			}
		});
		previousYear = (RelativeLayout) holidayYearView.findViewById(R.id.previous_year);
		previousYear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holidayYearView.setPreviousYear();
				jewishYear = holidayYearView.getJewishYear();
				getDetailForYear(jewishYear);
				adapter.notifyDataSetChanged();

			}
		});

		Button logoBtn = (Button) mActivity
				.findViewById(R.id.btn_right_calendar);
		logoBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
				.getDrawable(R.drawable.logo), null);
		logoBtn.setText(null);

		logoBtn.setOnClickListener(mActivity.calendarRightButtonListener);

		Button back = (Button) mActivity.findViewById(R.id.btn_left_calendar);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mActivity.onBackPressed();
			}
		});
		back.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.red_arrow), null, null, null);
		back.setText(null);
		eventsDataBase = new LtmEventsDataBase(mActivity);
		// The databases must be open before onActivityCreated and the year buttons query them;
		// onDestroyView closes them.
		eventsDataBase.open();

		database = new AppDB(mActivity.getApplicationContext());
		database.open();
		mActivity.setTitle(getString(R.string.holiday_title));

		return wrapper;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listview = (ListView) mActivity.findViewById(R.id.detail_holiday_list);
		List<String> l = Arrays.asList(holidaysString);
		holidays = new ArrayList<String>(l);

		adapter = new HolidayDetailAdapter(mActivity);
		adapter.switchCallback = new SwitchChangeCallBack() {

			@Override
			public void SwitchCallBack(Boolean b, int viewID,WeekItemWeek w) {
				// Stores the new custody value and writes the whole row through AppDB right away.
				w.setAtMom(b?1:0);
					database.insertSpecialEventItem(w);
				}
		};

		// count sets how many rows exist, so the description array and the date list must each
		// hold at least count entries.
		count = eventsDataBase.numberOfDaysForHoliday(holiday);
		holidayDescription = eventsDataBase.holidaysStrings(holiday);
		ArrayList<String> holidayDates = eventsDataBase.holidayDates(holiday,
				count, jewishYear);

		for (int i = 0; i < count; i++) {

			String s = holidayDescription[i];
			String s1 = dateDescription(holidayDates.get(i));

			// The row label is the day's description followed by its weekday and full date; AppDB
			// supplies the stored settings for that date.
			WeekItemWeek day = database.detailForSpecialEvent(
					holidayDates.get(i), s + s1);

			adapter.addItem(day);
		}
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(listItemClickListener);
	}

	private void getDetailForYear(int year) {
		// Reads the field jewishYear, which the year buttons set just before calling, and keeps
		// count and the descriptions from the first load. The adapter must already hold count
		// rows, because each one is replaced by index.
		ArrayList<String> holidayDates = eventsDataBase.holidayDates(holiday,
				count, jewishYear);
		for (int i = 0; i < count; i++) {

			String s = holidayDescription[i];
			String s1 = dateDescription(holidayDates.get(i));

			WeekItemWeek day = database.detailForSpecialEvent(
					holidayDates.get(i), s + s1);

			adapter.replaceItem(i, day);
		}
	}

	public String dateDescription(String sDate) {
		// Fallback weekday names, used if the resource array has not been read yet.
		if (dayArray == null) {
			dayArray = new String[] { "יום א", "יום ב", "יום ג", "יום ד",
					"יום ה", "יום ו", "יום ש" };
		}

		// day of week
		Date dDate = publicFunction.stringToDate(sDate, Constants.DATE_FORMAT);
		c.setTime(dDate);
		int result = c.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so Sunday picks dayArray[0] and
		// Saturday dayArray[6]; the array needs seven entries.
		String s = " " + dayArray[result - 1] + "', ";

		// The weekday part is followed by a two-digit day, the full month name and a four-digit
		// year.
		CharSequence cs = DateFormat.format("dd MMMM yyyy", c);

		s = s + cs;

		return s;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		eventsDataBase.close();
		database.close();
		tabHost.getTabWidget().setVisibility(View.VISIBLE);
	}

	private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			WeekItemWeek weekDay = (WeekItemWeek) adapter.getItem(position);

			HourSettingsFragment hourSettingsFrg = new HourSettingsFragment();
			hourSettingsFrg.week = getResources().getString(
					R.string.israel_holidays);
			hourSettingsFrg.day = weekDay.getDay();
			hourSettingsFrg.weekItem = weekDay;
			hourSettingsFrg.isWeek = false;
			// The settings screen gets the row itself, its day label and the holidays title, and
			// is pushed onto the holiday tab's stack.
			mActivity.pushFragment(Constants.CALENDAR_TAB_HOLIDAY, hourSettingsFrg);

		}

	};

}
