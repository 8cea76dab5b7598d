/*
 * Shows a contact card with an address, a map button and a three-row list of phone, fax and email,
 * and rewires the host activity's shared title-bar buttons while it is visible. onAttach keeps the
 * host as a MainActivity, and onCreateView then relies on it for the adapter, the title buttons
 * and the tab host. The tab bar is hidden in onCreateView and shown again in onDestroyView, so
 * those two calls must stay paired. The inner adapter fills each row from string resources and
 * attaches the dial or email action to the row's value text.
 */
package com.belvivex.getup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Locale;

public class BusinessCardFragment extends Fragment {
	/**
	 * Set in onAttach, which runs before onCreateView, so it is non-null when the views and the
	 * adapter are built.
	 */
	MainActivity mActivity;
	/**
	 * Kept so that onDestroyView can show again the tab widget that onCreateView hides.
	 */
	TabHost tabHost;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the fragment is attached to any activity other
		// than MainActivity.
		mActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.business_card_fragment,
				container, false);
		ListView listView = (ListView) rootView.findViewById(R.id.listView);
		BusinessCardAdapter adapter = new BusinessCardAdapter(mActivity);
		listView.setAdapter(adapter);
		TextView textView = (TextView) rootView.findViewById(R.id.textView);
		// Multi-line mode is needed because the three address lines are joined with "\n".
		textView.setSingleLine(false);
		textView.setText(getString(R.string.main_office_address_line_1) + "\n" + 
			getString(R.string.main_office_address_line_2) + "\n" + 
				getString(R.string.main_office_address_line_3));
		Button waze = (Button) rootView.findViewById(R.id.btnWaze);
	     waze.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					double latitude = 32.083930;
			        double longitude = 34.817690;

			        // Locale.ENGLISH keeps '.' as the decimal separator, because a comma locale
			        // would turn %f into "32,083930" and break the geo URI; %f prints six
			        // decimals.
			        String uriString = String.format(Locale.ENGLISH, "geo:%f,%f", latitude, longitude);
			        Uri uri = Uri.parse(uriString);
			        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			        startActivity(intent);
				}
			});
		// The left and right buttons belong to the activity's layout, so their icon and listeners
		// stay replaced until another fragment sets them again; here the left one acts as back.
		Button btnMenu = (Button) mActivity.findViewById(R.id.btn_left);
        Drawable icon = getResources().getDrawable(R.drawable.red_arrow );
        btnMenu.setCompoundDrawablesWithIntrinsicBounds(icon, null,null, null);
        btnMenu.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});
        mActivity.setTitle(getString(R.string.business_card_title));
        Button logoBtn = (Button) mActivity.findViewById(R.id.btn_right);
        logoBtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
				// Back first pops this fragment, and only then does the activity switch to tab
				// index 3.
				mActivity.setCurrentTab(3);
			}
		});
        tabHost = (TabHost)mActivity.findViewById(android.R.id.tabhost);
        // The tab bar stays hidden only for as long as this view exists.
        tabHost.getTabWidget().setVisibility(View.GONE);
		return rootView;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		 tabHost.getTabWidget().setVisibility(View.VISIBLE);
	}

	class BusinessCardAdapter extends BaseAdapter {
		private Context context;

		public BusinessCardAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			// Fixed at three rows to match switch cases 0 to 2 in getView.
			return 3;
		}

		public Object getItem(int position) {
			return 0;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused as it is, and only its texts, icon and listener are
			// overwritten below.
			View view = convertView;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.business_card_adapter,
						null);
			} 
			TextView txtKey = (TextView) view.findViewById(R.id.txtKey);
			final TextView txtValue = (TextView) view.findViewById(R.id.txtValue);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			
			// The phone and email values are underlined across their full length to mark them as
			// tappable, while the fax value stays plain text.
			switch(position) {
			case 0:
				txtKey.setText(getString(R.string.phone));
				//call the phone
				String tempString = getString(R.string.phone_number);
				SpannableString spanString = new SpannableString(tempString);
				spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
				txtValue.setText(spanString);
				icon.setImageResource(R.drawable.telephon_icon);
				break;
			case 1: 
				txtKey.setText(getString(R.string.fax));
				txtValue.setText(getString(R.string.fax_number));
				icon.setImageResource(R.drawable.fax_icon);
				break;
			case 2:
				txtKey.setText(getString(R.string.mail));
				tempString = getString(R.string.ruth_email);
				spanString = new SpannableString(tempString);
				spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
				txtValue.setText(spanString);
				icon.setImageResource(R.drawable.emai_icon);
				break;
			}
				 
			// A new listener is set on every bind, so a recycled view never keeps an old row's
			// action; the fax row (position 1) does nothing when tapped.
			txtValue.setOnClickListener(new View.OnClickListener() {
			      public void onClick(View arg) {
			    	  if(position == 0){
							// Dashes are stripped before building the tel: URI, e.g. "03-123-4567"
							// becomes "031234567"; ACTION_CALL places the call directly instead of
							// opening the dialer.
							String phone_no = txtValue.getText().toString().replaceAll("-", "");
							
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:" + phone_no));
							startActivity(callIntent);
			    	  } else if(position == 2){
			    		  // The address goes in as a one-element EXTRA_EMAIL array, and the
			    		  // chooser with an empty title lets the user pick the sending app.
			    		  Intent intent = new Intent(Intent.ACTION_SEND);
			    		  intent.setType("application/octet-stream");
			    		  intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.ruth_email)});
			    		  intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.from_app));
			    		  startActivity(Intent.createChooser(intent, ""));
			    	  }
			      }
			});
			
			return view;
		}
	}
}
