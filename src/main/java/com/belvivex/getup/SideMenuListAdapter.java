/*
 * Backs the side drawer's list with two parallel lists, one title and one icon per row. addItem
 * fills them, and getView reads them back by position. addItem tells the list view to redraw after
 * each append. getView reuses a recycled row when it gets one, so it sets both the text and the
 * icon on every call.
 */
package com.belvivex.getup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the side drawer, one drawer_list_item per addItem, in the order they were added.
 */
public class SideMenuListAdapter extends BaseAdapter {

	/**
	 * Kept index-aligned with icons, because addItem is the only writer of both and appends to
	 * each once.
	 */
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<Drawable> icons = new ArrayList<Drawable>();
	private LayoutInflater mInflater;

	public SideMenuListAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(String title, Drawable icon) {
		titles.add(title);
		icons.add(icon);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = mInflater.inflate(R.layout.drawer_list_item, parent, false);
		((TextView) v.findViewById(R.id.text1)).setText(titles.get(position));
		((ImageView) v.findViewById(R.id.menu_icon)).setImageDrawable(icons.get(position));
		return v;
	}
}
