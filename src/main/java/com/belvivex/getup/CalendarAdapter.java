package com.belvivex.getup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Day cells of one month, in whole weeks from Sunday. The neighbouring months' days fill the first
 * and last rows in grey. Each cell's item is its date as "dd.MM.yyyy".
 */
public class CalendarAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's calendar, kept and read again by refreshDays after the caller moves it.
	 */
	private GregorianCalendar month;
	private ArrayList<String> dayString = new ArrayList<String>();
	private ArrayList<DateCustody> items = new ArrayList<DateCustody>();
	private ArrayList<HolidaysDate> holidayItems = new ArrayList<HolidaysDate>();
	private View selectedView;
	final PublicFunction publicFunction = new PublicFunction();

	public CalendarAdapter(Context context, GregorianCalendar monthCalendar) {
		mContext = context;
		month = monthCalendar;
		// The callers read the month's events from this calendar on, so it starts on day 1.
		month.set(GregorianCalendar.DAY_OF_MONTH, 1);
		refreshDays();
	}

	public void setItems(ArrayList<DateCustody> items) {
		this.items = items;
	}

	public void setHolidayItems(ArrayList<HolidaysDate> holidayItems) {
		this.holidayItems = holidayItems;
	}

	@Override
	public int getCount() {
		return dayString.size();
	}

	@Override
	public Object getItem(int position) {
		return dayString.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.calendar_item, parent, false);
		TextView dayView = (TextView) v.findViewById(R.id.date);
		ImageView holidayIcon = (ImageView) v.findViewById(R.id.date_icon);
		String date = dayString.get(position);
		String[] parts = date.split("\\.");

		dayView.setText(parts[0].replaceFirst("^0", ""));
		if (Integer.parseInt(parts[1]) == month.get(GregorianCalendar.MONTH) + 1)
			dayView.setTextColor(Color.BLACK);
		else
			dayView.setTextColor(mContext.getResources().getColor(R.color.grey));

		// The first entry for a day wins, as in the callers' own lookups.
		int i = items.indexOf(new DateCustody(date));
		if (i != -1)
			v.setBackgroundResource(items.get(i).atMom == 1 ? R.drawable.pink : R.drawable.blue);

		holidayIcon.setVisibility(holidayItems.contains(new HolidaysDate(date)) ? View.VISIBLE : View.INVISIBLE);
		return v;
	}

	/**
	 * Marks the tapped cell and unmarks the one marked before.
	 */
	public void setSelected(View view) {
		if (selectedView != null)
			selectedView.findViewById(R.id.date).setBackgroundResource(0);
		selectedView = view;
		view.findViewById(R.id.date).setBackgroundResource(R.drawable.gray_sqrae);
	}

	public String getCurrentDay() {
		return publicFunction.dateToString(Calendar.getInstance().getTime(), Constants.DATE_FORMAT);
	}

	/**
	 * Rebuilds the cells from the month the calendar now holds, on its day 1.
	 */
	public void refreshDays() {
		dayString.clear();
		GregorianCalendar day = (GregorianCalendar) month.clone();
		int leading = day.get(GregorianCalendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int cells = (leading + day.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) + 6) / 7 * 7;
		day.add(GregorianCalendar.DATE, -leading);
		for (int n = 0; n < cells; n++) {
			dayString.add(publicFunction.dateToString(day.getTime(), Constants.DATE_FORMAT));
			day.add(GregorianCalendar.DATE, 1);
		}
	}
}
