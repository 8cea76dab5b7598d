/*
 * Lists the holidays from a string resource under a HolidayYearView year picker and opens the
 * settings for the chosen holiday in the chosen year. Every change of the picker's year is copied
 * into a static field, so a recreated fragment reopens on the same year until the back button
 * resets it. Tapping a holiday asks LtmEventsDataBase how many days it spans. A holiday of several
 * days opens HolidayDetailListFragment for that holiday and year; a single-day holiday loads its
 * special-event detail from AppDB and opens HourSettingsFragment directly.
 */
package com.belvivex.getup;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CalendarHolidayFragment extends Fragment{

    HolidayYearView holidayYearView;
    RelativeLayout nextYear;
    RelativeLayout previousYear;
    ListView listview;
    ArrayList<String> holidays;
    ArrayAdapter<String> adapter;
    String[] holidaysString;
    MainCalendarActivity mActivity;
    LtmEventsDataBase eventsDatabase;
    /**
     * Static so the chosen year survives recreating this fragment, for example when returning from
     * a pushed detail. The back button resets it to 0, and the value goes to holidayYearView.init
     * unchanged.
     */
    static int currentJewishYear = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainCalendarActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout wrapper = new LinearLayout(getActivity());

        // Inflating into a fresh LinearLayout with attachToRoot true places the layout inside that
        // wrapper, and the wrapper is what this method returns.
        inflater.inflate(R.layout.tab_fragment_holiday_calendar, wrapper, true);

        holidayYearView = (HolidayYearView) wrapper.findViewById(R.id.t1);
        holidayYearView.init(currentJewishYear, false);

        nextYear = (RelativeLayout) holidayYearView.findViewById(R.id.next_year);
        nextYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holidayYearView.setNextYear();
                currentJewishYear = holidayYearView.getJewishYear();
            }
        });

        previousYear = (RelativeLayout) holidayYearView.findViewById(R.id.previous_year);
        previousYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holidayYearView.setPreviousYear();
                currentJewishYear = holidayYearView.getJewishYear();
            }
        });

        // The back and logo buttons belong to the activity's layout, not to this fragment's view,
        // so this fragment sets them up again each time its view is created.
        Button back = (Button) mActivity.findViewById(R.id.btn_left_calendar);
        back.setText(getResources().getString(R.string.back));
        back.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentJewishYear = 0;
                // Also resets the summer calendar's saved year, so leaving this screen returns
                // that screen to its starting year as well.
                CalendarSummerFragment.currentCivilYear = 0;
                mActivity.onBackPressed();
            }
        });

        Button logoBtn = (Button) mActivity.findViewById(R.id.btn_right_calendar);
        logoBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.logo), null);
        logoBtn.setText(null);
        logoBtn.setOnClickListener(mActivity.calendarRightButtonListener);
        
        mActivity.setTitle(getString(R.string.holiday_title));
        return wrapper;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {

        super.onActivityCreated( savedInstanceState );

        listview = (ListView) mActivity.findViewById(R.id.main_holiday_list);

        holidaysString = getResources().getStringArray(R.array.holiday_array);

        List<String> l = Arrays.asList(holidaysString);

        // Copying into an ArrayList gives the adapter a resizable list. Positions still match
        // holidaysString, which the click listener indexes by pos.
        holidays = new ArrayList<String>(l);

        adapter = new ArrayAdapter<String>(mActivity,R.layout.holiday_list_row,R.id.holiday_list_content,holidays);

        listview.setAdapter(adapter);

        listview.setOnItemClickListener(listItemClickListener);

    }

    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

            eventsDatabase = new LtmEventsDataBase(mActivity);
            eventsDatabase.open();
            // The number of days stored for this holiday name decides which branch runs below.
            int count = eventsDatabase.numberOfDaysForHoliday(holidaysString[pos]);
            HolidayDetailListFragment holidayDetailListFragment = new HolidayDetailListFragment();
            if(count > 1) {
                holidayDetailListFragment.holiday = holidaysString[pos];
                holidayDetailListFragment.jewishYear = holidayYearView.getJewishYear();
                mActivity.pushFragment(Constants.CALENDAR_TAB_HOLIDAY,holidayDetailListFragment);
                eventsDatabase.close();
            }
            else {
                AppDB database = new AppDB(mActivity.getApplicationContext());
                database.open();
                // get(0) takes the first date returned for this holiday and year; with a count of
                // 1, that is its only day.
                String date = eventsDatabase.holidayDates(holidaysString[pos], count, holidayYearView.getJewishYear()).get(0);
                // In this branch the new HolidayDetailListFragment is never pushed; it is used
                // only for its dateDescription helper.
                WeekItemWeek weekDay = database.detailForSpecialEvent(date, holidayDetailListFragment.dateDescription(date));

                HourSettingsFragment hourSettingsFragment = new HourSettingsFragment();
                // In place of a week label, the settings screen receives the Israel holidays
                // title, and isWeek false marks the item as a special event.
                hourSettingsFragment.week = getResources().getString(R.string.israel_holidays);
                hourSettingsFragment.day = weekDay.getDay();
                hourSettingsFragment.weekItem = weekDay;
                hourSettingsFragment.isWeek = false;
                mActivity.pushFragment(Constants.CALENDAR_TAB_HOLIDAY, hourSettingsFragment);

                eventsDatabase.close();
                database.close();
            }
        }
    };

}
