/*
 * Drives the holidays tab of calendar settings as a user would, through the UserSteps taps and
 * lookups, and checks both what the screens show and what is stored. Each test reaches the tab
 * through holidaysOf. It also checks that the header starts on the current Hebrew year before
 * stepping to the wanted one. A one-day holiday opens hour settings straight from the list, while
 * a longer one opens its day list first. Saving asks whether to apply the setting to every year,
 * and later tests read the stored events and the month grid's cell colours.
 */
package com.belvivex.getup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

/**
 * Calendar settings' holidays tab: the Hebrew year, the holiday list and a holiday's days.
 */
@RunWith(RobolectricTestRunner.class)
public class HolidaysTest extends UserSteps {

	/**
	 * These are row positions in the holiday list, as passed to tapRow.
	 */
	static final int PURIM = 6, PASSOVER = 7;

	/** Calendar settings on the holidays tab, moved to a Hebrew year with the arrows. */
	static MainCalendarActivity holidaysOf(MainActivity main, int jewishYear) {
		MainCalendarActivity settings = openSettings(main);
		tapTab(settings, 1);
		assertTrue(shown(settings, R.id.realtabcontent_calendar) instanceof CalendarHolidayFragment);
		HolidayYearView header = (HolidayYearView) settings.findViewById(R.id.t1);
		assertEquals(new JewishCalendar().getJewishYear(), header.getJewishYear());
		// Each arrow tap moves one year, as the header test shows, so the loop stops on the
		// target.
		while (header.getJewishYear() != jewishYear)
			tap(settings, header.getJewishYear() < jewishYear ? R.id.next_year : R.id.previous_year);
		return settings;
	}

