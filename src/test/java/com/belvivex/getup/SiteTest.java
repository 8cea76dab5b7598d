/*
 * Checks the home tab's portal list and slider, the category pages (TitleFragment) and article
 * pages (ArticleFragment), and the alerts shown when a fetch fails, against a local site that
 * StandInSite starts before each test and stops after it. Pages arrive from background fetches, so
 * tests poll with await until a web view's last loadDataWithBaseURL call holds the expected text.
 * links then parses that HTML with Jsoup, and followLink hands a link to the web view's client as
 * if it were tapped. The app decides from the link whether to reload in place, open another
 * fragment or start an activity.
 */
package com.belvivex.getup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The home tab, the category and article pages, against the stand-in site.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteTest extends UserSteps {

	StandInSite site;
	MainActivity main;

	@Before
	public void startSiteAndApp() throws Exception {
		site = StandInSite.start();
		main = startMain();
	}

	@After
	public void stopSite() {
		site.stop();
	}

	/**
	 * The app shows fetched pages through loadDataWithBaseURL, so the last such call holds the
	 * page's HTML and base URL. It is null until a page has loaded.
	 */
	ShadowWebView.LoadDataWithBaseURL loaded(int webViewId) {
		return shadowOf((WebView) main.findViewById(webViewId)).getLastLoadDataWithBaseURL();
	}

	void awaitPage(final int webViewId, final String text) throws InterruptedException {
		// The container may not hold this web view yet, hence the null check before its last load
		// is read.
		await(text, () -> main.findViewById(webViewId) != null && loaded(webViewId) != null
				&& loaded(webViewId).data.contains(text));
	}

	/** The links of the loaded page, resolved as the web view resolves them, from its base URL. */
	List<String> links(int webViewId) {
		List<String> links = new ArrayList<String>();
		// absUrl resolves each href against the base URL the app passed, which gives the URL the
		// client would receive.
		for (Element a : Jsoup.parse(loaded(webViewId).data, loaded(webViewId).baseUrl).select("a"))
			links.add(a.absUrl("href"));
		return links;
	}

	void followLink(int webViewId, String link) {
		WebView webView = (WebView) main.findViewById(webViewId);
		// A true return means the app handled the link itself and the web view did not navigate.
		// Every followed link is required to be handled this way.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
		idle();
	}

	void awaitListed() throws InterruptedException {
		final ListView list = (ListView) main.findViewById(R.id.listViewMain);
		// Four rows is the full portal list, so a partly filled adapter does not end the wait.
		await("the portal's links", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
	}

	@Test
	public void homeListsPortalLinksAndShowsTheSlider() throws Exception {
		awaitListed();
		ListView list = (ListView) main.findViewById(R.id.listViewMain);
		String[] rows = {"משמורת", "מזונות", "הסדרי ראייה", "מאמרים"};
		for (int i = 0; i < rows.length; i++)
			assertEquals(rows[i], list.getAdapter().getItem(i));

		awaitPage(R.id.webView, "הכירו את הצוות");
		assertEquals("http://www.portal.example/", loaded(R.id.webView).baseUrl);
		String slider = loaded(R.id.webView).data;
		// The team slider div is kept, while elements with class clr and the toplink boxes are
		// absent.
		assertTrue(slider.contains("<div id=\"sliderteam\" >"));
		assertFalse(slider.contains("class=\"clr\""));
		assertFalse(slider.contains("toplink-box"));
	}

	@Test
	public void rowAndAboutEntryOpenCategoryPages() throws Exception {
		awaitListed();
		// Row 1 opens a TitleFragment whose title bar takes the row's text.
		tapRow(main, R.id.listViewMain, 1);
		assertTrue(shown(main, R.id.realtabcontent) instanceof TitleFragment);
		awaitPage(R.id.webview_title, "איך מחושבים מזונות");
		// The loaded category HTML must not contain the site menu heading.
		assertFalse(loaded(R.id.webview_title).data.contains("תפריט האתר"));
		assertEquals("מזונות", text(main, R.id.title_text));

		tap(main, R.id.btn_left);
		assertTrue(shown(main, R.id.realtabcontent) instanceof HomeFragment);
		// Drawer entry 0, About, also loads a category page, with its own title.
		openDrawerEntry(main, 0);
		awaitPage(R.id.webview_title, "צוות המשרד");
		assertEquals("אודות", text(main, R.id.title_text));
	}

	@Test
	public void categoryLinksReloadInPlaceAndArticleLinksOpenArticles() throws Exception {
		openDrawerEntry(main, 0);
		awaitPage(R.id.webview_title, "צוות המשרד");
		TitleFragment category = (TitleFragment) shown(main, R.id.realtabcontent);
		List<String> links = links(R.id.webview_title);
		// A category link followed from a category page reloads the same TitleFragment instance
		// (assertSame) and retitles it.
		followLink(R.id.webview_title, links.get(0));
		awaitPage(R.id.webview_title, "<h1>משמורת</h1>");
		assertSame(category, shown(main, R.id.realtabcontent));
		assertEquals("משמורת", text(main, R.id.title_text));

		// The first link on that category page is an article, so ArticleFragment replaces
		// TitleFragment.
		followLink(R.id.webview_title, links(R.id.webview_title).get(0));
		assertTrue(shown(main, R.id.realtabcontent) instanceof ArticleFragment);
		awaitPage(R.id.webview_article, "מקובל לחלק את החגים");

		// The right title button returns home. There the slider's links route the same way: link 0
		// goes to a category page and link 1 to an article.
		tap(main, R.id.btn_right);
		awaitPage(R.id.webView, "הכירו את הצוות");
		links = links(R.id.webView);
		followLink(R.id.webView, links.get(0));
		awaitPage(R.id.webview_title, "צוות המשרד");
		tap(main, R.id.btn_left);
		// links still holds the slider links read before leaving home, so they are reused after
		// the left button comes back.
		followLink(R.id.webView, links.get(1));
		awaitPage(R.id.webview_article, "מקובל לחלק את החגים");
	}

	@Test
	public void articlePageRoutesItsLinks() throws Exception {
		awaitListed();
		tapRow(main, R.id.listViewMain, 0);
		awaitPage(R.id.webview_title, "חלוקת החגים");
		followLink(R.id.webview_title, links(R.id.webview_title).get(0));
		awaitPage(R.id.webview_article, "מקובל לחלק את החגים");
		// The article HTML is wrapped in a right-to-left body and carries no site menu.
		assertTrue(loaded(R.id.webview_article).data.contains("<body dir=\"rtl\">"));
		assertFalse(loaded(R.id.webview_article).data.contains("תפריט האתר"));
		assertEquals("חלוקת החגים בין ההורים", text(main, R.id.title_text));

		List<String> links = links(R.id.webview_article);
		// Link 2 leads off the site, so it goes to an ACTION_VIEW intent instead of being loaded.
		followLink(R.id.webview_article, links.get(2));
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.org/guide", view.getDataString());

		// Link 0 is another article. It loads into the same article web view and retitles it.
		followLink(R.id.webview_article, links.get(0));
		awaitPage(R.id.webview_article, "הסכום תלוי במספר הילדים");
		assertEquals("איך מחושבים מזונות", text(main, R.id.title_text));

		// Link 1 switches to the contact tab, index 0.
		followLink(R.id.webview_article, links.get(1));
		assertEquals(0, tabs(main).getCurrentTab());
		assertTrue(shown(main, R.id.realtabcontent) instanceof ContactFragment);
	}

	@Test
	public void failedFetchShowsNoInternetAlert() throws Exception {
		openDrawerEntry(main, 0);
		awaitPage(R.id.webview_title, "צוות המשרד");
		// The first category link's catId is swapped for another value, and following it makes the
		// fetch end in the no-internet alert.
		String missing = Jsoup.parse(loaded(R.id.webview_title).data, loaded(R.id.webview_title).baseUrl)
				.select("a").first().absUrl("href").replace("catId=101", "catId=999");
		followLink(R.id.webview_title, missing);
		await("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("אין חיבור לאינטרנט", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The negative button dismisses the alert. reset clears the latest-dialog record so the
		// next await waits for a fresh alert.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowAlertDialog.reset();

		// With the site stopped, opening About shows an error-titled alert. The activity keeps
		// running, and the drawer still switches tabs.
		site.stop();
		tap(main, R.id.btn_left);
		openDrawerEntry(main, 0);
		await("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("שגיאה", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(main.isFinishing());
		openDrawerEntry(main, 1);
		assertTrue(shown(main, R.id.realtabcontent) instanceof CalculatorFragment);
		// Restarting the site keeps @After's stop paired with a running site.
		site = StandInSite.start();
	}
}
