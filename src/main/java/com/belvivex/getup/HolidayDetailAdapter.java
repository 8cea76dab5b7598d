/*
 * Backs the holiday list with WeekItemWeek rows, each shown as a date, an hours label, a sleeping
 * icon and a custody switch. Toggling a row's switch writes the new value into that row's item and
 * reports it through switchCallback. The owner must assign switchCallback before the user can
 * toggle a switch.
 */
package com.belvivex.getup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

public class HolidayDetailAdapter extends BaseAdapter {
	SwitchChangeCallBack switchCallback;

	private ArrayList<WeekItemWeek> mData = new ArrayList<WeekItemWeek>();
	private LayoutInflater mInflater;

	public HolidayDetailAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(WeekItemWeek i) {
		mData.add(i);
	}

	/**
	 * position must be an existing index, since ArrayList.set throws otherwise; this lets rows for
	 * another year replace the old ones without changing the count.
	 */
	public void replaceItem(int position,WeekItemWeek replace) {
		mData.set(position,replace);
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public ItemWeek getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		final WeekItemWeek holidayDay = mData.get(position);
		if (holidayDay != null) {
			// A new row is inflated on every call, so convertView is never reused and no old
			// listener is left on the switch. When the item is null, convertView is returned as it
			// is.
			v = mInflater.inflate(R.layout.holiday_details_row, null);
			Switch custodySwitch = (Switch) v
					.findViewById(R.id.holiday_custody_switch);
			ImageView sleepingImage = (ImageView) v
					.findViewById(R.id.holiday_sleep_icon);
			TextView hours = (TextView) v.findViewById(R.id.holiday_hours);

			// Only the value 1 counts as at mom. The switch is checked before its listener is
			// attached, so showing the stored value does not fire the callback.
			custodySwitch.setChecked(holidayDay.isAtMom() == 1);
			if (holidayDay.isSleeping() == 1) {
				sleepingImage.setVisibility(View.VISIBLE);
			} else {
				sleepingImage.setVisibility(View.INVISIBLE);
			}

			// A row whose hours text equals this fixed label hides the switch but keeps its space.
			if ("להגדרות".equals(holidayDay.getHours())) {
				custodySwitch.setVisibility(View.INVISIBLE);
			} else {
				custodySwitch.setVisibility(View.VISIBLE);
			}

			custodySwitch
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton compoundButton,
								boolean isChecked) {
							holidayDay.setAtMom(isChecked?1:0);
							// The view id argument is always 1 here.
							switchCallback.SwitchCallBack(isChecked, 1, holidayDay);

						}

					});

			hours.setText(holidayDay.getHours());
			TextView day = (TextView) v.findViewById(R.id.holiday_date);
			day.setText(holidayDay.getDay());
		}
		return v;
	}

}
