/*
 * Drives a month grid of custody days: a static GregorianCalendar holds the shown month, and the
 * previous and next buttons move it and then call refreshCalendar. The calendarUpdater runnable,
 * posted on a Handler, loads that month's holidays, expands schedules and special events into
 * per-day entries through getAllEvents, and hands them to the grid's CalendarAdapter. Tapping a
 * day shows its stored detail in a one-row list below the grid, and long-pressing opens
 * HourSettingsFragment for that day. Each update rebuilds allItemsDetails, itemEvents and items,
 * and the click handlers read them, so a handler sees the data of the last completed update.
 */
package com.belvivex.getup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class CalendarFragment extends Fragment {


    public GregorianCalendar itemmonth;
    /**
     * Static, so the shown month persists across fragment instances. It starts at the moment the
     * class loads, not at the first of the month.
     */
    public static GregorianCalendar month;
    public CalendarAdapter adapter;
    public Handler handler;

    /**
     * Holidays for the shown month. Each calendarUpdater run replaces this list, and getAllEvents
     * looks days up in it by HolidaysDate.
     */
    public ArrayList<HolidaysDate> items;
    public ArrayList<DateCustody> itemEvents;
    /**
     * Holds one detail per scheduled weekly item or special event in the shown range, each tagged
     * with its date string. The click handlers search it by date.
     */
    ArrayList<WeekItemWeek> allItemsDetails;
    MainActivity mActivity;
    LtmEventsDataBase holidayDatabase;
    AppDB database;
    CalendarListAdapter calendarAdapter;
    ListView calendarList;

    final PublicFunction publicFunction = new PublicFunction();

    static {
        month = (GregorianCalendar) GregorianCalendar.getInstance();
    }



    public CalendarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to MainActivity, whose pushFragment and rightButtonListener
        // are used later.
        mActivity = (MainActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_fragment_calendar, container, false);
        holidayDatabase = new LtmEventsDataBase(mActivity);
        database = new AppDB(mActivity.getApplicationContext());
        mActivity.setTitle(getString(R.string.calendar_title));
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Changes the default locale for the whole process, and later locale-sensitive formatting,
        // such as the title's month name, uses it.
        Locale.setDefault(Locale.US);
        itemmonth = (GregorianCalendar) month.clone();
        items = new ArrayList<HolidaysDate>();
        adapter = new CalendarAdapter(mActivity, month);
        allItemsDetails = new ArrayList<WeekItemWeek>();
        itemEvents = new ArrayList<DateCustody>();
        calendarList = (ListView) mActivity.findViewById(R.id.calendar_event_list);
        calendarAdapter = new CalendarListAdapter(mActivity);
        // The null placeholder makes slot 0 exist, because replaceItem only overwrites an existing
        // position. A null entry renders as an empty view.
        calendarAdapter.addItem(null);
        calendarList.setAdapter(calendarAdapter);

        GridView gridview = (GridView) mActivity.findViewById(R.id.gridview);
        gridview.setAdapter(adapter);

        handler = new Handler();
        // The load is posted rather than run directly, so it happens after this method returns on
        // the same thread.
        handler.post(calendarUpdater);

        TextView title = (TextView) mActivity.findViewById(R.id.title);
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

        RelativeLayout previous = (RelativeLayout) mActivity.findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setPreviousMonth();
                refreshCalendar();

            }
        });

        RelativeLayout next = (RelativeLayout) mActivity.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setNextMonth();
                refreshCalendar();

            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((CalendarAdapter)parent.getAdapter()).setSelected(v);
                // The grid adapter's item is the day's date string, in the same format used as the
                // key throughout getAllEvents.
                String selectedGridDate = (String) CalendarFragment.this.adapter.getItem(position);
                viewSelectedDayDetails(selectedGridDate);
                ((CalendarAdapter)parent.getAdapter()).setSelected(v);
            }
        });

        final String[] days = getResources().getStringArray(R.array.day_array);

        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

                String selectedGridDate = (String) CalendarFragment.this.adapter.getItem(position);

                WeekItemWeek weekDay = new WeekItemWeek(selectedGridDate);

                // contains and indexOf use WeekItemWeek's equals, so a probe built from the date
                // string finds a stored detail only if equals compares on that date. Otherwise a
                // fresh item starting that day is passed on.
                if(allItemsDetails.contains(weekDay)) {
                    weekDay = allItemsDetails.get(allItemsDetails.indexOf(weekDay));
                }
                else {
                    weekDay.setStartDate(selectedGridDate);
                }

                HourSettingsFragment hourSettingsFragment = new HourSettingsFragment();
                hourSettingsFragment.week = selectedGridDate;
                hourSettingsFragment.weekItem = weekDay;
                hourSettingsFragment.isWeek = weekDay.isWeekBool;

                Date date = publicFunction.stringToDate(selectedGridDate, Constants.DATE_FORMAT);
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day_array must start
                // with Sunday and hold seven names. For a Monday this picks index 1.
                hourSettingsFragment.day = days[c.get(Calendar.DAY_OF_WEEK) - 1];
                mActivity.pushFragment(Constants.TAB_CALENDAR,hourSettingsFragment);

                ((CalendarAdapter)parent.getAdapter()).setSelected(v);

                // Returning true consumes the long press, so the plain click listener does not
                // fire as well.
                return true;
            }
        });

        Button settings = (Button) mActivity.findViewById(R.id.btn_left);

        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent myIntent = new Intent(mActivity, MainCalendarActivity.class);
                mActivity.startActivityForResult(myIntent, 1);

            }
        });



        settings.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.settings), null, null, null);
        settings.setText(null);


        Button logoBtn = (Button) mActivity.findViewById(R.id.btn_right);

        logoBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.logo), null);
        logoBtn.setOnClickListener(mActivity.rightButtonListener);
        logoBtn.setText(null);



    }


    /**
     * Shows the stored detail for the given date in list slot 0, or clears the slot when that date
     * has no entry. If several details share the date, the first match wins.
     */
    private void viewSelectedDayDetails(String selectedGridDate) {

        WeekItemWeek temp = new WeekItemWeek(selectedGridDate);

        if(allItemsDetails.contains(temp)) {
            calendarAdapter.replaceItem(0,allItemsDetails.get(allItemsDetails.indexOf(temp)));
        }
        else
            calendarAdapter.replaceItem(0,null);
        calendarAdapter.notifyDataSetChanged();
    }







    protected void setNextMonth() {
        // December is the maximum month, so from there next wraps to January of the following year
        // with the day set to 1. Any other month just increments MONTH.
        if (month.get(GregorianCalendar.MONTH) == month.getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1), month.getActualMinimum(GregorianCalendar.MONTH),1);
        } else {
            month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) + 1);
        }

    }

    protected void setPreviousMonth() {
        // Mirror of setNextMonth: from January it goes to December of the previous year, with the
        // day set to 1.
        if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(
                GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) - 1), month
                    .getActualMaximum(GregorianCalendar.MONTH),1);
        } else {
            month.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        }

    }

    public void refreshCalendar() {
        TextView title = (TextView) mActivity.findViewById(R.id.title);

        // The posted update runs after this method returns, so refreshDays and the title update
        // below act on the new month first, and the event data arrives in a later pass.
        handler.post(calendarUpdater); // reload the data for the new month
        // Clears the detail row, because the previously selected day may not belong to the new
        // month.
        calendarAdapter.replaceItem(0,null);
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));



    }

    public Runnable calendarUpdater = new Runnable() {

        @Override
        public void run() {
            items.clear();
            holidayDatabase.open();
            // Calendar months are zero-based, so +1 passes a 1 to 12 month number. For example,
            // March (2) is queried as 3.
            items = holidayDatabase.allHolidayDatesForMonth(month.get(GregorianCalendar.MONTH) + 1, month.get(GregorianCalendar.YEAR));
            // The event range runs from month to exactly one calendar month later, and
            // getAllEvents treats the end as exclusive.
            itemmonth = (GregorianCalendar) month.clone();
            itemmonth.add(GregorianCalendar.MONTH, 1);

            getAllEvents(month,itemmonth);

            // Shows the adapter's current day again so the detail row matches the freshly rebuilt
            // allItemsDetails.
            String selectedGridDate = adapter.getCurrentDay();

            viewSelectedDayDetails(selectedGridDate);


            adapter.setItems(itemEvents);
            adapter.setHolidayItems(items);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Expands stored schedules into per-day entries for the half-open range from fromDate up to
     * toDate. For each matching item, itemEvents gets one DateCustody for the grid and
     * allItemsDetails gets a dated detail for the list. Schedules are keyed by start date, and
     * each holds items for two alternating section weeks, matched by section number and weekday
     * name.
     */
    private void getAllEvents(Calendar fromDate,Calendar toDate) {

        final String[] days = getResources().getStringArray(R.array.day_array);
        WeekItemWeek temp;
        allItemsDetails.clear();
        itemEvents.clear();
        database.open();

        ArrayList<Date> startDates = database.getStartDates();
        Date currentStart = null;
        ArrayList<WeekItemWeek> allWeekDetails = new ArrayList<WeekItemWeek>();
        ArrayList<WeekItemWeek> allSpecialEventsDetails = database.detailsFormSpecialEventForMonthAndYear(fromDate.get(GregorianCalendar.MONTH)+1,fromDate.get(GregorianCalendar.YEAR));

        // The ascending sort lets the reverse loop below stop at the latest start date strictly
        // before fromDate, which is the schedule already in force when the range begins.
        Collections.sort(startDates);

        for(int i = startDates.size()-1; i >= 0; i--) {
            Date date = startDates.get(i);
            if(date.before(fromDate.getTime())) {
                currentStart = startDates.get(i);
                allWeekDetails = database.detailsForStartDate(publicFunction.dateToString(currentStart, Constants.DATE_FORMAT));
                break;
            }
        }

        ArrayList<String> stringStartDates = new ArrayList<String>();

        for(Date date : startDates)
        {
            String sDate = publicFunction.dateToString(date, Constants.DATE_FORMAT);
            stringStartDates.add(sDate);
        }

        // Without an earlier schedule, currentStart stays null and no weekly items are emitted
        // until a start date inside the range is reached. Special events are emitted either way.
        int numOfWeek = 2;

        if(currentStart != null) {
            LocalDate startLocalDate = new LocalDate(currentStart);
            LocalDate endLocalDate = new LocalDate(fromDate);
            // Whole weeks elapsed since the schedule start pick the section. For example, 35 days
            // gives 5 weeks, 5 % 2 = 1, so section 2; 10 days gives 1 week, so section 2; 3 days
            // gives 0 weeks, so section 1.
            numOfWeek = ((Days.daysBetween(startLocalDate,endLocalDate).getDays()/7) % 2) + 1;
        }

        // Each pass advances today with add. The predicates below read it lazily, which works
        // because each filter is fully iterated within the same pass.
        for(final Calendar today = (Calendar) fromDate.clone(); today.before(toDate);today.add(GregorianCalendar.DATE,1)) {
            final String todayDateString = publicFunction.dateToString(today.getTime(), Constants.DATE_FORMAT);

            // A schedule starting inside the range replaces the pattern from that day on, its
            // first week as week 1: the Sunday switch below turns 2 into 1, except on the range's
            // first day, where that switch is skipped.
            if(stringStartDates.contains(todayDateString)) {
                currentStart = today.getTime();
                allWeekDetails = database.detailsForStartDate(todayDateString);
                numOfWeek = today.equals(fromDate) ? 1 : 2;
            }


            // the two-week section alternates every Sunday
            if(!today.equals(fromDate))
                if(today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                    if(currentStart != null)
                        numOfWeek = numOfWeek==1 ? 2:1;


            // Copied into a final local so the anonymous predicate can capture this day's section
            // number.
            final int num = numOfWeek;

            Predicate<WeekItemWeek> weekPredicate = new Predicate<WeekItemWeek>() {
                @Override
              public boolean apply(WeekItemWeek weekItemWeek) {
                    return weekItemWeek.getSectionWeek() == num && weekItemWeek.getDay().equals(days[today.get(GregorianCalendar.DAY_OF_WEEK)-1]);
                }
            };

            Predicate<WeekItemWeek> specialEventPredicate = new Predicate<WeekItemWeek>() {
                @Override
                public boolean apply(WeekItemWeek weekItemWeek) {
                    return weekItemWeek.getStartDate().equals(todayDateString);
                }
            };

            for(WeekItemWeek specialEvent: Iterables.filter(allSpecialEventsDetails,specialEventPredicate)) {

                DateCustody dateCustody = new DateCustody(todayDateString,specialEvent.isAtMom());
                itemEvents.add(dateCustody);
                // Attaches the day's holiday name when the month's holiday list has an entry for
                // this date.
                int i = items.indexOf(new HolidaysDate(todayDateString));
                if(i != -1)
                    specialEvent.holiday = items.get(i).holiday;
                specialEvent.date = todayDateString;
                // Special events are stored as they are, not copied, and marked as not weekly. The
                // long-press handler passes that flag to HourSettingsFragment as isWeek.
                specialEvent.isWeekBool = false;
                allItemsDetails.add(specialEvent);
            }

            if(currentStart != null) {

                for (WeekItemWeek week : Iterables.filter(allWeekDetails, weekPredicate)) {

                    // The schedule item is copied because the same item matches every week of its
                    // section. Setting date and holiday on the original would overwrite the
                    // earlier days.
                    temp = new WeekItemWeek(week);
                    DateCustody dateCustody = new DateCustody(todayDateString, week.isAtMom());
                    int i = items.indexOf(new HolidaysDate(todayDateString));

                    if (i != -1) {
                        temp.holiday = items.get(i).holiday;
                    }
                    itemEvents.add(dateCustody);
                    temp.date = todayDateString;
                    temp.isWeekBool = true;
                    allItemsDetails.add(temp);
                }
            }


        }

        database.close();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that changes stored while this fragment was not showing
        // appear.
        handler.post(calendarUpdater);
    }
}
