/*
 * Checks the bundled events database through LtmEventsDataBase. Constructing one places the copy
 * at the app's database path, and its lookups by name, Hebrew year, month and date return the
 * expected days. The first test also shows the copy is made only once. The second covers names and
 * dates that find nothing.
 */
package com.belvivex.getup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventsDataBaseTest {

	@Test
	public void bundledHolidaysAreCopiedOnceAndQueried() {
		Application app = RuntimeEnvironment.getApplication();
		File copy = app.getDatabasePath("ltm_events.sqlite");
		LtmEventsDataBase events = new LtmEventsDataBase(app);
		// The constructor alone creates the file, before open is called.
		assertTrue(copy.isFile());
		events.open();

		assertEquals(7, events.numberOfDaysForHoliday("פסח"));
		assertEquals(1, events.numberOfDaysForHoliday("פורים"));
		assertEquals(1, events.numberOfDaysForHoliday("ל'ג בעומר"));
		// holidaysStrings gives as many entries as numberOfDaysForHoliday counts for the same
		// name.
		assertEquals(7, events.holidaysStrings("פסח").length);
		assertEquals(Arrays.asList("02.04.2026", "03.04.2026", "04.04.2026", "05.04.2026", "06.04.2026",
				"07.04.2026", "08.04.2026"), events.holidayDates("פסח", 7, 5786));

		List<String> april = new ArrayList<String>();
		for (HolidaysDate day : events.allHolidayDatesForMonth(4, 2026))
			april.add(day.date + " " + day.holiday);
		assertEquals(Arrays.asList("02.04.2026 פסח", "03.04.2026 חול המועד פסח 1", "04.04.2026 חול המועד פסח 2",
				"05.04.2026 חול המועד פסח 3", "06.04.2026 חול המועד פסח 4", "07.04.2026 חול המועד פסח 5",
				"08.04.2026 שביעי של פסח", "22.04.2026 יום העצמאות"), april);

		String name = events.hebrewForDate("02.04.2026");
		assertEquals("פסח", name);
		// The name read from a date feeds dateForHebrewAndYear, which finds the same holiday in
		// another civil year.
		assertEquals("22.04.2027", events.dateForHebrewAndYear(name, 2027));
		events.close();

		// A fixed timestamp set on the copy survives a new instance, so an existing file is not
		// written again.
		copy.setLastModified(1000000000000L);
		new LtmEventsDataBase(app).close();
		assertEquals(1000000000000L, copy.lastModified());
	}

	@Test
	public void unknownNamesAndOrdinaryDaysFindNothing() {
		LtmEventsDataBase events = new LtmEventsDataBase(RuntimeEnvironment.getApplication());
		events.open();
		assertEquals(0, events.numberOfDaysForHoliday("יום הולדת"));
		assertNull(events.holidaysStrings("יום הולדת"));
		assertTrue(events.holidayDates("יום הולדת", 1, 5786).isEmpty());
		assertNull(events.hebrewForDate("10.04.2026"));
		assertNull(events.dateForHebrewAndYear("פסח", 2060));
		// An eight-day span crosses the civil year's end, so the dates run on into the next year.
		assertEquals(Arrays.asList("26.12.2024", "27.12.2024", "28.12.2024", "29.12.2024", "30.12.2024",
				"31.12.2024", "01.01.2025", "02.01.2025"), events.holidayDates("חנוכה", 8, 5785));
		events.close();
	}
}
