/*
 * Tests calendar settings' third tab, CalendarSummerFragment, which shows July and August grids
 * for one civil year. The grids start at the current year because startMain resets the fragment's
 * static year. The tests move the year with the next and previous buttons, and they set a day's
 * custody through the hour settings that MonthCalendarTest drives. They then check the stored
 * event and the cell colours, both on the summer grids and on the main month grid after settings
 * return.
 */
package com.belvivex.getup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Calendar settings' summer tab: July and August of a civil year.
 */
@RunWith(RobolectricTestRunner.class)
public class SummerTest extends UserSteps {

	/**
	 * The current year, read once when the class loads. It is the year the summer tab opens on
	 * after startMain's reset.
	 */
	static final int YEAR = new GregorianCalendar().get(Calendar.YEAR);

	static MainCalendarActivity summer(MainActivity main) {
		MainCalendarActivity settings = openSettings(main);
		// Tab 2 of settings is the summer tab.
		tapTab(settings, 2);
		assertTrue(shown(settings, R.id.realtabcontent_calendar) instanceof CalendarSummerFragment);
		return settings;
	}

	static GridView grid(MainCalendarActivity settings, int id) {
		return (GridView) settings.findViewById(id);
	}

	/** Taps a day of a month grid, sets mom's custody in hour settings and saves. */
	static void setDay(MainCalendarActivity settings, int gridId, String date) {
		GridView grid = grid(settings, gridId);
		// The day is found by its dd.MM.yyyy item. Row 1 of the hour settings holds the custody
		// switch, and the right button saves and returns to the summer tab.
		tapRow(grid, positionOf(grid.getAdapter(), date));
		MonthCalendarTest.setSwitch(MonthCalendarTest.hourSettings(settings, R.id.realtabcontent_calendar), 1,
				R.id.hour_custody_switch, true);
		tap(settings, R.id.btn_right_calendar);
	}

	static void assertWholeMonth(GridView grid, int month, int year) {
		// A whole month grid fills full weeks, so its cell count is a multiple of 7, and every
		// cell is laid out as a child.
		assertEquals(0, grid.getAdapter().getCount() % 7);
		assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
		// Each day from 1 to 31 must be listed, and positionOf throws for a missing one. Both July
		// and August have 31 days.
		for (int day = 1; day <= 31; day++)
			positionOf(grid.getAdapter(), String.format("%02d.%02d.%d", day, month, year));
	}

	@Test
	public void julyAndAugustOfTheYearShowWhole() {
		MainCalendarActivity settings = summer(startMain());
		assertEquals("" + YEAR, text(settings, R.id.txt_hebrew_year));
		assertEquals("July " + YEAR, text(settings, R.id.july_text));
		assertEquals("August " + YEAR, text(settings, R.id.august_text));
		assertWholeMonth(grid(settings, R.id.gridview_july), 7, YEAR);
		assertWholeMonth(grid(settings, R.id.gridview_august), 8, YEAR);

		// Next once and then previous twice moves YEAR to YEAR+1, back to YEAR, and on to YEAR-1.
		tap(settings, R.id.next_year);
		assertEquals("" + (YEAR + 1), text(settings, R.id.txt_hebrew_year));
		assertEquals("July " + (YEAR + 1), text(settings, R.id.july_text));
		assertWholeMonth(grid(settings, R.id.gridview_august), 8, YEAR + 1);
		tap(settings, R.id.previous_year);
		tap(settings, R.id.previous_year);
		assertEquals("August " + (YEAR - 1), text(settings, R.id.august_text));
		assertWholeMonth(grid(settings, R.id.gridview_july), 7, YEAR - 1);
	}

	@Test
	public void summerDayOpensHourSettingsAndShowsItsCustody() {
		MainCalendarActivity settings = summer(startMain());
		String date = "15.07." + YEAR;
		setDay(settings, R.id.gridview_july, date);
		assertTrue(shown(settings, R.id.realtabcontent_calendar) instanceof CalendarSummerFragment);
		// isAtMom 1 marks mom's custody, which the grid draws as pink.
		assertEquals(1, storedEvent(date).isAtMom());
		assertEquals(R.drawable.pink, cellColour(grid(settings, R.id.gridview_july), date));

		GridView july = grid(settings, R.id.gridview_july);
		// The first or last cell may belong to a neighbouring month. If cell 0 is in July, the
		// last cell is tapped instead. The summer tab must stay shown after the tap.
		int neighbour = ((String) july.getAdapter().getItem(0)).contains(".07.") ? july.getAdapter().getCount() - 1 : 0;
		tapRow(july, neighbour);
		assertTrue(shown(settings, R.id.realtabcontent_calendar) instanceof CalendarSummerFragment);
	}

	@Test
	public void summerDaysColourTheMonthGrid() throws Exception {
		MainActivity main = startMain();
		MainCalendarActivity settings = summer(main);
		setDay(settings, R.id.gridview_august, "10.08." + YEAR);
		// The second right-button tap, made from the summer tab itself, finishes settings, which
		// returnFromSettings asserts.
		tap(settings, R.id.btn_right_calendar);
		returnFromSettings(settings);

		// Tab 1 is the month calendar, where the saved August day is pink as well.
		tapTab(main, 1);
		MonthCalendarTest.showMonth(main, YEAR, Calendar.AUGUST);
		assertEquals(R.drawable.pink, cellColour(MonthCalendarTest.grid(main), "10.08." + YEAR));
	}
}
