/*
 * Backs the hour settings list with rows of mixed kinds, held as ItemHour objects in insertion
 * order. getView asks each item which kind it is, casts it to the matching concrete class and
 * inflates that kind's layout anew on every call, with no reuse of convertView. Switch rows write
 * the new state into their item and report it through switchCallback with a code: 1 custody, 2
 * sleeping, 3 changes, always with a null third argument. switchCallback therefore has to be set
 * before switch rows are bound or toggled.
 */
package com.belvivex.getup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

public class HourSettingsAdapter extends BaseAdapter {
	/**
	 * Rows in display order; a list position indexes straight into it.
	 */
	private ArrayList<ItemHour> mData = new ArrayList<ItemHour>();
	private LayoutInflater mInflater;
	SwitchChangeCallBack switchCallback;
	
	public HourSettingsAdapter(Context context) {

	    mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	public void addItem(final ItemHour item) {

	    mData.add(item);

	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public ItemHour getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so a row's id changes if items are added before it.
		return position;
	}

	/**
	 * Point at the most recently built custody and sleeping switches; each getView call for those
	 * rows replaces them.
	 */
	Switch custodySwitch;
	Switch sleepingSwitch;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Starts as convertView only so that a null or unrecognized item returns whatever view was
		// passed in.
		View v = convertView;
		
		ItemHour i = mData.get(position);
        if(i != null) {
            if(i.isSection1())
            {
            	final Section1ItemHour si = (Section1ItemHour)i;
            	v = mInflater.inflate(R.layout.section_header_list, null);
            	// setOnClickListener marks the view clickable even with a null listener, so header
            	// rows consume taps and the list's item click never fires for them.
            	v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);
                final TextView sectionView = (TextView) v.findViewById(R.id.textSeparator);
                final ImageView sectionImage = (ImageView) v.findViewById(R.id.separator_image);
                sectionView.setText(si.title);
                sectionImage.setImageDrawable(si.drawable);
            }
            else if(i.isSection2())
            {
            	final Section2ItemHour si = (Section2ItemHour)i;
            	v = mInflater.inflate(R.layout.hour_settings_section, null);
            	v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);
                final TextView sectionWeek = (TextView) v.findViewById(R.id.hour_section_week);
                final TextView sectionDay = (TextView) v.findViewById(R.id.hour_section_day);
                sectionWeek.setText(si.week);
                // Under the fixed Hebrew holiday label the day is shown as given; any other week
                // gets an apostrophe appended, e.g. day "3" shows as 3'.
                if (si.week.equals("חגי ישראל")) { sectionDay.setText(si.day); }
                else sectionDay.setText(si.day+"'");                
            }
            else if(i.isCustodyItem())
            {
            	final CustodyItem custodyItem = (CustodyItem)i;
            	v = mInflater.inflate(R.layout.hour_custody_row, null);
            	custodySwitch = (Switch) v.findViewById(R.id.hour_custody_switch);
            	// The listener is installed before setChecked, so if setChecked changes the fresh
            	// switch's state the listener runs during getView and reports the item's current
            	// value through switchCallback.
            	custodySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						custodyItem.atMom = isChecked;
						switchCallback.SwitchCallBack(isChecked, 1, null);
					}
				});
            	custodySwitch.setChecked(custodyItem.atMom);
            }
            else if (i.isStartEndItem())
            {
            	final StartEndHourItem startEndHourItem = (StartEndHourItem)i;
            	v = mInflater.inflate(R.layout.hour_start_end_row, null);
            	final TextView title = (TextView) v.findViewById(R.id.hour);
            	final TextView hour = (TextView) v.findViewById(R.id.hour_defined);  
            	title.setTextColor (Color.BLACK); 
            	title.setText(startEndHourItem.hourTitle); 
            	hour.setText(startEndHourItem.hourDefined);
            }   
            else if (i.isSleepingItem())
            {
            	final SleepingItem sleepingItem = (SleepingItem)i;
            	v = mInflater.inflate(R.layout.hour_sleeping_row, null);
            	sleepingSwitch = (Switch) v.findViewById(R.id.hour_sleeping_switch);
            	sleepingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						sleepingItem.isSleeping = isChecked;
						switchCallback.SwitchCallBack(isChecked, 2, null);
					}
				});
            	sleepingSwitch.setChecked(sleepingItem.isSleeping);
            }
            else if (i.isChangesItem())
            {
            	final ChangeTypeItemHour changeTypeItemHour = (ChangeTypeItemHour)i;
            	v = mInflater.inflate(R.layout.hour_changes_row, null);
            	Switch changesSwitch = (Switch) v.findViewById(R.id.hour_changes_switch);
            	changesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						changeTypeItemHour.changes = isChecked;
						switchCallback.SwitchCallBack(isChecked, 3, null);
					}
				});
            	changesSwitch.setChecked(changeTypeItemHour.changes);
            }
        }			
		// Null only when the item is null or matches no kind and convertView was null.
		return v;
	}

}
