/*
 * Hosts four tabs, each with its own stack of fragments kept in mStacks under the tab's tag, and
 * shows the top fragment of the selected tab in a single shared content view. The first time a tab
 * is selected, the tab listener pushes that tab's root fragment. Later visits show the fragment
 * already on top. Drawer entries either switch tabs or push a fragment onto the current tab's
 * stack. Back walks down the current stack, then moves to the home tab (index 3), and only then
 * leaves. The logo button and activity result code 1 both reset the home tab to a fresh home
 * fragment.
 */
package com.belvivex.getup;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Stack;

public class MainActivity extends FragmentActivity {

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private String[] mDrawerTitles;
	/**
	 * The top of each stack is the fragment shown for that tab. An entry must exist for every tag,
	 * because the listener and back handling call get(tag) without a null check.
	 */
	private HashMap<String, Stack<Fragment>> mStacks;
	private TabHost mTabHost;
	/**
	 * Set by the tab listener and the logo button, and read by drawer pushes, back handling and
	 * activity results.
	 */
	private String mCurrentTab;
	TextView txtTitle;
	ImageView logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		// The stacks are filled before tabs are added and selected, because selecting a tab runs
		// onTabChanged, which reads them.
		mStacks = new HashMap<String, Stack<Fragment>>();
		mStacks.put(Constants.TAB_HOME, new Stack<Fragment>());
		mStacks.put(Constants.TAB_CALCULATOR, new Stack<Fragment>());
		mStacks.put(Constants.TAB_CALENDAR, new Stack<Fragment>());
		mStacks.put(Constants.TAB_CONTACT, new Stack<Fragment>());

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setOnTabChangedListener(tabHostOnChangeListener);
		mTabHost.setup();

		initializeTabs();
		// Index 3 is the home tab because it is added fourth in initializeTabs. Selecting it runs
		// onTabChanged, which pushes the first HomeFragment.
		setCurrentTab(3);

		mDrawerTitles = getResources().getStringArray(R.array.planets_array);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		
		// Locking the drawer closed stops swipe gestures, so it opens only through openDrawer from
		// the left button.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		// set a custom shadow that overlays the main content when the drawer opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		
		// set up the drawer's list view with items and click listener
		SideMenuListAdapter mAdapter = new SideMenuListAdapter(this);
		// selectItem switches on each row's position, so this order must line up with the
		// Constants.DRAWER_* values.
		mAdapter.addItem(mDrawerTitles[0], getResources().getDrawable(R.drawable.menu_about));
		mAdapter.addItem(mDrawerTitles[1], getResources().getDrawable(R.drawable.menu_calculator));
		mAdapter.addItem(mDrawerTitles[2], getResources().getDrawable(R.drawable.menu_calendar));
		mAdapter.addItem(mDrawerTitles[3], getResources().getDrawable(R.drawable.menu_contact));
		mAdapter.addItem(mDrawerTitles[4], getResources().getDrawable(R.drawable.menu_card));
		mAdapter.addItem(mDrawerTitles[5], getResources().getDrawable(R.drawable.menu_info));
		mAdapter.addItem(mDrawerTitles[6], getResources().getDrawable(R.drawable.menu_terms));
		
