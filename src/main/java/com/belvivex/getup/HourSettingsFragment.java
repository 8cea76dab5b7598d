/*
 * Edits the start hour, end hour, custody and sleeping flags of one WeekItemWeek, which the caller
 * sets in weekItem along with week, day and isWeek before the fragment is shown. onCreateView
 * builds the rows, hides the tab bar until onDestroyView, and takes over the host's left and right
 * buttons as cancel and save. Switch callbacks and the time-picker callback write straight into
 * weekItem. saveHourSetting then stores it as a week item or as a special event, and on the first
 * save of a holiday it asks for confirmation before writing one record per year.
 */
package com.belvivex.getup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.Calendar;
import java.util.Date;

public class HourSettingsFragment extends ListFragment {

	WeekItemWeek weekItem;
	Button back;
	TabHost tabHost;
	Activity mActivity;
	HourSettingsAdapter mAdapter;
	boolean isWeek;
	String week, day;
	/**
	 * Shared by the time-picker setup and the yearly holiday loop; the loop always sets it, while
	 * onListItemClick sets it only when the row has an hour.
	 */
	final Calendar calendar = Calendar.getInstance();
	final PublicFunction publicFunction = new PublicFunction();

	String hebrew;
	SharedPreferences preferences;
	AppDB database;
	LtmEventsDataBase holidayDB;
	final boolean changeType = true;

	StartEndHourItem startHourItem, endHourItem;
	/**
	 * Row last tapped; SetStartEndHourText reads its isStart flag to decide which hour the picked
	 * time replaces.
	 */
	ItemHour itemHourSelected;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		database = new AppDB(mActivity.getApplicationContext());
		holidayDB = new LtmEventsDataBase(mActivity.getApplicationContext());
		preferences = mActivity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
		// Hide tabs
		tabHost = (TabHost) mActivity.findViewById(android.R.id.tabhost);
		// Tabs stay hidden for this fragment's lifetime; onDestroyView shows them again.
		tabHost.getTabWidget().setVisibility(View.GONE);

		// Start list init
		mAdapter = new HourSettingsAdapter(mActivity);

        mAdapter.addItem(new Section2ItemHour(week, day));
        // A null weekItem or an isAtMom value of 1 starts the custody switch on.
        boolean isAtMomValue = weekItem == null || weekItem.isAtMom() == 1;
        mAdapter.addItem(new CustodyItem(isAtMomValue));

        
        // Start time 
        startHourItem = new StartEndHourItem(getResources().getString(R.string.hour), weekItem.getStartHour(), true);
        // Start section: a header row, then the start hour row, whose isStart flag is true.
        mAdapter.addItem(new Section1ItemHour(getResources().getString(R.string.start), getResources().getDrawable(R.drawable.end_settings)));
        mAdapter.addItem(startHourItem);
                
        // End time
        endHourItem = new StartEndHourItem(getResources().getString(R.string.hour_end), weekItem.getEndHour(), false);
        mAdapter.addItem(new Section1ItemHour(getResources().getString(R.string.end), getResources().getDrawable(R.drawable.end_settings)));
        // In the end section the sleeping switch sits between the header and the end hour row,
        // whose isStart flag is false.
        mAdapter.addItem(new SleepingItem(weekItem.isSleeping() == 1));
        mAdapter.addItem(endHourItem);
        
        // viewID codes match the adapter's switches: 1 custody, 2 sleeping, 3 change type.
        mAdapter.switchCallback = new SwitchChangeCallBack()
        {
			@Override
			public void SwitchCallBack(Boolean isChecked, int viewID, WeekItemWeek w) {
				if (viewID == 1) 
				{
					weekItem.setAtMom(isChecked ? 1 : 0);
				}	
				else if (viewID == 2)
				{
					weekItem.setSleeping(isChecked ? 1 : 0);
					// Sleeping also relabels the end hour row, and notifyDataSetChanged redraws it
					// with the new title.
					setTextForEndHour(isChecked);
					mAdapter.notifyDataSetChanged();
				}
				else if (viewID == 3)
				{
					// Change type on means saving as a special event; off means saving as a week
					// item.
					isWeek = !isChecked;
				}
				
			}
        };
        
        Button save;
    	// Init buttons, if From main activity show change type row
        if (mActivity.getClass() == MainActivity.class)
        {
        	// From MainActivity the toolbar buttons are reused; any other host supplies its
        	// calendar buttons instead.
        	back = (Button) mActivity.findViewById(R.id.btn_left);
        	save = (Button) mActivity.findViewById(R.id.btn_right);
    	    // The change-type rows appear only when the caller set isWeek; isWeek is then reset,
    	    // so saving starts on the special-event path with the switch on until the user turns
    	    // it off.
    	    if (isWeek)
            {
        	   	// Changes type item
        	   	mAdapter.addItem(new Section1ItemHour("", getResources().getDrawable(R.drawable.end_settings)));
		        mAdapter.addItem(new ChangeTypeItemHour(true));
        	   	isWeek = false;
            }
        }	    
        else //from calendar
        {
        	back = (Button) mActivity.findViewById(R.id.btn_left_calendar);
            save = (Button) mActivity.findViewById(R.id.btn_right_calendar);
        }
        
