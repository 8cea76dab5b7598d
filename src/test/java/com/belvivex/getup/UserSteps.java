package com.belvivex.getup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a user does on the screens, as the tests do it: taps, list rows, dialogs and waits.
 */
abstract class UserSteps {

	static ActivityController<MainActivity> mainController;
	static Intent settingsIntent;

	/** A new process: the app's screens keep their shown month and years in static fields. */
	static MainActivity startMain() {
		CalendarFragment.month = new GregorianCalendar();
		CalendarHolidayFragment.currentJewishYear = 0;
		CalendarSummerFragment.currentCivilYear = 0;
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return mainController.get();
	}

	/** The calendar tab's settings button: MainActivity starts calendar settings for a result. */
	static MainCalendarActivity openSettings(MainActivity main) {
		tapTab(main, 1);
		tap(main, R.id.btn_left);
		settingsIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MainCalendarActivity.class.getName(), settingsIntent.getComponent().getClassName());
		mainController.pause().stop();
		MainCalendarActivity settings = Robolectric.buildActivity(MainCalendarActivity.class, settingsIntent).setup().get();
		idle();
		return settings;
	}

	/** Calendar settings has finished: MainActivity gets its result and comes back. */
	static void returnFromSettings(MainCalendarActivity settings) {
		assertTrue(settings.isFinishing());
		mainController.restart();
		shadowOf(mainController.get()).receiveResult(settingsIntent, shadowOf(settings).getResultCode(),
				shadowOf(settings).getResultIntent());
		mainController.resume();
		idle();
	}

	static WeekItemWeek storedEvent(String date) {
		AppDB database = new AppDB(RuntimeEnvironment.getApplication());
		database.open();
		WeekItemWeek event = database.detailForSpecialEvent(date, null);
		database.close();
		return event;
	}

	static boolean isStored(WeekItemWeek item) {
		return !"להגדרות".equals(item.getHours());
	}

	/** Runs what the main thread has queued, animations included. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Waits for a background fetch to show its result. */
	static void await(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what);
	}

	static void tap(View view) {
		assertTrue("nothing answers the tap", view.performClick());
		idle();
	}

	static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static TabHost tabs(Activity activity) {
		return (TabHost) activity.findViewById(android.R.id.tabhost);
	}

	static void tapTab(Activity activity, int index) {
		tap(tabs(activity).getTabWidget().getChildTabViewAt(index));
	}

	static Fragment shown(Activity activity, int container) {
		return activity.getFragmentManager().findFragmentById(container);
	}

	/** The row's own view, bound by its adapter, as the list shows it. */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	static void tapRow(Activity activity, int listId, int position) {
		tapRow((AdapterView<?>) activity.findViewById(listId), position);
	}

	static int positionOf(Adapter adapter, Object item) {
		for (int i = 0; i < adapter.getCount(); i++)
			if (item.equals(adapter.getItem(i)))
				return i;
		throw new AssertionError(item + " is not listed");
	}

	/** The drawer slides as it is drawn, and Robolectric draws no frames by itself. */
	static void drawFrames(Activity activity) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			activity.getWindow().getDecorView().draw(canvas);
		}
	}

	static void openDrawerEntry(MainActivity main, int position) {
		tap(main, R.id.btn_left);
		drawFrames(main);
		tapRow(main, R.id.left_drawer, position);
		drawFrames(main);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void chooseItem(int index) {
		shadowOf((AlertDialog) dialog()).clickOnItem(index);
		idle();
	}

	static void pressDialogButton(int which) {
		((AlertDialog) dialog()).getButton(which).performClick();
		idle();
	}

	static void pickTime(int hour, int minute) {
		((TimePickerDialog) dialog()).updateTime(hour, minute);
		pressDialogButton(DialogInterface.BUTTON_POSITIVE);
	}

	static void pickDate(int year, int month, int day) {
		((DatePickerDialog) dialog()).updateDate(year, month, day);
		pressDialogButton(DialogInterface.BUTTON_POSITIVE);
	}

	/** The drawable a day cell of a month grid is coloured with, or 0 for none. */
	static int cellColour(AdapterView<?> grid, String date) {
		View cell = row(grid, positionOf(grid.getAdapter(), date));
		return cell.getBackground() == null ? 0 : shadowOf(cell.getBackground()).getCreatedFromResId();
	}

	static void assertTabBar(Activity activity, int visibility) {
		assertEquals(visibility, tabs(activity).getTabWidget().getVisibility());
	}
}