		mDrawerList.setAdapter(mAdapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		txtTitle = (TextView) findViewById(R.id.title_text);
		logo=(ImageView) findViewById(R.id.img_logo);
		
		Button leftButton = (Button) findViewById(R.id.btn_left);
		leftButton.setOnClickListener(leftButtonListener);

		Button rightButton = (Button) findViewById(R.id.btn_right);
		// The right button shows only the logo drawable; its text is cleared.
		rightButton.setCompoundDrawablesWithIntrinsicBounds(null,null, getResources().getDrawable(R.drawable.logo),null);
		rightButton.setText(null);
		rightButton.setOnClickListener(rightButtonListener);
	}
	
	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
			selectItem(position);
		}
	}
	/**
	 * Tab entries map to indices 2, 1 and 0 (calculator, calendar, contact), following the add
	 * order in initializeTabs. The other entries push onto the current tab's stack, so they appear
	 * inside whichever tab is open.
	 */
	private void selectItem(int position) {
		
		 switch(position){
		 case Constants.DRAWER_ABOUT:
		 //about
		 TitleFragment t=new TitleFragment();	
		 t.titleUrl="http://www.site.example/category.asp?catId=274";
		 this.pushFragment(mCurrentTab,t);
		    break;
		 case Constants.DRAWER_CALCULATOR:
		 //calculator
			 setCurrentTab(2);
		   break;
		 case Constants.DRAWER_CALENDAR:
		 //calendar		
			 setCurrentTab(1);
		   break;
		 case Constants.DRAWER_CONTACT:
		 //contact
			 setCurrentTab(0);
			 
		   break;
		 case Constants.DRAWER_BUSINESS_CARD:
			 //business card
			 BusinessCardFragment b=new BusinessCardFragment();
			 this.pushFragment(mCurrentTab,b);
			 break;
		 case Constants.DRAWER_INSTRUCTIONS:
		 //instruction
			 TermsAndInstructions ti=new TermsAndInstructions();
			 // Both the instructions and terms entries use this class, and the openTerm value is
			 // the only thing that tells them apart.
			 ti.openTerm=false;
			 this.pushFragment(mCurrentTab,ti);
		 break;
		 case Constants.DRAWER_TERMS:
		 //terms
			 TermsAndInstructions t1=new TermsAndInstructions();
			 t1.openTerm=true;
			 this.pushFragment(mCurrentTab,t1);
		   break;
		 default:
		   break;
		}
		
		// This also runs for positions that match no case, so any clicked row is marked checked.
		mDrawerList.setItemChecked(position, true);
		
		// close drawer
		mDrawerLayout.closeDrawer(mDrawerList);
	}
	public void setTitle(CharSequence title){
		txtTitle.setText(title);
		// An empty title shows the logo image, and any other title hides it. A null title would
		// throw here.
		if(title.equals(""))
			logo.setVisibility(View.VISIBLE);
		else
			logo.setVisibility(View.INVISIBLE);

	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private View createTabView(int titleId,int imageId) {
		View view = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null);
		TextView textView=(TextView)view.findViewById(R.id.tab_text);
		textView.setText(this.getResources().getText(titleId));
		
		ImageView imageView=(ImageView)view.findViewById(R.id.tab_image);
		imageView.setImageDrawable(this.getResources().getDrawable(imageId));
		
	    return view;
	}

	public void initializeTabs() {
		addTab(Constants.TAB_CONTACT, R.string.contact_title,R.drawable.icon_tab_contact);
		addTab(Constants.TAB_CALENDAR, R.string.calendar_title, R.drawable.icon_tab_calendar);
		addTab(Constants.TAB_CALCULATOR, R.string.calculator_title,R.drawable.icon_tab_calculator);
		addTab(Constants.TAB_HOME, R.string.home_title, R.drawable.icon_tab_home);
	}

	/**
	 * Reused for each addTab call; it only holds the most recent spec.
	 */
	TabHost.TabSpec spec;
	private void addTab(String tag, int titleId,int imageId) {
		spec = mTabHost.newTabSpec(tag);
		// Every tab returns the same realtabcontent view, and fragments are swapped inside it.
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});
		spec.setIndicator(createTabView(titleId,imageId));
		mTabHost.addTab(spec);
	}

	TabHost.OnTabChangeListener tabHostOnChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tag) {
			// Recorded first so that the pushFragment calls below and later drawer pushes target
			// this tab.
			mCurrentTab = tag;
			// An empty stack means the tab is shown for the first time.
			if (mStacks.get(tag).size() == 0) {
				/*
				 * First time this tab is selected. So add first fragment of that
				 * tab to its stack.
				 */
				if (tag.equals(Constants.TAB_HOME)) {
					pushFragment(tag,new HomeFragment());
				} else if (tag.equals(Constants.TAB_CALCULATOR)) {
					pushFragment(tag,new CalculatorFragment());
				} else if (tag.equals(Constants.TAB_CALENDAR)) {
					pushFragment(tag,new CalendarFragment());
				} else if (tag.equals(Constants.TAB_CONTACT)) {
					pushFragment(tag,new ContactFragment());
				}
			} else {
				/*
				 * We are switching tabs, and target tab is already has atleast
				 * one fragment. No need of animation, no need of stack pushing.
				 * Just show the target fragment
				 */
				setFragment(tag, mStacks.get(tag).lastElement());
			}
		}
	};
	
	View.OnClickListener leftButtonListener=new View.OnClickListener() {
	      public void onClick(View v) {
	    	  mDrawerLayout.openDrawer(mDrawerList);
	      }
	  };
	View.OnClickListener rightButtonListener=new View.OnClickListener() {
	      public void onClick(View v) {
	    	// When home already holds just one fragment it is left as it is. Otherwise its stack
	    	// is cleared and a fresh HomeFragment is pushed; peek on the empty stack throws and is
	    	// caught in pushFragments, so the push goes ahead. Then the home tab is selected.
	    	mCurrentTab=Constants.TAB_HOME;
	  		  if(mStacks.get(mCurrentTab).size()==1){
	  				
	  			}else{
	  				mStacks.get(Constants.TAB_HOME).clear();
	  				pushFragment(mCurrentTab,new HomeFragment());
	  			}
	  			
	  			setCurrentTab(3);
	    	  
	      }
	  };
	  
	/* *
	 * 
	 * Replaces the current fragment with the supplied fragment.
	 */

	public void setFragment(String tag, Fragment fragment) {
		pushFragments(tag, fragment, false, false);
	}

	/**
	 * 
	 * Pushes new fragment on the stack and replaces the current fragment. Used
	 * for navigating deeper into the app navigation.
	 * 
	 */

	public void pushFragment(String tag, Fragment fragment) {
		pushFragments(tag, fragment, true, true);
	}

	private void pushFragments(String tag, Fragment fragment,
			boolean shouldAnimate, boolean shouldAdd) {
		try {
			// Pushing a fragment of the same class as the current top does nothing, e.g. opening
			// the business card twice in a row adds one entry. An empty stack makes peek throw,
			// which is swallowed, so the push continues.
			if (mStacks.get(tag).peek().getClass().toString()
					.equals(fragment.getClass().toString()) && shouldAdd)
				return;

		} catch (Exception e) {
		}
		// When shouldAdd is false the stack is left unchanged and the fragment is only displayed.
		if (shouldAdd)
			mStacks.get(tag).push(fragment);
		FragmentManager manager = getFragmentManager();

		FragmentTransaction ft = manager.beginTransaction();

		if (shouldAnimate)
			ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		ft.replace(R.id.realtabcontent, fragment);
		// commitAllowingStateLoss does not throw when the transaction is committed after the
		// activity state has been saved.
		ft.commitAllowingStateLoss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to the top fragment of the current tab. Result code 1 then resets the
		// home tab the same way the logo button does.
		if(mStacks.get(mCurrentTab).size()==0){
			
		}else{
			mStacks.get(mCurrentTab).lastElement().onActivityResult(requestCode, resultCode, data);
			if(resultCode==1){
				  mCurrentTab=Constants.TAB_HOME;
		  		  if(mStacks.get(mCurrentTab).size()==1){
		  				
		  			}else{
		  				mStacks.get(Constants.TAB_HOME).clear();
		  				pushFragment(mCurrentTab,new HomeFragment());
		  			}
		  			
		  			setCurrentTab(3);
			}
		}
	}
	/**
	 * Indices follow the order tabs were added: 0 contact, 1 calendar, 2 calculator, 3 home.
	 */
	public void setCurrentTab(int val){
		mTabHost.setCurrentTab(val);
	}
	
	// define remove fragment method
	public void removeCurrentFragment() {
	    try{
	        // Only the stack changes; the displayed fragment stays until a caller replaces it.
	        mStacks.get(mCurrentTab).pop();
	    }catch(Exception e){
	        e.printStackTrace();
	    }
	}

	// define show previous fragment 
	public void showPreviousFragment() {
	    try{
	        int currIndex = mStacks.get(mCurrentTab).size();
	        // if array is out of bound , switch to last tab
	        if(currIndex - 2 < 0){
	            mTabHost.setCurrentTab(3);
	        }else{
	            // The element below the top is read before the pop. With a stack of three it is
	            // element 1, which is shown with a left-slide animation after the top is removed.
	            Fragment currFrag = mStacks.get(mCurrentTab).elementAt(currIndex-2);
	            removeCurrentFragment();

	            FragmentManager manager = getFragmentManager();

	            FragmentTransaction ft = manager.beginTransaction();

	            	ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
	            
	            ft.replace(R.id.realtabcontent, currFrag);
	            ft.commitAllowingStateLoss();
	        }
	    }catch(Exception e){
	        e.printStackTrace();
	    }
	}
	/*
	 * Handle on back press functionality.
	 */
	@Override
	public void onBackPressed() {
		/*
		 * Get current selected tab stack,
		 */
		try {
			// With a single fragment, back from any other tab selects home, and back on the home
			// tab falls through to the default action. Any exception, such as an unset current
			// tab, is printed and the press is ignored.
			if (mStacks.get(mCurrentTab).size() == 1) {
				/*
				 * keep the last fragment; go back to the home tab or leave.
				 */
				if (this.mTabHost.getCurrentTab() != 3) {
					this.mTabHost.setCurrentTab(3);
				} else {
					super.onBackPressed();
				}
			} else {
				/*
				 * Get the second element from stack and set it as current
				 * element.
				 */
				showPreviousFragment();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
