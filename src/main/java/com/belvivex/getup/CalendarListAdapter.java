/*
 * Backs the one-row detail list under CalendarFragment's grid. It holds a list of WeekItemWeek
 * slots, and getView renders each non-null slot as a row showing the sleep icon, a mom or dad
 * custody marker, the hours, the holiday name and the day of month. replaceItem swaps a slot
 * without notifying, so callers follow it with notifyDataSetChanged. A null slot renders as an
 * empty View.
 */
package com.belvivex.getup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CalendarListAdapter extends BaseAdapter {

    private ArrayList<WeekItemWeek> mData = new ArrayList<WeekItemWeek>();
    private LayoutInflater mInflater;
    Context mContext;

    public CalendarListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(final WeekItemWeek item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * List.set needs the position to exist already; on an empty adapter it throws
     * IndexOutOfBoundsException.
     */
    public void replaceItem(int position,WeekItemWeek replace) {
        mData.set(position,replace);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = null;

        WeekItemWeek weekDay = mData.get(i);

        if(weekDay != null) {

            // A fresh row is inflated on every call; the passed-in view is not reused.
            v = mInflater.inflate(R.layout.calendar_detail_row, null);

            ImageView sleepingImage = (ImageView) v.findViewById(R.id.img_sleep_calendar);

            // isSleeping and isAtMom are int flags, and only 1 counts as set. Any other value
            // hides the sleep icon or shows dad.
            if (weekDay.isSleeping() == 1)
                sleepingImage.setVisibility(ImageView.VISIBLE);

            else
                sleepingImage.setVisibility(ImageView.INVISIBLE);

            ImageView custodyImage = (ImageView) v.findViewById(R.id.custody_circle_calendar_image);
            TextView custodyText = (TextView) v.findViewById(R.id.custody_calendar);

            if (weekDay.isAtMom() == 1) {
                custodyImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pink_number));
                custodyText.setText(mContext.getResources().getString(R.string.mom));
            } else {
                custodyImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.blue_number));
                custodyText.setText(mContext.getResources().getString(R.string.dad));
            }

            TextView hours = (TextView) v.findViewById(R.id.hours_calendar);
            hours.setText(weekDay.getHours());
            TextView holiday = (TextView) v.findViewById(R.id.holidays_calendar);
            holiday.setText(weekDay.holiday);

            TextView textView = (TextView) v.findViewById(R.id.txt_day_calendar);

            // day of month without leading zeros
            String day = weekDay.date.split("\\.")[0].replaceFirst("^0*", "");

            // The first dot-separated part of the date is the day, with leading zeros stripped, so
            // "07" shows as "7".
            textView.setText(day);
        }
        else
            v = new View(mContext);


        return v;
    }

}
