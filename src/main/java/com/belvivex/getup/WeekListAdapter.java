/*
 * Supplies rows for a list that mixes section headers, start-date rows and week-day rows, choosing
 * the layout from each item's type flags. Each matched item inflates a new row and binds it; week
 * rows show the custody switch, sleeping icon, hours and day. Toggling a switch writes the new
 * state into the item and reports it through switchCallback, which must be set before any switch
 * is toggled.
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

public class WeekListAdapter extends BaseAdapter {
	
    /**
     * Rows appear in insertion order; items are stored by reference, so changes made through the
     * switch reach the caller's objects.
     */
    private ArrayList<ItemWeek> mData = new ArrayList<ItemWeek>();
    private LayoutInflater mInflater;
    SwitchChangeCallBack switchCallback;
    
    boolean enable;
    StartDateItemWeek startDateItem;
    
    
    public WeekListAdapter(Context context) {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Notifies on every add, so adding n items redraws the list n times.
     */
    public void addItem(final ItemWeek item) {
        mData.add(item);
        notifyDataSetChanged();
    }
    
    /**
     * Does not notify, so the list shows the new item only after notifyDataSetChanged is called.
     */
    public void replaceItem(int index, final ItemWeek item) {
        mData.set(index, item);
       
    }
    
    

    public int getCount() {
        return mData.size();
    }

    public ItemWeek getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is returned unchanged only when the item is null or none of the flags is
        // set; each matched branch inflates a fresh view instead of reusing it.
        View v = convertView;
        ItemWeek i = mData.get(position);
        if (i != null) {
            // Checks run in this order, so an item reporting more than one kind is drawn as the
            // first match.
            if(i.isSection1()) { 
            	final SectionItemWeek si = (SectionItemWeek)i;
                v = mInflater.inflate(R.layout.section_header_list, null);
                v.setOnClickListener(null);
                v.setOnLongClickListener(null);
                v.setLongClickable(false);
                
                final TextView sectionView = (TextView) v.findViewById(R.id.textSeparator);
                final ImageView sectionImage = (ImageView) v.findViewById(R.id.separator_image);
                sectionView.setText(si.week);
                sectionView.setTextColor(Color.WHITE);
                
                sectionImage.setImageDrawable(si.drawable);
                  
            }
            else if (i.isStartDate()) {
            	// The field keeps the start-date item rendered most recently.
            	startDateItem = (StartDateItemWeek)i;
            	
                v = mInflater.inflate(R.layout.start_date_row, null);
                final TextView textStartDate = (TextView) v.findViewById(R.id.start_date);
                textStartDate.setText(startDateItem.startDate);
             
            }
            else if (i.isWeek()) {
            	final WeekItemWeek weekDay = (WeekItemWeek)i;
                v = mInflater.inflate(R.layout.week_detail_row, null);
                final Switch custody_switch = (Switch) v.findViewById(R.id.week_custody_switch);
                final ImageView sleepingImage = (ImageView) v.findViewById(R.id.img_sleep);
                final TextView hours = (TextView) v.findViewById(R.id.txt_hours);
                
                // Only 1 checks the switch. This runs before the listener is attached below, so
                // binding does not fire the callback.
                custody_switch.setChecked(weekDay.isAtMom() == 1);
                if (weekDay.isSleeping() == 1) {
                	sleepingImage.setVisibility(View.VISIBLE);
                	
                } else {
                	sleepingImage.setVisibility(View.INVISIBLE);
                }
                // days that are not set up yet get no custody switch
                if (weekDay.getHours() == "להגדרות") {
                	custody_switch.setVisibility(View.INVISIBLE);
                }
                else{
                	custody_switch.setVisibility(View.VISIBLE);
                }
                
                custody_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						weekDay.setAtMom(isChecked?1:0);
						switchCallback.SwitchCallBack(isChecked, 1, weekDay);
												
					}
				});
                
                hours.setText(weekDay.getHours());
                final TextView textView = (TextView) v.findViewById(R.id.txt_day);
                textView.setText(weekDay.getDay() + "'");

            }

        }
        return v;
    }

}