	/** Save in hour settings, then OK in the dialog that offers every year. */
	static void saveForEveryYear(MainCalendarActivity settings) {
		// Clears the recorded dialogs, so getLatestAlertDialog returns the one this Save opens.
		ShadowAlertDialog.reset();
		tap(settings, R.id.btn_right_calendar);
		assertEquals("לשמור את ההגדרה לחג זה בכל השנים?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		pressDialogButton(DialogInterface.BUTTON_POSITIVE);
	}

	static ListView days(MainCalendarActivity settings) {
		return (ListView) settings.findViewById(R.id.detail_holiday_list);
	}

	static String dayLabel(MainCalendarActivity settings, int row) {
		return MonthCalendarTest.detail(row(days(settings), row), R.id.holiday_date);
	}

	@Test
	public void headerShowsTheHebrewYearAndItsArrowsStopAtTheEnds() {
		MainCalendarActivity settings = holidaysOf(startMain(), 5787);
		assertEquals("תשפ״ז", text(settings, R.id.txt_hebrew_year));
		assertEquals("(2026 - 2027)", text(settings, R.id.txt_civil_year));
		tap(settings, R.id.next_year);
		assertEquals("תשפ״ח", text(settings, R.id.txt_hebrew_year));
		assertEquals("(2027 - 2028)", text(settings, R.id.txt_civil_year));

		HolidayYearView header = (HolidayYearView) settings.findViewById(R.id.t1);
		// The next arrow hides once the header reaches its last year and the previous arrow at its
		// first; one step back shows next again.
		while (header.getJewishYear() < 5812)
			tap(settings, R.id.next_year);
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.next_year).getVisibility());
		tap(settings, R.id.previous_year);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.next_year).getVisibility());
		while (header.getJewishYear() > 5774)
			tap(settings, R.id.previous_year);
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.previous_year).getVisibility());
		// A newly built header shows SummerTest.YEAR as its Hebrew year text.
		assertEquals(SummerTest.YEAR + "", new HolidayYearView(settings, new RelativeLayout(settings)).txtHebrewYear.getText());
		// The holiday list holds one row per entry of the holiday_array resource.
		assertEquals(settings.getResources().getStringArray(R.array.holiday_array).length,
				((ListView) settings.findViewById(R.id.main_holiday_list)).getAdapter().getCount());
	}

	@Test
	public void oneDayHolidaySavesForEveryYearOnceAsked() {
		MainCalendarActivity settings = holidaysOf(startMain(), 5787);
		tapRow(settings, R.id.main_holiday_list, PURIM);
		ListView hours = MonthCalendarTest.hourSettings(settings, R.id.realtabcontent_calendar);
		assertEquals("חגי ישראל", MonthCalendarTest.detail(row(hours, 0), R.id.hour_section_week));
		assertEquals(" יום ג', 23 March 2027", MonthCalendarTest.detail(row(hours, 0), R.id.hour_section_day));
		saveForEveryYear(settings);
		assertTrue(shown(settings, R.id.realtabcontent_calendar) instanceof CalendarHolidayFragment);
		// One save writes a row for each of these years, and each row's custody is the value at
		// the same index of custody rather than one copied value.
		String[] purims = {"23.03.2027", "12.03.2028", "01.03.2029", "26.02.2051"};
		int[] custody = {0, 1, 0, 0};
		for (int i = 0; i < purims.length; i++) {
			assertTrue(purims[i], isStored(storedEvent(purims[i])));
			assertEquals(purims[i], custody[i], storedEvent(purims[i]).isAtMom());
		}

		tapRow(settings, R.id.main_holiday_list, PURIM);
		MonthCalendarTest.setSwitch(MonthCalendarTest.hourSettings(settings, R.id.realtabcontent_calendar), 1,
				R.id.hour_custody_switch, true);
		// After the first save the question is not asked again: no dialog opens, and the switched
		// custody reaches both years.
		ShadowAlertDialog.reset();
		tap(settings, R.id.btn_right_calendar);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, storedEvent("23.03.2027").isAtMom());
		assertEquals(1, storedEvent("12.03.2028").isAtMom());
	}

	@Test
	public void longerHolidayListsItsDaysByYear() {
		MainCalendarActivity settings = holidaysOf(startMain(), 5787);
		tapRow(settings, R.id.main_holiday_list, PASSOVER);
		assertTrue(shown(settings, R.id.realtabcontent_calendar) instanceof HolidayDetailListFragment);
		assertTabBar(settings, View.GONE);
		// The seven-day holiday lists seven day rows, and the arrows on this screen move those
		// dates to another year and back.
		assertEquals(7, days(settings).getAdapter().getCount());
		assertEquals("פסח יום ה', 22 April 2027", dayLabel(settings, 0));
		assertEquals("שביעי של פסח יום ד', 28 April 2027", dayLabel(settings, 6));
		tap(settings, R.id.next_year);
		assertEquals("פסח יום ג', 11 April 2028", dayLabel(settings, 0));
		tap(settings, R.id.previous_year);

		tapRow(days(settings), 1);
		ListView hours = MonthCalendarTest.hourSettings(settings, R.id.realtabcontent_calendar);
		assertEquals("חול המועד פסח 1 יום ו', 23 April 2027", MonthCalendarTest.detail(row(hours, 0), R.id.hour_section_day));
		// Here saving returns to the day list, not to the holiday list.
		saveForEveryYear(settings);
		assertTrue(shown(settings, R.id.realtabcontent_calendar) instanceof HolidayDetailListFragment);
		// The same holiday day gets different custody values in the two years.
		assertEquals(0, storedEvent("23.04.2027").isAtMom());
		assertEquals(1, storedEvent("12.04.2028").isAtMom());

		// Each day row carries its own custody switch, and toggling it stores the value at once,
		// without a save tap.
		Switch custody = (Switch) row(days(settings), 1).findViewById(R.id.holiday_custody_switch);
		assertEquals(View.VISIBLE, custody.getVisibility());
		assertFalse(custody.isChecked());
		custody.setChecked(true);
		assertEquals(1, storedEvent("23.04.2027").isAtMom());

		// Back leaves the day list and brings the tab bar back.
		settings.onBackPressed();
		idle();
		assertTabBar(settings, View.VISIBLE);
	}

	@Test
	public void savedHolidaysColourTheMonthGrid() throws Exception {
		MainActivity main = startMain();
		MainCalendarActivity settings = holidaysOf(main, 5787);
		tapRow(settings, R.id.main_holiday_list, PURIM);
		saveForEveryYear(settings);
		// On the holiday list the right button closes settings, as
		// logoClosesSettingsAfterHourSettings checks through the result code.
		tap(settings, R.id.btn_right_calendar);
		returnFromSettings(settings);

		tapTab(main, 1);
		MonthCalendarTest.showMonth(main, 2027, Calendar.MARCH);
		// Stored custody 0 colours the cell blue, and custody 1 colours it pink.
		assertEquals(R.drawable.blue, cellColour(MonthCalendarTest.grid(main), "23.03.2027"));
		MonthCalendarTest.showMonth(main, 2028, Calendar.MARCH);
		assertEquals(R.drawable.pink, cellColour(MonthCalendarTest.grid(main), "12.03.2028"));
	}

	@Test
	public void logoClosesSettingsAfterHourSettings() {
		MainActivity main = startMain();
		MainCalendarActivity settings = holidaysOf(main, 5787);
		tapRow(settings, R.id.main_holiday_list, PURIM);
		// The left button leaves hour settings without saving, so nothing is stored for the date
		// checked below.
		tap(settings, R.id.btn_left_calendar);
		assertTrue(shown(settings, R.id.realtabcontent_calendar) instanceof CalendarHolidayFragment);
		tap(settings, R.id.btn_right_calendar);
		assertEquals(1, shadowOf(settings).getResultCode());
		returnFromSettings(settings);
		// Returning from settings leaves the main screen on tab 3.
		assertEquals(3, tabs(main).getCurrentTab());
		assertFalse(isStored(storedEvent("23.03.2027")));
	}
}
