/*
 * Shows a two-week repeating schedule as a list: a start-date row, then a header and seven day
 * rows for each of the two weeks. The day rows are loaded from AppDB for the current start date.
 * The database is opened in onCreateView and stays open until onDestroyView. Tapping the
 * start-date row opens a date picker; its callback saves the chosen date to preferences and
 * reloads all fourteen day rows. Tapping a day row opens HourSettingsFragment, but only once a
 * start date exists. Flipping a row's switch writes its at-mom flag straight to the database.
 */
package com.belvivex.getup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.util.Calendar;
import java.util.Date;

public class CalendarWeekFragment extends ListFragment {
	
	
	MainCalendarActivity mActivity;
	SharedPreferences preference;
	AppDB database;
	WeekListAdapter mAdapter;
	String startDate;
	PublicFunction publicFunction = new PublicFunction();
	/**
	 * Shared across clicks: with no start date, the picker opens on the time this fragment was
	 * created, or on the date last parsed.
	 */
	final Calendar calendar = Calendar.getInstance();
	/**
	 * Static fields that hold the date the picker opens on.
	 */
	static int year;
	static int month;
	static int day;
	StartDateItemWeek startDateItem;
	String[] dayArray;
	Button logoBtn;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MainCalendarActivity) activity;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		
		// Opened once here and kept open, since the switch callback and SetStartDateText write
		// through it later.
		database = new AppDB(mActivity.getApplicationContext());
		database.open();
		
		dayArray = getResources().getStringArray(R.array.day_array);
		
		preference = mActivity.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

		mAdapter = new WeekListAdapter(mActivity);
		
		// The start date comes from the database first and from preferences second; it may still
		// be null.
		startDate = database.dateForStart();
		
		if (startDate==null){
			startDate= preference.getString("startDate", null);
		}
		
		// Each switch change saves the row at once, storing at-mom as 1 or 0.
		mAdapter.switchCallback = new SwitchChangeCallBack() {//This callback go to adapter to when switch changed-interface
			@Override
			public void SwitchCallBack(Boolean atMom,int viewID, WeekItemWeek weekItem) {
				weekItem.setAtMom(atMom?1:0);
				database.insertWeekItem(weekItem);
			}
		};

	
		// Adapter positions are fixed: 0 is the top section, 1 the start date, 2 the week-one
		// header, 3 to 9 the week-one days, 10 the week-two header and 11 to 17 the week-two days.
		// SetStartDateText depends on this order.
		mAdapter.addItem(new SectionItemWeek(null, getResources().getDrawable(R.drawable.bk_before_result)));
		startDateItem = new StartDateItemWeek(startDate);
		mAdapter.addItem(startDateItem);
		mAdapter.addItem(new SectionItemWeek(getResources().getString(R.string.first_week), getResources().getDrawable(R.drawable.week_title)));

		for(int i=0;i<7;i++){
			 // Each row is fetched by week number (1 or 2), day name and start date.
			 WeekItemWeek weekItem=database.detailForWeek(1,dayArray[i],startDate);
             mAdapter.addItem(weekItem);
		}
		
		mAdapter.addItem(new SectionItemWeek(getResources().getString(R.string.second_week), getResources().getDrawable(R.drawable.week_title)));
		
		for(int i=0;i<7;i++){
			 WeekItemWeek weekItem=database.detailForWeek(2,dayArray[i],startDate);
			 mAdapter.addItem(weekItem);
		}
		
		setListAdapter(mAdapter);
		
		Button back =(Button) mActivity.findViewById(R.id.btn_left_calendar);
		back.setText(getResources().getString(R.string.back));
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CalendarHolidayFragment.currentJewishYear=0;
				CalendarSummerFragment.currentCivilYear=0;
				mActivity.onBackPressed();
				
			}
		});
		mActivity.setTitle(getString(R.string.week_title));
		
		Button logoBtn =(Button) mActivity.findViewById(R.id.btn_right_calendar);
		logoBtn.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.logo),null);
		logoBtn.setText(null);
		logoBtn.setOnClickListener(mActivity.calendarRightButtonListener);
		
		// The default ListFragment view is returned; the rows come from the adapter set above.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		v.getFocusables(position);
		v.setSelected(true);
		
		final Date d;
		ItemWeek item=mAdapter.getItem(position);
		
		// Section headers do nothing; the start-date row is handled by the second block below.
		if (!(item.isSection1())){
			if (!(item.isStartDate())){
				if (item.isWeek()){
					// Without a start date, an alert is shown instead of the settings screen.
					if (this.startDate==null){
						AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
						alert.setTitle(getString(R.string.pay_attention));  
						alert.setMessage(getString(R.string.insert_start_date));  
						alert.setNegativeButton(getString(R.string.ok), null);
						alert.show();
					}
					else{
						WeekItemWeek weekItem = (WeekItemWeek)item;
						HourSettingsFragment hourSettingsFragment = new HourSettingsFragment();
						hourSettingsFragment.week = weekItem.getSectionWeek()==1?getResources().getString(R.string.first_week):getResources().getString(R.string.second_week);
						hourSettingsFragment.day = weekItem.getDay();
						hourSettingsFragment.weekItem = weekItem;
						hourSettingsFragment.isWeek = true;
						mActivity.pushFragment(Constants.CALENDAR_TAB_WEEK, hourSettingsFragment);
					}
				}
			}
			
			// The picker opens on the saved start date when there is one; otherwise it keeps the
			// calendar's current time.
			if (item.isStartDate()){
				if (this.startDate!=null){
					d=publicFunction.stringToDate(this.startDate, Constants.DATE_FORMAT);
					
					calendar.setTime(d);
				}
						
				year=calendar.get(Calendar.YEAR);
				month=calendar.get(Calendar.MONTH);
				day=calendar.get(Calendar.DAY_OF_MONTH);
				
				MyAlertDialogFragment newFragment = MyAlertDialogFragment.newInstance(Constants.DIALOG_DATE_PICKER,year,month,day);
				newFragment.callback = new MyDialogCallBack() {
					@Override
					public void DialogCallBack(String input) {
						SetStartDateText(input);
					}	
				};
				newFragment.show(getFragmentManager(), "dialog");	
			}
			
		}
		
		super.onListItemClick(l, v, position, id);
	}
	
	/**
	 * Updates the row object, the field and the preferences, then reloads every day row for the
	 * new date. Each row keeps its week number and day name but is fetched again with the new
	 * start date.
	 */
	private void SetStartDateText(String input) {
		startDateItem.startDate=input;
		this.startDate=input;
		
		SharedPreferences.Editor editor = preference.edit();
        editor.putString("startDate",input);
        // commit writes synchronously, so the date is stored before the rows are reloaded.
        editor.commit();
        
        // Positions 3 to 9 are the week-one day rows.
        for(int i=3;i<10;i++ ){
        	WeekItemWeek weekItem= (WeekItemWeek)mAdapter.getItem(i);
        	weekItem=database.detailForWeek(weekItem.getSectionWeek(), weekItem.getDay(), input);
        	mAdapter.replaceItem(i,weekItem);
		}
		
		// Positions 11 to 17 are the week-two day rows.
		for(int i=11;i<18;i++ ){
			WeekItemWeek weekItem= (WeekItemWeek)mAdapter.getItem(i);
        	weekItem=database.detailForWeek(weekItem.getSectionWeek(), weekItem.getDay(), input);
        	mAdapter.replaceItem(i,weekItem);
		}
        
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		// The database opened in onCreateView is closed once the view is gone.
		database.close();
		
	}
	
}