        back.setText(getResources().getString(R.string.cancel));
        back.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});
        				
		save.setText(getResources().getString(R.string.save));
		save.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);		
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveHourSetting();
			}
		});
        
        setListAdapter(mAdapter);
		mActivity.setTitle(getString(R.string.hour_title));
		// ListFragment's default view hosts the list; the adapter set above fills it once the view
		// exists.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	

	private void setTextForEndHour(Boolean isChecked) {
		// Sleeping on uses the end-hour label, off uses the plain hour label.
		if (isChecked) endHourItem.hourTitle = getResources().getString(R.string.hour_end);
		else endHourItem.hourTitle = getResources().getString(R.string.hour);
	}

	private void saveHourSetting()
	{
		// The confirmation path finishes later in saveHolidayListener, which reopens database
		// itself because it is closed at the end of this method.
		database.open();
		holidayDB.open();
		if (isWeek)
		{
			database.insertWeekItem(weekItem);
			mActivity.onBackPressed();
		}
		else
		{		
			// The start date is mapped to a Hebrew calendar key that names the preference flag and
			// drives the yearly holiday dates.
			hebrew = holidayDB.hebrewForDate(weekItem.getStartDate());
			// Only a holiday week saved for the first time under this key asks for confirmation;
			// after confirming, the flag is stored and later saves take the single-record path.
			if (week.equals(getResources().getString(R.string.israel_holidays)) && !preferences.contains("firstTime" + hebrew)) 
			{
			    AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
	
			    alert.setTitle(getString(R.string.pay_attention));
			    alert.setMessage(getString(R.string.save_changes));
	
			    alert.setNegativeButton (getString(R.string.cancel), null);
			    alert.setPositiveButton (getString(R.string.ok), saveHolidayListener);			 
			    alert.show();
			}
			else
			{
				if (mActivity.getClass() == MainActivity.class)
				{
					// When opened from MainActivity, the start date is replaced by the item's date
					// field before inserting.
					weekItem.setStartDate(weekItem.date);
				}
				
				database.insertSpecialEventItem(weekItem);
				
				mActivity.onBackPressed();
			}
		}
		database.close();
	}	
	
	//Dialog button listener callback
	private DialogInterface.OnClickListener saveHolidayListener = new DialogInterface.OnClickListener() {

	    public void onClick(DialogInterface dialog, final int i) {

	    	database.open();
	    	
			int isAtMom = weekItem.isAtMom();
			// Get date and going over years
			calendar.setTime(publicFunction.stringToDate(weekItem.getStartDate(), Constants.DATE_FORMAT));
			// Writes one copy per year from the start date's year up to 2051, each on that year's
			// date for the same Hebrew key, with custody alternating: first year 1, next year 0,
			// then 1 again.
			for (int year = calendar.get(Calendar.YEAR);year < 2052; year++)
			{				
				// Save holiday
				String date = holidayDB.dateForHebrewAndYear(hebrew, year);	
				WeekItemWeek newItem = new WeekItemWeek(weekItem);
				newItem.setStartDate(date);
				newItem.setAtMom(isAtMom);
				database.insertSpecialEventItem(newItem);
				
				if (isAtMom == 1) isAtMom = 0;
				else isAtMom = 1;
			}				    		
			database.close();

			SharedPreferences.Editor ed = preferences.edit(); 
			// Marks the key so the next save of this holiday skips the dialog; commit writes
			// synchronously before leaving.
			ed.putString("firstTime" + hebrew, "yes");
			ed.commit(); 
		    mActivity.onBackPressed();
	    }
	};


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
	
		itemHourSelected = mAdapter.getItem(position);
		if (itemHourSelected.isStartEndItem())
		{
		    // Only hour rows open the picker; a null hour leaves calendar at the time it last
		    // held, initially the creation time.
		    String dtStart = ((StartEndHourItem)itemHourSelected).hourDefined;
	        if (dtStart != null)
	        {
	        	Date date = publicFunction.stringToDate(dtStart, Constants.TIME_FORMAT);
	        	calendar.setTime(date);
	        }
	        
	    	// hour and minute are static, so every instance shares them; here they only seed the
	    	// picker.
	    	hour = calendar.get(Calendar.HOUR_OF_DAY);
	    	minute = calendar.get(Calendar.MINUTE);
	    	
	    	MyAlertDialogFragment newFragment = MyAlertDialogFragment.newInstance(Constants.DIALOG_TIME_PICKER, hour, minute, 0);
	    	newFragment.callback = new MyDialogCallBack() {
					
				@Override
				public void DialogCallBack(String s) {
					SetStartEndHourText(s);
				}
			};
			newFragment.show(getFragmentManager(), "dialog");
		}
		super.onListItemClick(l, v, position, id);
	}
	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		tabHost.getTabWidget().setVisibility(View.VISIBLE);
	}
	
	static int hour, minute;
	
	
	
	private void SetStartEndHourText(String s)
	{
		// startHourItem was built with isStart true and endHourItem with false; the picked string
		// updates both the row text and weekItem.
		if (((StartEndHourItem)itemHourSelected).isStart)
		{
			startHourItem.hourDefined = s;
			weekItem.setStartHour(s);
		}
		else
		{
			endHourItem.hourDefined = s;
			weekItem.setEndHour(s);
		}
		
		// Redraws the list so the changed hourDefined shows.
		mAdapter.notifyDataSetChanged();
	}
}
