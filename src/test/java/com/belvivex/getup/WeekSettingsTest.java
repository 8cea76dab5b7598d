/*
 * Tests calendar settings' first tab, CalendarWeekFragment, whose list holds a start date row and
 * then the two weeks' day rows. Picking a start date stores it in preferences and on the day rows.
 * A day row opens hour settings only once a start date exists, and saving there writes to AppDB,
 * which storedWeekDay reads back. The last test enters a two-week schedule, returns to
 * MainActivity and checks that the Mondays of the month grid alternate colour by week parity from
 * the start date.
 */
package com.belvivex.getup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Calendar settings and its weekly tab: the start date and the two weeks' day rows.
 */
@RunWith(RobolectricTestRunner.class)
public class WeekSettingsTest extends UserSteps {

	/** The weekly list: 1 start date, 3 to 9 week one from Sunday, 11 to 17 week two. */
	static ListView weekList(MainCalendarActivity settings) {
		// The settings container must hold CalendarWeekFragment, or the cast fails.
		return ((CalendarWeekFragment) shown(settings, R.id.realtabcontent_calendar)).getListView();
	}

	static WeekItemWeek storedWeekDay(int week, String day, String startDate) {
		// A separate AppDB is opened and closed for each read, so the value reflects whatever the
		// screens have saved.
		AppDB database = new AppDB(RuntimeEnvironment.getApplication());
		database.open();
		WeekItemWeek item = database.detailForWeek(week, day, startDate);
		database.close();
		return item;
	}

	/** Opens a day row's hour settings, sets its custody and start hour, and saves. */
	static void setDay(MainCalendarActivity settings, int row, boolean mom, int hour) {
		tapRow(weekList(settings), row);
		// In hour settings, row 1 holds the custody switch and row 3 the start hour, which is
		// picked through the time dialog with 0 minutes. The right button saves and returns to the
		// weekly list.
		ListView hours = MonthCalendarTest.hourSettings(settings, R.id.realtabcontent_calendar);
		MonthCalendarTest.setSwitch(hours, 1, R.id.hour_custody_switch, mom);
		tapRow(hours, 3);
		pickTime(hour, 0);
		tap(settings, R.id.btn_right_calendar);
	}

	static Switch custodySwitch(MainCalendarActivity settings, int row) {
		return (Switch) row(weekList(settings), row).findViewById(R.id.week_custody_switch);
	}

	@Test
	public void settingsOpenOnTheWeeklyTabAndTheLogoGoesHome() {
		MainActivity main = startMain();
		MainCalendarActivity settings = openSettings(main);
		// Settings has three tabs and opens on tab 0, the weekly tab.
		assertEquals(3, tabs(settings).getTabWidget().getTabCount());
		assertEquals(0, tabs(settings).getCurrentTab());
		assertTrue(shown(settings, R.id.realtabcontent_calendar) instanceof CalendarWeekFragment);
		assertEquals("לוח שבועי", text(settings, R.id.title_text_calendar));

		// Here the right button finishes settings with result code 1, and MainActivity then shows
		// home, tab 3.
		tap(settings, R.id.btn_right_calendar);
		assertEquals(1, shadowOf(settings).getResultCode());
		returnFromSettings(settings);
		assertEquals(3, tabs(main).getCurrentTab());
		assertTrue(shown(main, R.id.realtabcontent) instanceof HomeFragment);
	}

