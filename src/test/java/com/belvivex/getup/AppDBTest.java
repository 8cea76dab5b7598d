/*
 * Checks the app database's storage rules through its public insert and lookup calls, on
 * Robolectric's application context. Each test opens an AppDB, inserts rows built by the two
 * helpers, asserts what the lookups return and closes it. The helpers set only the fields the
 * rules depend on.
 */
package com.belvivex.getup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The calendar database's rules: one week row per start date, week and day, one special event per
 * date, and the lookups the calendar screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDBTest {

	static WeekItemWeek weekDay(String day, int week, String startDate, String startHour) {
		WeekItemWeek item = new WeekItemWeek(day, week, startDate);
		item.setStartHour(startHour);
		return item;
	}

	/**
	 * A special-event row needs only its date and custody flag, so the day name is null and the
	 * week is 0.
	 */
	static WeekItemWeek event(String date, int atMom) {
		WeekItemWeek item = new WeekItemWeek(null, 0, date);
		item.setAtMom(atMom);
		return item;
	}

	@Test
	public void weekRowsAreKeptOnePerStartWeekAndDay() {
		AppDB database = new AppDB(RuntimeEnvironment.getApplication());
		database.open();
		// An empty table has no start date, so dateForStart gives null.
		assertNull(database.dateForStart());
		database.insertWeekItem(weekDay("יום א", 1, "06.12.2026", "08:00"));
		database.insertWeekItem(weekDay("יום א", 2, "06.12.2026", "09:00"));
		// This has the same start date, week and day as the first insert, so it replaces that row:
		// two rows remain, and week 1 reads the later start hour.
		database.insertWeekItem(weekDay("יום א", 1, "06.12.2026", "10:00"));
		assertEquals(2, database.detailsForStartDate("06.12.2026").size());
		assertEquals("10:00", database.detailForWeek(1, "יום א", "06.12.2026").getStartHour());
		assertTrue(database.recordWeekExist(2, "יום א", "06.12.2026"));
		assertFalse(database.recordWeekExist(2, "יום ב", "06.12.2026"));
		// A missing row, or a null start date, still yields an item, whose hours hold placeholder
		// text rather than null.
		assertEquals("להגדרות", database.detailForWeek(2, "יום ב", "06.12.2026").getHours());
		assertEquals("להגדרות", database.detailForWeek(1, "יום א", null).getHours());

		database.insertWeekItem(weekDay("יום א", 1, "03.01.2027", "08:00"));
		// With two start dates stored, dateForStart returns the later one and getStartDates lists
		// both.
		assertEquals("03.01.2027", database.dateForStart());
		assertEquals(2, database.getStartDates().size());
		database.close();
	}

	@Test
	public void specialEventsAreOnePerDateAndFoundByMonth() {
		AppDB database = new AppDB(RuntimeEnvironment.getApplication());
		database.open();
		database.insertSpecialEventItem(event("07.07.2026", 1));
		// A second event on the same date replaces the first, so that date reads custody 0 below.
		database.insertSpecialEventItem(event("07.07.2026", 0));
		database.insertSpecialEventItem(event("20.07.2026", 1));
		database.insertSpecialEventItem(event("20.07.2027", 1));
		database.insertSpecialEventItem(event("11.11.2026", 1));
		database.insertSpecialEventItem(event("07.08.2026", 1));
		database.insertSpecialEventItem(event("19.05.2026", 1));
		assertEquals(0, database.detailForSpecialEvent("07.07.2026", "יום ג").isAtMom());
		assertEquals("יום ג", database.detailForSpecialEvent("07.07.2026", "יום ג").getDay());

		List<String> july = new ArrayList<String>();
		for (DateCustody day : database.summerSpecialEventsDates(7, 2026))
			july.add(day.date + " " + day.atMom);
		// Only the two rows of that month and year come back, one per date, each with its stored
		// custody.
		assertEquals(List.of("07.07.2026 0", "20.07.2026 1"), july);
		assertEquals(2, database.detailsFormSpecialEventForMonthAndYear(7, 2026).size());
		assertEquals(1, database.detailsFormSpecialEventForMonthAndYear(11, 2026).size());
		assertEquals(0, database.detailsFormSpecialEventForMonthAndYear(9, 2026).size());
		database.close();
	}
}
