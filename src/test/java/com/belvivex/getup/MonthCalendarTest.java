/*
 * Tests the calendar tab end to end. It covers the month grid's layout and arrows, and how stored
 * week schedules, special events and holidays colour and mark its cells. It also covers the hour
 * settings screen that a long press opens. Helpers either write rows straight into AppDB before
 * the activity starts, or act on the grid as a user would. The expected colours come from the week
 * parity that weeksBetween computes from a schedule's start. Dates are compared as dd.MM.yyyy
 * strings and found in the grid with positionOf.
 */
package com.belvivex.getup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The calendar tab: the month grid, the day's details and hour settings for a day.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthCalendarTest extends UserSteps {

	/**
	 * Matches the date strings the tests look up among the grid's items.
	 */
	static final SimpleDateFormat DAY = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
	/**
	 * Uses Locale.US, so the month names in the title are English whatever the device locale is.
	 */
	static final SimpleDateFormat TITLE = new SimpleDateFormat("MMMM yyyy", Locale.US);

	static GridView grid(MainActivity main) {
		return (GridView) main.findViewById(R.id.gridview);
	}

	/** Previous and next, as often as it takes to show that month (0-based). */
	static void showMonth(MainActivity main, int year, int month) throws Exception {
		Calendar shown = new GregorianCalendar();
		shown.setTime(TITLE.parse(text(main, R.id.title)));
		// Counting months as year*12+month on both sides lets the walk cross a year's end: month
		// 10 of one year to month 1 of the next gives 13 - 10 = 3 taps on next.
		int steps = year * 12 + month - (shown.get(Calendar.YEAR) * 12 + shown.get(Calendar.MONTH));
		for (int i = 0; i < Math.abs(steps); i++)
			tap(main, steps > 0 ? R.id.next : R.id.previous);
		// Each tap moves one month, so the title must now name the requested month.
		assertEquals(TITLE.format(new GregorianCalendar(year, month, 1).getTime()), text(main, R.id.title));
	}

	static void longPress(MainActivity main, String date) {
		GridView grid = grid(main);
		int position = positionOf(grid.getAdapter(), date);
		// Calls the grid's long-click listener directly with the cell's view; position is also
		// passed as the id, because the calendar adapter's ids equal positions.
		grid.getOnItemLongClickListener().onItemLongClick(grid, row(grid, position), position, position);
		idle();
	}

	/** A tap on the day; the detail row it shows. */
	static View details(MainActivity main, String date) {
		GridView grid = grid(main);
		int position = positionOf(grid.getAdapter(), date);
		grid.performItemClick(row(grid, position), position, position);
		idle();
		return row((ListView) main.findViewById(R.id.calendar_event_list), 0);
	}

	static String detail(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Hour settings' rows: 1 custody, 3 start hour, 5 sleeping, 6 end hour. */
	static ListView hourSettings(android.app.Activity activity, int container) {
		return ((HourSettingsFragment) shown(activity, container)).getListView();
	}

	static void setSwitch(ListView list, int position, int switchId, boolean on) {
		((Switch) row(list, position).findViewById(switchId)).setChecked(on);
	}

	/** Whole weeks from one date to another: week 1 of the schedule is even, week 2 odd. */
	static long weeksBetween(String from, String to) throws Exception {
		// Rounds the millisecond gap to whole days before dividing, so a daylight-saving hour
		// cannot drop a day; integer division by 7 then gives whole weeks, so 13 days give 1 and
		// 14 give 2.
		return Math.round((DAY.parse(to).getTime() - DAY.parse(from).getTime()) / 86400000.0) / 7;
	}

	/** Every day of both weeks, as the weekly tab stores them. */
	static void storeSchedule(String startDate, int week1AtMom, int week2AtMom) {
		AppDB database = new AppDB(RuntimeEnvironment.getApplication());
		database.open();
		// Writes one row per day name for each of the two weeks, with week 1 taking the first
		// custody value and week 2 the second.
		for (String dayName : RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.day_array))
			for (int week = 1; week <= 2; week++) {
				WeekItemWeek item = new WeekItemWeek(dayName, week, startDate);
				item.setAtMom(week == 1 ? week1AtMom : week2AtMom);
				database.insertWeekItem(item);
			}
		database.close();
	}

	/** Every day of the current month, from its first. */
	static List<Calendar> daysOfThisMonth() {
		List<Calendar> days = new ArrayList<Calendar>();
		Calendar day = new GregorianCalendar();
		day.set(Calendar.DAY_OF_MONTH, 1);
		// The loop ends when adding a day moves into the next month, so it yields between 28 and
		// 31 days.
		for (int month = day.get(Calendar.MONTH); day.get(Calendar.MONTH) == month; day.add(Calendar.DATE, 1))
			days.add((Calendar) day.clone());
		return days;
	}

	static String sundayOnOrBefore(Calendar day) {
		Calendar sunday = (Calendar) day.clone();
		while (sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
			sunday.add(Calendar.DATE, -1);
		return DAY.format(sunday.getTime());
	}

	@Test
	public void gridShowsTheMonthAndMovesAcrossTheYearsEnd() throws Exception {
		MainActivity main = startMain();
		tapTab(main, 1);
		Calendar today = new GregorianCalendar();
		assertEquals(TITLE.format(today.getTime()), text(main, R.id.title));
		GridView grid = grid(main);
		// The grid holds whole weeks: its count is a multiple of 7, the month's first day sits in
		// the first row at its weekday index from Sunday, and the last day sits in the last row.
		assertEquals(0, grid.getAdapter().getCount() % 7);
		Calendar first = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
		assertTrue(positionOf(grid.getAdapter(), DAY.format(first.getTime())) < 7);
		assertEquals(first.get(Calendar.DAY_OF_WEEK) - 1, positionOf(grid.getAdapter(), DAY.format(first.getTime())));
		first.set(Calendar.DAY_OF_MONTH, first.getActualMaximum(Calendar.DAY_OF_MONTH));
		assertTrue(positionOf(grid.getAdapter(), DAY.format(first.getTime())) >= grid.getAdapter().getCount() - 7);

		int year = today.get(Calendar.YEAR);
		showMonth(main, year, Calendar.DECEMBER);
		tap(main, R.id.next);
		assertEquals("January " + (year + 1), text(main, R.id.title));
		assertTrue(positionOf(grid(main).getAdapter(), "01.01." + (year + 1)) < 7);
		tap(main, R.id.previous);
		assertEquals("December " + year, text(main, R.id.title));
	}

	@Test
	public void longPressSetsTheDaysHoursAndTheGridShowsThem() {
		MainActivity main = startMain();
		tapTab(main, 1);
		Calendar day = new GregorianCalendar();
		day.set(Calendar.DAY_OF_MONTH, 15);
		String date = DAY.format(day.getTime());
		longPress(main, date);

		ListView list = hourSettings(main, R.id.realtabcontent);
		assertEquals("הגדרת שעות", text(main, R.id.title_text));
		assertEquals(date, detail(row(list, 0), R.id.hour_section_week));
		String[] days = main.getResources().getStringArray(R.array.day_array);
		// Row 0's day text is the day_array entry indexed from Sunday, followed by an apostrophe.
		assertEquals(days[day.get(Calendar.DAY_OF_WEEK) - 1] + "'", detail(row(list, 0), R.id.hour_section_day));
		setSwitch(list, 1, R.id.hour_custody_switch, true);
		tapRow(list, 3);
		pickTime(8, 0);
		tapRow(list, 6);
		pickTime(18, 30);
		setSwitch(list, 5, R.id.hour_sleeping_switch, true);
		tap(main, R.id.btn_right);

		assertTrue(shown(main, R.id.realtabcontent) instanceof CalendarFragment);
		WeekItemWeek stored = storedEvent(date);
		assertEquals(1, stored.isAtMom());
		assertEquals("08:00 - 18:30", stored.getHours());
		assertEquals(1, stored.isSleeping());
		assertEquals(R.drawable.pink, cellColour(grid(main), date));

		View details = details(main, date);
		assertEquals("15", detail(details, R.id.txt_day_calendar));
		assertEquals("אמא", detail(details, R.id.custody_calendar));
		assertEquals("08:00 - 18:30", detail(details, R.id.hours_calendar));
		assertEquals(View.VISIBLE, details.findViewById(R.id.img_sleep_calendar).getVisibility());
	}

	@Test
	public void weeklyScheduleColoursTheMonthAndSpecialEventsWin() throws Exception {
		Calendar lastMonthsEnd = new GregorianCalendar();
		// Day 0 rolls back to the previous month's last day, so the schedule starts on the Sunday
		// on or before it and already covers all of this month.
		lastMonthsEnd.set(Calendar.DAY_OF_MONTH, 0);
		String startDate = sundayOnOrBefore(lastMonthsEnd);
		storeSchedule(startDate, 1, 0);
		AppDB database = new AppDB(RuntimeEnvironment.getApplication());
		database.open();
		Calendar special = new GregorianCalendar();
		special.set(Calendar.DAY_OF_MONTH, 10);
		WeekItemWeek event = new WeekItemWeek(null, 0, DAY.format(special.getTime()));
		// The event gets the opposite of the schedule's custody for that day: an even week count
		// is week 1, which is custody 1 here, so even gives 0.
		event.setAtMom(weeksBetween(startDate, event.getStartDate()) % 2 == 0 ? 0 : 1);
		database.insertSpecialEventItem(event);
		database.close();

		MainActivity main = startMain();
		tapTab(main, 1);
		for (Calendar day : daysOfThisMonth()) {
			// An even week count falls in week 1, which is mom here; only day 10 is flipped, so
			// the special event must override the schedule.
			boolean mom = weeksBetween(startDate, DAY.format(day.getTime())) % 2 == 0;
			if (day.get(Calendar.DAY_OF_MONTH) == 10)
				mom = !mom;
			assertEquals(DAY.format(day.getTime()), mom ? R.drawable.pink : R.drawable.blue,
					cellColour(grid(main), DAY.format(day.getTime())));
		}
	}

	@Test
	public void holidaysOfTheMonthShowWithTheirNames() throws Exception {
		MainActivity main = startMain();
		tapTab(main, 1);
		showMonth(main, 2026, Calendar.APRIL);
		GridView grid = grid(main);
		// A holiday cell shows its icon, while an ordinary day's icon is invisible rather than
		// gone, so the cell keeps its layout.
		assertEquals(View.VISIBLE, row(grid, positionOf(grid.getAdapter(), "02.04.2026")).findViewById(R.id.date_icon).getVisibility());
		assertEquals(View.INVISIBLE, row(grid, positionOf(grid.getAdapter(), "10.04.2026")).findViewById(R.id.date_icon).getVisibility());

		// Saving hour settings on the holiday date stores an event, and that day's details then
		// show the holiday's name.
		longPress(main, "02.04.2026");
		tap(main, R.id.btn_right);
		assertEquals("פסח", detail(details(main, "02.04.2026"), R.id.holidays_calendar));
	}

	@Test
	public void cancelLeavesTheDayAsItWasAndBringsTheTabsBack() {
		MainActivity main = startMain();
		tapTab(main, 1);
		Calendar day = new GregorianCalendar();
		day.set(Calendar.DAY_OF_MONTH, 20);
		String date = DAY.format(day.getTime());
		longPress(main, date);
		assertTrue(shown(main, R.id.realtabcontent) instanceof HourSettingsFragment);
		assertTabBar(main, View.GONE);
		setSwitch(hourSettings(main, R.id.realtabcontent), 1, R.id.hour_custody_switch, true);

		tap(main, R.id.btn_left);
		assertTrue(shown(main, R.id.realtabcontent) instanceof CalendarFragment);
		assertTabBar(main, View.VISIBLE);
		assertFalse(isStored(storedEvent(date)));
		// With nothing stored, the cell gets no background resource, which reads as 0.
		assertEquals(0, cellColour(grid(main), date));
	}

	@Test
	public void aScheduleStartingInTheMonthTakesOverFromItsSunday() throws Exception {
		Calendar day = new GregorianCalendar();
		// The second schedule starts on the Sunday on or before the 14th of this month, so that
		// Sunday lies between the 8th and the 14th.
		day.set(Calendar.DAY_OF_MONTH, 0);
		String before = sundayOnOrBefore(day);
		day.add(Calendar.DATE, 14);
		String inMonth = sundayOnOrBefore(day);
		storeSchedule(before, 1, 1);
		storeSchedule(inMonth, 0, 1);

		MainActivity main = startMain();
		tapTab(main, 1);
		for (Calendar each : daysOfThisMonth()) {
			String date = DAY.format(each.getTime());
			// the first schedule is all mom; the second, dad in its week 1 and mom in its week 2
			boolean mom = DAY.parse(date).before(DAY.parse(inMonth)) || weeksBetween(inMonth, date) % 2 == 1;
			assertEquals(date, mom ? R.drawable.pink : R.drawable.blue, cellColour(grid(main), date));
		}
	}

	@Test
	public void aScheduleStartingOnTheMonthsFirstDayBeginsWithWeekOne() throws Exception {
		storeSchedule("01.03.2026", 1, 0);
		MainActivity main = startMain();
		tapTab(main, 1);
		showMonth(main, 2026, Calendar.MARCH);
		for (int day = 1; day <= 31; day++) {
			String date = String.format("%02d.03.2026", day);
			// A schedule starting on the 1st makes days 1 to 7 week 1 (pink) and days 8 to 14 week
			// 2 (blue), and so on; (day - 1) / 7 gives the week count.
			assertEquals(date, (day - 1) / 7 % 2 == 0 ? R.drawable.pink : R.drawable.blue, cellColour(grid(main), date));
		}
	}

	/** The schedule's stored row for the week day that a date falls on. */
	static WeekItemWeek weekRowOf(MainActivity main, String start, String date) throws Exception {
		Calendar day = new GregorianCalendar();
		day.setTime(DAY.parse(date));
		String dayName = main.getResources().getStringArray(R.array.day_array)[day.get(Calendar.DAY_OF_WEEK) - 1];
		// An even week count maps to stored week 1 and an odd count to week 2, matching
		// weeksBetween's parity.
		return WeekSettingsTest.storedWeekDay((int) (weeksBetween(start, date) % 2) + 1, dayName, start);
	}

	@Test
	public void changeTypeSavesOneDayOrTheWholeWeekDay() throws Exception {
		Calendar day = new GregorianCalendar();
		day.set(Calendar.DAY_OF_MONTH, 0);
		String start = sundayOnOrBefore(day);
		storeSchedule(start, 1, 1);
		MainActivity main = startMain();
		tapTab(main, 1);
		// The 10th and the 11th of this month, two consecutive days under a schedule in which
		// every day is custody 1.
		day.add(Calendar.DATE, 10);
		String once = DAY.format(day.getTime());
		day.add(Calendar.DATE, 1);
		String weekly = DAY.format(day.getTime());

		longPress(main, once);
		ListView list = hourSettings(main, R.id.realtabcontent);
		// Hour settings lists nine rows here; the last one holds the changes switch used below.
		assertEquals(9, list.getAdapter().getCount());
		setSwitch(list, 1, R.id.hour_custody_switch, false);
		tap(main, R.id.btn_right);
		// With row 8 left untouched, the save makes a one-day event, and the week row keeps
		// custody 1.
		assertEquals(0, storedEvent(once).isAtMom());
		assertEquals(1, weekRowOf(main, start, once).isAtMom());

		longPress(main, weekly);
		list = hourSettings(main, R.id.realtabcontent);
		// Turning row 8 off saves to the schedule's row for that weekday instead, so no event is
		// stored for the date, and both the week row and the cell change to custody 0 and blue.
		setSwitch(list, 8, R.id.hour_changes_switch, false);
		setSwitch(list, 1, R.id.hour_custody_switch, false);
		tap(main, R.id.btn_right);
		assertFalse(isStored(storedEvent(weekly)));
		assertEquals(0, weekRowOf(main, start, weekly).isAtMom());
		assertEquals(R.drawable.blue, cellColour(grid(main), weekly));
	}
}