	@Test
	public void dayWithoutStartDateAsksForOne() {
		MainCalendarActivity settings = openSettings(startMain());
		// Row 4 is a day row. Before a start date is picked it raises an alert instead of opening
		// hour settings.
		tapRow(weekList(settings), 4);
		assertEquals("שים לב", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("יש לבחור תאריך התחלה", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(shown(settings, R.id.realtabcontent_calendar) instanceof CalendarWeekFragment);
	}

	@Test
	public void startDateSnapsBackToSundayAndReloadsTheDays() {
		MainCalendarActivity settings = openSettings(startMain());
		tapRow(weekList(settings), 1);
		// The picked Wednesday snaps back to that week's Sunday, three days earlier. That Sunday
		// is stored in MyPreferences under startDate and on rows 3, 9, 11 and 17, the first and
		// last day rows of each week.
		pickDate(2026, Calendar.DECEMBER, 16);
		assertEquals("13.12.2026", MonthCalendarTest.detail(row(weekList(settings), 1), R.id.start_date));
		assertEquals("13.12.2026", settings.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
				.getString("startDate", null));
		for (int row : new int[] {3, 9, 11, 17})
			assertEquals("13.12.2026", ((WeekItemWeek) weekList(settings).getAdapter().getItem(row)).getStartDate());
	}

	@Test
	public void dayRowSavesItsHoursAndItsSwitchStoresCustody() {
		MainCalendarActivity settings = openSettings(startMain());
		tapRow(weekList(settings), 1);
		pickDate(2026, Calendar.DECEMBER, 16);
		// Row 4 is week one's second day, and row 0 of its hour settings names the week and the
		// day. The left button backs out without saving before setDay reopens the row.
		tapRow(weekList(settings), 4);
		ListView hours = MonthCalendarTest.hourSettings(settings, R.id.realtabcontent_calendar);
		assertEquals("הגדרת שעות", text(settings, R.id.title_text_calendar));
		assertEquals("שבוע ראשון", MonthCalendarTest.detail(row(hours, 0), R.id.hour_section_week));
		assertEquals("יום ב'", MonthCalendarTest.detail(row(hours, 0), R.id.hour_section_day));
		tap(settings, R.id.btn_left_calendar);
		setDay(settings, 4, false, 9);

		assertTrue(shown(settings, R.id.realtabcontent_calendar) instanceof CalendarWeekFragment);
		// A stored day is looked up by week number, day label and start date.
		assertEquals("09:00", storedWeekDay(1, "יום ב", "13.12.2026").getStartHour());
		assertEquals("החל מ - 09:00", MonthCalendarTest.detail(row(weekList(settings), 4), R.id.txt_hours));
		Switch custody = custodySwitch(settings, 4);
		assertEquals(View.VISIBLE, custody.getVisibility());
		assertFalse(custody.isChecked());
		// Toggling the switch writes mom's custody to the database at once, without a save step.
		custody.setChecked(true);
		assertEquals(1, storedWeekDay(1, "יום ב", "13.12.2026").isAtMom());
		// Row 12, week two's second day, has no saved hours, and its switch stays invisible.
		assertEquals(View.INVISIBLE, custodySwitch(settings, 12).getVisibility());
	}

	@Test
	public void scheduleEnteredOnTheScreensColoursTheMonthGrid() throws Exception {
		MainActivity main = startMain();
		MainCalendarActivity settings = openSettings(main);
		Calendar day = new GregorianCalendar();
		day.set(Calendar.DAY_OF_MONTH, 1);
		// Going back three days from the 1st puts the start date in the previous month. The week
		// parity counted from the snapped Sunday then decides which Mondays of this month belong
		// to week one.
		day.add(Calendar.DATE, -3);
		tapRow(weekList(settings), 1);
		pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		String startDate = MonthCalendarTest.detail(row(weekList(settings), 1), R.id.start_date);
		// Week one's Monday is set to mom and week two's Monday to dad, both from 08:00. Back
		// finishes settings, and returnFromSettings hands the result to MainActivity.
		setDay(settings, 4, true, 8);
		setDay(settings, 12, false, 8);
		settings.onBackPressed();
		returnFromSettings(settings);
		assertMondays(main, startDate, true);

		settings = openSettings(main);
		// With week one's switch off, every Monday is expected to be blue.
		custodySwitch(settings, 4).setChecked(false);
		settings.onBackPressed();
		returnFromSettings(settings);
		assertMondays(main, startDate, false);
	}

	/** Mondays of the shown month follow weeks 1 and 2 in turn; other days have no custody. */
	static void assertMondays(MainActivity main, String startDate, boolean week1Mom) throws Exception {
		// After settings return, MainActivity is expected to show the calendar tab, index 1.
		assertEquals(1, tabs(main).getCurrentTab());
		for (Calendar day : MonthCalendarTest.daysOfThisMonth()) {
			String date = MonthCalendarTest.DAY.format(day.getTime());
			int expected = 0;
			if (day.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY)
				expected = MonthCalendarTest.weeksBetween(startDate, date) % 2 == 0 && week1Mom ? R.drawable.pink : R.drawable.blue;
			assertEquals(date, expected, cellColour(MonthCalendarTest.grid(main), date));
		}
	}
}
