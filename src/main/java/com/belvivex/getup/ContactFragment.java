/*
 * Collects a contact's name, phones, email and a convenient day and hour, and sends them as an
 * email through a share chooser. Tapping the day or hour label opens a selection dialog. The
 * fragment records which label was tapped in dialogOpened, and the dialog's callback routes the
 * chosen text back to that label. Send first checks that a first name and at least one phone are
 * filled; if not, it shows an alert. Each time the view is created it also rebinds the host
 * activity's left and right toolbar buttons and sets the title.
 */
package com.belvivex.getup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ContactFragment extends Fragment implements View.OnClickListener {

	/**
	 * Title for the next dialog; onClick sets it before calling showDialog, which passes it to the
	 * dialog.
	 */
	private String dialogTitle;
	MainActivity mActivity;
	/**
	 * Records which dialog is open: DIALOG_ALERT_DAY or DIALOG_ALERT_HOUR. SetText reads it when
	 * a result arrives, so it must be set before showDialog is called.
	 */
	private int dialogOpened;
	// UI
	private TextView day;
	private TextView hour;

	private EditText firstName;
	private EditText lastName;
	private EditText homePhone;
	private EditText cellPhone;
	private EditText email;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be MainActivity, since its button listeners and fragment
		// stack are used later; any other host throws ClassCastException here.
		mActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.tab_fragment_contact,
				container, false);

		day = (TextView) rootView.findViewById(R.id.lblConvenientDay);
		hour = (TextView) rootView.findViewById(R.id.lblConvenientHour);

		firstName = (EditText) rootView.findViewById(R.id.txtFirstName);
		lastName = (EditText) rootView.findViewById(R.id.txtLastName);
		homePhone = (EditText) rootView.findViewById(R.id.txtHomePhone);
		cellPhone = (EditText) rootView.findViewById(R.id.txtCellPhone);
		email = (EditText) rootView.findViewById(R.id.txtEmail);

		// Both labels share the fragment as their listener, and onClick tells them apart by view
		// id.
		day.setOnClickListener(this);
		hour.setOnClickListener(this);

		homePhone.setRawInputType(Configuration.KEYBOARD_12KEY);
		cellPhone.setRawInputType(Configuration.KEYBOARD_12KEY);
		email.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		// The left and right buttons belong to the activity's layout, not rootView, so they are
		// found through mActivity and their listeners are set again on every view creation.
		Button back = (Button) mActivity.findViewById(R.id.btn_left);
		back.setOnClickListener(mActivity.leftButtonListener);
		back.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.icon_menu), null, null, null);

		Button call = (Button) rootView.findViewById(R.id.btnCall);
		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BusinessCardFragment businessCardFrg = new BusinessCardFragment();
				// Opens the business card screen by pushing it onto the contact tab's stack.
				mActivity.pushFragment(Constants.TAB_CONTACT, businessCardFrg);
			}
		});

		Button clean = (Button) rootView.findViewById(R.id.btnClean);
		clean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing leaves dialogOpened as it is; the next label tap sets it again.
				day.setText("");
				hour.setText("");

				firstName.setText("");
				lastName.setText("");
				homePhone.setText("");
				cellPhone.setText("");
				email.setText("");
			}
		});

		Button send = (Button) rootView.findViewById(R.id.btnSend);
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Needs a first name plus a home or cell phone. First name filled, home empty and
				// cell filled passes; an empty first name fails whatever the phones hold. Last
				// name, email, day and hour may be empty.
				if (!firstName.getText().toString().equals("")
						&& (!homePhone.getText().toString().equals("") || !cellPhone
								.getText().toString().equals(""))) {
					// One field per line, each a label string followed by the field's text, with
					// day and hour last.
					String message = getString(R.string.first_name)
							+ firstName.getText() + "\n"
							+ getString(R.string.last_name)
							+ lastName.getText() + "\n"
							+ getString(R.string.home_phone)
							+ homePhone.getText() + "\n"
							+ getString(R.string.cellphone)
							+ cellPhone.getText() + "\n"
							+ getString(R.string.email) + email.getText()
							+ "\n :"
							+ getString(R.string.contact_convenient_day)
							+ day.getText() + "\n :"
							+ getString(R.string.contact_convenient_hour)
							+ hour.getText() + "\n";

					Intent emailIntent = new Intent(Intent.ACTION_SEND);

					// Recipients come from two string resources, and the chooser title is empty.
					emailIntent.setType("application/octet-stream");
					emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
							getString(R.string.ruth_email),
							getString(R.string.nava_email) });
					emailIntent.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.from_app));
					emailIntent.putExtra(Intent.EXTRA_TEXT, message);
					startActivity(Intent.createChooser(emailIntent, ""));

				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							mActivity);
					alert.setTitle(getString(R.string.missing_data));

					// Setting Dialog Message
					alert.setMessage(getString(R.string.name_or_phone));
					alert.setNegativeButton(getString(R.string.ok), null);
					// The alert has only a dismiss button with no listener, so pressing it just
					// closes the alert.
					alert.show();
				}
			}
		});

		mActivity.setTitle(getString(R.string.contact_title));
		Button logoBtn = (Button) mActivity.findViewById(R.id.btn_right);
		logoBtn.setOnClickListener(mActivity.rightButtonListener);

		return rootView;
	}

	@Override
	public void onClick(View v) {

		// Only the two labels register this listener; any other id falls to default and does
		// nothing.
		switch (v.getId()) {

		case R.id.lblConvenientDay:
			dialogOpened = Constants.DIALOG_ALERT_DAY;
			dialogTitle = getString(R.string.contact_convenient_day);
			showDialog(Constants.DIALOG_ALERT_DAY);
			break;
		case R.id.lblConvenientHour:
			dialogOpened = Constants.DIALOG_ALERT_HOUR;
			dialogTitle = getString(R.string.contact_convenient_hour);
			showDialog(Constants.DIALOG_ALERT_HOUR);
			break;
		default:
			break;
		}
	}

	// show a selection dialog whose result is written back via SetText
	void showDialog(int dialog) {

		// The dialog gets the id and the current dialogTitle, so the caller must set dialogTitle
		// first.
		MyAlertDialogFragment newFragment = MyAlertDialogFragment
				.newInstance(dialog, dialogTitle);
		newFragment.callback = new MyDialogCallBack() {

			@Override
			public void DialogCallBack(String s) {

				SetText(s);

			}
		};
		newFragment.show(getFragmentManager(), "dialog");
	}

	/**
	 * Any other dialogOpened leaves both labels unchanged.
	 */
	private void SetText(String s) {
		switch (dialogOpened) {

		case Constants.DIALOG_ALERT_DAY:
			day.setText(s);
			break;
		case Constants.DIALOG_ALERT_HOUR:
			hour.setText(s);
			break;
		}
	}
}
