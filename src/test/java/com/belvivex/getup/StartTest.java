/*
 * Walks MainActivity's first screen: the logo with an empty title, the four tabs with home
 * selected, the drawer and how its entries 1 to 3 switch tabs, and how the right title button and
 * Back bring the home tab back.
 */
package com.belvivex.getup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends UserSteps {

	@Test
	public void startShowsTitleBarTabsAndDrawerThatSwitchTabs() {
		MainActivity main = startMain();
		assertEquals(View.VISIBLE, main.findViewById(R.id.img_logo).getVisibility());
		assertEquals("", text(main, R.id.title_text));

		TabWidget tabWidget = tabs(main).getTabWidget();
		// Titles are in tab-widget order. Home is last, at index 3, and is the tab shown on start.
		String[] titles = {"צור קשר", "לוח שנה", "מחשבון", "ראשי"};
		assertEquals(titles.length, tabWidget.getTabCount());
		for (int i = 0; i < titles.length; i++)
			assertEquals(titles[i], ((TextView) tabWidget.getChildTabViewAt(i).findViewById(R.id.tab_text)).getText());
		assertEquals(3, tabs(main).getCurrentTab());
		assertTrue(shown(main, R.id.realtabcontent) instanceof HomeFragment);

		// The left title button opens the drawer. drawFrames lets the slide finish before
		// isDrawerOpen is read.
		tap(main, R.id.btn_left);
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		drawFrames(main);
		DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		assertTrue(drawerLayout.isDrawerOpen(drawer));
		// There are seven drawer entries. Entries 1, 2 and 3 select tabs 2, 1 and 0, as the checks
		// below show.
		assertEquals(7, drawer.getAdapter().getCount());
		assertEquals("אודות", ((TextView) row(drawer, 0).findViewById(R.id.text1)).getText());

		// Tapping an entry closes the drawer, which again needs drawn frames to finish sliding.
		tapRow(drawer, 1);
		drawFrames(main);
		assertFalse(drawerLayout.isDrawerOpen(drawer));
		assertEquals(2, tabs(main).getCurrentTab());
		assertTrue(shown(main, R.id.realtabcontent) instanceof CalculatorFragment);
		openDrawerEntry(main, 2);
		assertEquals(1, tabs(main).getCurrentTab());
		assertTrue(shown(main, R.id.realtabcontent) instanceof CalendarFragment);
		openDrawerEntry(main, 3);
		assertEquals(0, tabs(main).getCurrentTab());
		assertTrue(shown(main, R.id.realtabcontent) instanceof ContactFragment);

		// The right title button returns to home from another tab.
		tap(main, R.id.btn_right);
		assertEquals(3, tabs(main).getCurrentTab());
		assertTrue(shown(main, R.id.realtabcontent) instanceof HomeFragment);

		tapTab(main, 2);
		// Back on a non-home tab returns to home rather than finishing the activity.
		main.onBackPressed();
		idle();
		assertEquals(3, tabs(main).getCurrentTab());
		assertTrue(shown(main, R.id.realtabcontent) instanceof HomeFragment);
	}
}
