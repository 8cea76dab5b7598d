/*
 * Drives MainActivity's calculator and contact tabs, its business card screen and the drawer's
 * user manual and terms pages through Robolectric, using the UserSteps helpers to tap views, pick
 * dialog items and run the main looper. Each test starts a fresh MainActivity with startMain and
 * then checks the texts, fragments and intents the screens produce. The static type and calculate
 * helpers fill the calculator's fields the way a user would, so one calculator screen can be
 * reused across several cases. calculate returns whatever txtResult then shows, which is an empty
 * string when the screen gives no result.
 */
package com.belvivex.getup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The calculator and contact tabs, the business card, the terms and the user manual.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends UserSteps {

	/**
	 * Types into an EditText the way a user would: the field takes focus first and only then gets
	 * its text, so the activity's current focus is the edited field when the text changes.
	 */
	static void type(MainActivity main, int id, String value) {
		EditText field = (EditText) main.findViewById(id);
		field.requestFocus();
		// Robolectric's activity reports the focus it is told, not the window's.
		shadowOf(main).setCurrentFocus(field);
		field.setText(value);
	}

	/** Picks the kids, types the amount and salaries and taps Calculate: the result shown. */
	static String calculate(MainActivity main, String kids, String amount, String man, String woman) {
		// An empty kids value skips the picker and leaves the kids label as it was. The dialog's
		// items are zero-based, so "2" picks index 1.
		if (!kids.isEmpty()) {
			tap(main, R.id.lblNumOfKids);
			chooseItem(Integer.parseInt(kids) - 1);
		}
		// Every field is typed on each call, so passing an empty string clears a value left over
		// from an earlier call.
		type(main, R.id.txtMador, amount);
		type(main, R.id.txtManSalary, man);
		type(main, R.id.txtWomanSalary, woman);
		tap(main, R.id.btnCalculatorCalculate);
		return text(main, R.id.txtResult);
	}

	@Test
	public void calculatorFollowsItsRules() {
		MainActivity main = startMain();
		// Tab index 2 is the calculator, in the order contact, calendar, calculator, home.
		tapTab(main, 2);
		tap(main, R.id.lblCustody);
		// Custody item 1 gives the full result. Item 0, chosen below, is joint custody, as the
		// drop to 2658 shows.
		chooseItem(1);
		// kids 2 x 1350 = 2700, amount 1000 x 0.4 = 400; man (2700 + 400) x 4 x 0.05 = 620;
		// woman 8000 to 14999 gives (2700 + 400) x 0.1 = 310: 2700 + 400 + 620 - 310
		assertEquals("3410", calculate(main, "2", "1000", "20000", "9000"));
		// The kids label shows the chosen count, which confirms that calculate's index offset of
		// one is right.
		assertEquals("2", text(main, R.id.lblNumOfKids));

		tap(main, R.id.lblCustody);
		chooseItem(0);
		// Only the custody changed: the fields still hold 2, 1000, 20000 and 9000, so Calculate
		// recomputes from them.
		tap(main, R.id.btnCalculatorCalculate);
		// joint custody cuts 25% off all but the amount: 400 + 3010 - 752.5, rounded
		assertEquals("2658", text(main, R.id.txtResult));

		// Clean empties both picker labels as well as the input and result fields.
		tap(main, R.id.btnCalculatorClean);
		for (int id : new int[] {R.id.lblNumOfKids, R.id.lblCustody, R.id.txtMador, R.id.txtManSalary,
				R.id.txtWomanSalary, R.id.txtResult})
			assertEquals("", text(main, id));

		// With no kids and no amount the result is 0, although both salaries are set, because the
		// salary terms scale kids plus amount, which is 0 here.
		assertEquals("0", calculate(main, "", "", "20000", "16000"));
		// the phone pad types more than digits: such a field gives no result
		assertEquals("", calculate(main, "", "", "20000.5", ""));
		// Choosing kids does not help: a star in the amount still blanks the result.
		assertEquals("", calculate(main, "2", "1*0", "", ""));
	}

	@Test
	public void calculatorRatesFollowKidsAndSalaryBands() {
		MainActivity main = startMain();
		// Custody is never picked in these cases.
		tapTab(main, 2);
		// kids, amount, man's salary, woman's salary: the result
		String[][] cases = {
				// 1350 + 1000 x 0.33; man under 15000 adds nothing; woman from 15000 cuts 15% of 1680
				{"1", "1000", "14999", "15000", "1428"},
				// 3 x 1350 + 1000 x 0.5 = 4550, man 25000 adds 4550 x 5 x 0.05; woman under 8000 cuts nothing
				{"3", "1000", "25000", "7999", "5688"},
				// from 4 kids the amount counts 60%
				{"5", "1000", "", "", "7350"}};
		// Each case retypes every field and re-picks the kids, so nothing carries over from the
		// previous row. The kids value is the assertion message and names the failing row. In the
		// second case 4550 + 1137.5 = 5687.5, which shows as 5688.
		for (String[] c : cases)
			assertEquals(c[0], c[4], calculate(main, c[0], c[1], c[2], c[3]));
	}

	@Test
	public void rotationRecreatesTheTermsAndAnOpenDialog() {
		// Drawer entry 6 opens the terms page. After recreate the container holds HomeFragment.
		openDrawerEntry(startMain(), 6);
		// recreate replaces the activity, so the new instance is read back from mainController.
		mainController.recreate();
		idle();
		MainActivity main = mainController.get();
		assertTrue(shown(main, R.id.realtabcontent) instanceof HomeFragment);
		tapTab(main, 2);
		tap(main, R.id.lblNumOfKids);
		// The kids dialog is open when the activity is recreated. Choosing an item in the latest
		// dialog afterwards leaves it not showing.
		mainController.recreate();
		idle();
		chooseItem(1);
		assertFalse(dialog().isShowing());
	}

	@Test
	public void contactSendsTheFormOrAsksForMissingData() {
		MainActivity main = startMain();
		tapTab(main, 0);
		// The day and hour pickers copy the chosen item into their labels. Indexes 1 and 2 give
		// the labels asserted.
		tap(main, R.id.lblConvenientDay);
		chooseItem(1);
		assertEquals("ב'", text(main, R.id.lblConvenientDay));
		tap(main, R.id.lblConvenientHour);
		chooseItem(2);
		assertEquals("12:00 - 13:00", text(main, R.id.lblConvenientHour));

		// A last name and a cell phone without a first name make Send show the missing-details
		// alert and start no activity.
		type(main, R.id.txtLastName, "כהן");
		type(main, R.id.txtCellPhone, "050-0000000");
		tap(main, R.id.btnSend);
		assertEquals("חסרים פרטים", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(shadowOf(main).getNextStartedActivity());

		// The first name is now given and the cell phone cleared. The alert record is reset so
		// that the latest alert read below is the new one.
		type(main, R.id.txtFirstName, "דנה");
		type(main, R.id.txtCellPhone, "");
		ShadowAlertDialog.reset();
		tap(main, R.id.btnSend);
		assertEquals("יש למלא שם פרטי ומספר טלפון", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(main).getNextStartedActivity());

		// A home phone is enough as the phone number: Send now starts a chooser that wraps an
		// ACTION_SEND email.
		type(main, R.id.txtHomePhone, "03-0000000");
		tap(main, R.id.btnSend);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] {"office1@example.com", "office2@example.com"},
				email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("פנייה מהאפליקציה", email.getStringExtra(Intent.EXTRA_SUBJECT));
		String message = email.getStringExtra(Intent.EXTRA_TEXT);
		// The body carries each filled field with its label, plus the chosen day and hour.
		for (String part : new String[] {"שם פרטי: דנה", "שם משפחה: כהן", "טלפון בבית: 03-0000000", "ב'", "12:00 - 13:00"})
			assertTrue(message, message.contains(part));

		tap(main, R.id.btnClean);
		for (int id : new int[] {R.id.txtFirstName, R.id.txtLastName, R.id.txtHomePhone, R.id.txtCellPhone,
				R.id.txtEmail, R.id.lblConvenientDay, R.id.lblConvenientHour})
			assertEquals("", text(main, id));

		// The contact tab's call button swaps the container to BusinessCardFragment, which sets
		// its own title.
		tap(main, R.id.btnCall);
		assertTrue(shown(main, R.id.realtabcontent) instanceof BusinessCardFragment);
		assertEquals("כרטיס ביקור", text(main, R.id.title_text));
	}

	@Test
	public void businessCardCallsWritesAndNavigates() {
		MainActivity main = startMain();
		// Drawer entry 4 opens the card. The tab bar is hidden while the card shows and comes back
		// after Back.
		openDrawerEntry(main, 4);
		assertTrue(shown(main, R.id.realtabcontent) instanceof BusinessCardFragment);
		assertTabBar(main, View.GONE);
		assertEquals("משרד ראשי\nרחוב הדוגמה 1\nרמת גן", text(main, R.id.textView));
		// Rows are bound through the adapter by row(), so each row holds its key and value views.
		ListView rows = (ListView) main.findViewById(R.id.listView);
		assertEquals(3, rows.getAdapter().getCount());
		String[] keys = {"טלפון", "פקס", "דואר אלקטרוני"};
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], ((TextView) row(rows, i).findViewById(R.id.txtKey)).getText().toString());

		// Row 0 is the phone: tapping its value starts ACTION_CALL with a tel URI.
		tap(row(rows, 0).findViewById(R.id.txtValue));
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:035550100", call.getDataString());

		// Row 2, the email, opens a chooser around ACTION_SEND.
		tap(row(rows, 2).findViewById(R.id.txtValue));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		tap(main, R.id.btnWaze);
		assertEquals("geo:32.083930,34.817690", shadowOf(main).getNextStartedActivity().getDataString());

		// idle lets the fragment change queued by Back run before the container is checked.
		main.onBackPressed();
		idle();
		assertTrue(shown(main, R.id.realtabcontent) instanceof HomeFragment);
		assertTabBar(main, View.VISIBLE);
	}

	@Test
	public void drawerOpensUserManualAndTermsFromAssets() throws Exception {
		MainActivity main = startMain();
		// Each row holds the drawer position, the asset file and the title expected both in the
		// title bar and as the page's h1.
		String[][] pages = {{"5", "instructions.html", "מדריך למשתמש"}, {"6", "termsOfUse.html", "תנאי שימוש"}};
		for (String[] page : pages) {
			openDrawerEntry(main, Integer.parseInt(page[0]));
			assertTrue(shown(main, R.id.realtabcontent) instanceof TermsAndInstructions);
			WebView web = (WebView) main.findViewById(R.id.webview);
			// The page is loaded by URL from the app's assets rather than as inline data, hence
			// getLastLoadedUrl.
			assertEquals("file:///android_asset/" + page[1], shadowOf(web).getLastLoadedUrl());
			assertEquals(page[2], text(main, R.id.title_text));
			// The asset is read directly to confirm that it carries the same heading the title bar
			// shows.
			try (InputStream asset = main.getAssets().open(page[1])) {
				assertTrue(new String(asset.readAllBytes(), "UTF-8").contains("<h1>" + page[2] + "</h1>"));
			}
			// The left title button returns to HomeFragment, so the next drawer entry in the loop
			// starts from home.
			tap(main, R.id.btn_left);
			assertTrue(shown(main, R.id.realtabcontent) instanceof HomeFragment);
		}
	}
}
