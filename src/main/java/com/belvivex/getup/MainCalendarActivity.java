/*
 * Hosts three calendar tabs that share one content container and keeps a separate back stack of
 * fragments for each tab, keyed by tab tag in mStacks. Selecting a tab either pushes that tab's
 * first fragment or shows again the top of its stack. Pushes slide in from the right. Back presses
 * pop the stack and slide the previous fragment in from the left. mCurrentTab records which stack
 * back navigation and activity results use, and the right title-bar button ends the activity with
 * a result.
 */
package com.belvivex.getup;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Stack;

public class MainCalendarActivity extends FragmentActivity{

	private TabHost mTabHost;
	TextView txtTitle;
	TabHost.TabSpec spec;

	private HashMap<String, Stack<Fragment>> mStacks;
	private String mCurrentTab;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calendar_settings);

		// Create Stack Fragment Objects
		mStacks = new HashMap<String, Stack<Fragment>>();
		// Every tab tag needs a stack here before tabs are added, since the change listener calls
		// mStacks.get(tabId) and uses the result without a null check.
		mStacks.put(Constants.CALENDAR_TAB_WEEK, new Stack<Fragment>());
		mStacks.put(Constants.CALENDAR_TAB_HOLIDAY, new Stack<Fragment>());
		mStacks.put(Constants.CALENDAR_TAB_SUMMER, new Stack<Fragment>());

		// Setup the tabhost
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// The listener is attached before the tabs are added because TabHost selects the first tab
		// added, and that selection is what pushes the first week fragment.
		mTabHost.setOnTabChangedListener(calendarTabHostOnChangeListener);
		mTabHost.setup();

		initializeTabs();

		// Settings buttons for activity
		Button rightButton = (Button)findViewById(R.id.btn_right_calendar);
		// Shows only the logo drawable on the right side of the button; its text is cleared next.
		rightButton.setCompoundDrawablesWithIntrinsicBounds( null, null, getResources().getDrawable(R.drawable.logo), null );
		rightButton.setText(null);
		rightButton.setOnClickListener(calendarRightButtonListener);
		
		txtTitle = (TextView)findViewById(R.id.title_text_calendar);
	}

	/**
	 * Returns result code 1 with a NameKey extra to the calling activity and closes this one.
	 */
	View.OnClickListener calendarRightButtonListener = new View.OnClickListener(){

		@Override
		public void onClick(View button) {
			Intent dataIntent = new Intent();
			Bundle dataBundle = new Bundle();
			dataBundle.putString("NameKey", "Hello");
			dataIntent.putExtras(dataBundle);
			setResult(1, dataIntent);
			finish();
		}
	};
	/**
	 * Inflates a tab indicator that shows only the given image.
	 */
	private View createTabView(int imageId) {
		View tabview = LayoutInflater.from(this).inflate(R.layout.tabs_icon_calendar, null);
		ImageView image = (ImageView) tabview.findViewById(R.id.tab_image_calendar);
		image.setImageDrawable(getResources().getDrawable(imageId));
		return tabview;
	}

	public void initializeTabs(){			
		addTab(Constants.CALENDAR_TAB_WEEK, R.drawable.calendar_tab_weekly);
		addTab(Constants.CALENDAR_TAB_HOLIDAY, R.drawable.calendar_tab_holiday);
		addTab(Constants.CALENDAR_TAB_SUMMER, R.drawable.calendar_tab_summer);
	}

	private void addTab(String tag, int imageId){
		spec = mTabHost.newTabSpec(tag);
		// Every tab's content factory returns the same container view, so tabs differ only in
		// which fragment is placed into it.
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent_calendar);
			}
		});
		spec.setIndicator(createTabView(imageId));
		mTabHost.addTab(spec);
	}

	TabHost.OnTabChangeListener calendarTabHostOnChangeListener = new TabHost.OnTabChangeListener() { 
		public void onTabChanged(String tabId) {

			mCurrentTab = tabId;

			// An empty stack means the tab has never been shown; a tag matching none of the three
			// constants pushes nothing.
			if(mStacks.get(tabId).size() == 0){
				/**
				 *    First time this tab is selected. So add first fragment of that tab.
				 *    We are adding a new fragment which is not present in stack. So add to stack is true.
				 */
				if(tabId.equals(Constants.CALENDAR_TAB_WEEK)){
					pushFragment(tabId, new CalendarWeekFragment());
				}
				else if(tabId.equals(Constants.CALENDAR_TAB_HOLIDAY)){
					pushFragment(tabId, new CalendarHolidayFragment());
				}
				else if(tabId.equals(Constants.CALENDAR_TAB_SUMMER)){
					pushFragment(tabId, new CalendarSummerFragment());
				}
			}else {

				/**
				 *    We are switching tabs, and target tab is already has atleast one fragment. 
				 *    No need of animation, no need of stack pushing. Just show the target fragment
				 */
				setFragment(tabId, mStacks.get(tabId).lastElement());
			}
		}
	};
	/**
	 * Overrides Activity.setTitle to write into the layout's own title view, since the window
	 * title bar is removed in onCreate; txtTitle is null until the end of onCreate.
	 */
	public void setTitle(CharSequence title){
		txtTitle.setText(title);
	}
	/**
	 * Shows a fragment that is already on the stack, without animation and without pushing it
	 * again.
	 */
	public void setFragment(String tag, Fragment fragment){
		pushFragments(tag, fragment, false, false);
	}
	public void pushFragment(String tag, Fragment fragment){
		pushFragments(tag, fragment, true, true);
	}
	/**
	 * Same as the Fragment overload; the compiler picks this one for ListFragment arguments.
	 */
	public void pushFragment(String tag, ListFragment fragment){
		pushFragments(tag, fragment, true, true);
	}
	private void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd){
		try{
			// Skips a push when the top of the stack is already an instance of the same class,
			// comparing Class.toString values; on an empty stack peek throws, the catch swallows
			// it and the push goes ahead.
			if(mStacks.get(tag).peek().getClass().toString().equals(fragment.getClass().toString())&&shouldAdd)
				return;
		}
		catch(Exception e){

		}
		if(shouldAdd)
			mStacks.get(tag).push(fragment);

		FragmentManager manager = getFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if(shouldAnimate)
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		ft.replace(R.id.realtabcontent_calendar, fragment);
		// commitAllowingStateLoss lets the replace run even after the activity state has been
		// saved, at the cost that this change may be lost on restore.
		ft.commitAllowingStateLoss();
	}
	/**
	 * Same steps as the Fragment version above.
	 */
	private void pushFragments(String tag, ListFragment fragment, boolean shouldAnimate, boolean shouldAdd){
		try{
			if(mStacks.get(tag).peek().getClass().toString().equals(fragment.getClass().toString())&&shouldAdd)
				return;
		}
		catch(Exception e){

		}
		if(shouldAdd)
			mStacks.get(tag).push(fragment);

		FragmentManager manager = getFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if(shouldAnimate)
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		ft.replace(R.id.realtabcontent_calendar, fragment);
		ft.commitAllowingStateLoss();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results only to the fragment on top of the current tab's stack; with an empty
		// stack no fragment receives them.
		if(mStacks.get(mCurrentTab).size() == 0){
			return;
		}

		/*Now current fragment on screen gets onActivityResult callback..*/
		mStacks.get(mCurrentTab).lastElement().onActivityResult(requestCode, resultCode, data);
	}	

	public void setCurrentTab(int val){
		mTabHost.setCurrentTab(val);
	}
	/*
	 * removeCurrentFragment()
	 * Removes current tab fragment from stack.
	 */
	public void removeCurrentFragment(){
		try{
			mStacks.get(mCurrentTab).pop();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/*
	 * showPreviousFragment()
	 * Mainaly used by back button press, to go back fragment animation
	 */
	public void showPreviousFragment(){
		try{
			// Index of the fragment just under the top one: with three entries on the stack this
			// is 1.
			int elementNb = mStacks.get(mCurrentTab).size()-2;
			if(elementNb < 0)	// Bottom of stack
				setCurrentTab(3);
			else{
				// The previous fragment is read before the pop and then shown with the reverse
				// slide animations; it stays on the stack as the new top.
				Fragment fragment = mStacks.get(mCurrentTab).elementAt(elementNb);
				removeCurrentFragment();

				FragmentManager manager = MainCalendarActivity.this.getFragmentManager();
				FragmentTransaction ft = manager.beginTransaction();
				ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
				ft.replace(R.id.realtabcontent_calendar, fragment);
				ft.commitAllowingStateLoss();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/*
	 * BackButton
	 * Overrides activity back button. Removes the fragment if
	 * it is not the only fragment in stack
	 * else exits the activity  
	 */
	@Override
	public void onBackPressed() {
		try{
			// With exactly one fragment left, the default back handling runs and closes the
			// activity; any other size goes through showPreviousFragment. If no tab has been
			// selected, the lookup returns null and the exception is caught and printed.
			if(mStacks.get(mCurrentTab).size() == 1)
				super.onBackPressed();
			else
				showPreviousFragment();

		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
