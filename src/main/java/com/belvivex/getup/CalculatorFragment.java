/*
 * Estimates a monthly amount from an income field, the number of kids, both salaries and a
 * joint-custody choice, and shows it rounded. Tapping the kids or custody label opens a
 * MyAlertDialogFragment; its callback returns the chosen string, and dialogOpened decides which
 * label gets it. Calculate reads all fields as text, and an empty field adds nothing. The fragment
 * also restores the activity's shared left and right button behavior and the menu icon.
 */
package com.belvivex.getup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class CalculatorFragment extends Fragment implements View.OnClickListener {
	MainActivity mActivity;
	private EditText amount;
	private EditText manSalary;
	private EditText womanSalary;
	private TextView numOfKids;
	private TextView custody;
	private TextView result;
	private String dialogTitle;
	/**
	 * Set before each dialog is shown, so SetText knows which label the later callback fills.
	 */
	private int dialogOpened;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_fragment_calculator,
				container, false);
		numOfKids = (TextView) rootView.findViewById(R.id.lblNumOfKids);
		custody = (TextView) rootView.findViewById(R.id.lblCustody);
		
		amount = (EditText) rootView.findViewById(R.id.txtMador);
		manSalary = (EditText) rootView.findViewById(R.id.txtManSalary);
		womanSalary = (EditText) rootView.findViewById(R.id.txtWomanSalary);
		result = (TextView) rootView.findViewById(R.id.txtResult);
		
		// Requests the 12-key phone pad for the three numeric fields.
		amount.setRawInputType(Configuration.KEYBOARD_12KEY);
		manSalary.setRawInputType(Configuration.KEYBOARD_12KEY);
		womanSalary.setRawInputType(Configuration.KEYBOARD_12KEY);
		
		Button calculate = (Button) rootView
				.findViewById(R.id.btnCalculatorCalculate);
		Button clean = (Button) rootView.findViewById(R.id.btnCalculatorClean);
		
		calculate.setOnClickListener(this);
		clean.setOnClickListener(this);
		numOfKids.setOnClickListener(this);
		custody.setOnClickListener(this);
		
		Button btnList = (Button) mActivity.findViewById(R.id.btn_left);
		// Replaces the back-arrow behavior that BusinessCardFragment puts on this shared button.
		btnList.setOnClickListener(mActivity.leftButtonListener);
		btnList.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_menu),
				null, null, null);

		mActivity.setTitle(getString(R.string.calculator_title));
		Button logoBtn = (Button) mActivity.findViewById(R.id.btn_right);
		logoBtn.setOnClickListener(mActivity.rightButtonListener);
		
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCalculatorCalculate:
			try {
				Calculate();
			} catch (NumberFormatException e) {
				// The phone pad also types characters that aren't part of a number; no result then.
				result.setText("");
			}
			break;
		case R.id.lblNumOfKids:
			dialogOpened = Constants.DIALOG_ALERT_KIDS;
			dialogTitle = getResources().getString(R.string.calculator_num_of_kids);
			showDialog(Constants.DIALOG_ALERT_KIDS);
			break;
		case R.id.lblCustody:
			dialogOpened = Constants.DIALOG_ALERT_CUSTODY;
			dialogTitle = getResources().getString(R.string.calculator_joint_custody);
			showDialog(Constants.DIALOG_ALERT_CUSTODY);
			break;
		case R.id.btnCalculatorClean:
			numOfKids.setText("");
			custody.setText("");
			
			amount.setText("");
			manSalary.setText("");
			womanSalary.setText("");
			result.setText("");		
			break;
		}
	}

	private void Calculate() {
		double mador = 0, manSalaryFinal = 0, womanSalaryFinal = 0;
		int kids = 0;
		double sum = 0;
		if (!numOfKids.getText().toString().equals("")) {
			// kids holds money, not a count: 1350 per child, so 2 kids gives 2700.
			kids = Integer.parseInt(numOfKids.getText().toString()) * 1350;
			if (!amount.getText().toString().equals(""))
				switch (Integer.parseInt(numOfKids.getText().toString())) {
				case 1:
					mador = Float.parseFloat(amount.getText().toString()) * 0.33;
					break;
				case 2:
					mador = Float.parseFloat(amount.getText().toString()) * 0.4;
					break;
				case 3:
					mador = Float.parseFloat(amount.getText().toString()) * 0.5;
					break;
				default:
					mador = Float.parseFloat(amount.getText().toString()) * 0.6;
					break;
				}

		}
		if (!manSalary.getText().toString().equals("")) {
			// Integer division counts whole 5000 steps, each worth 5% of (kids + mador); for
			// example 20000 gives 4 steps, 0.2, so 20% is added. At 14999 or below nothing is
			// added.
			if (Integer.parseInt(manSalary.getText().toString()) > 14999)
				manSalaryFinal = (kids + mador)
						* ((Integer.parseInt(manSalary.getText().toString()) / 5000) * 0.05);
		}
		if (!womanSalary.getText().toString().equals("")) {
			// The woman's salary subtracts 15% of (kids + mador) above 14999, 10% from 8000 to
			// 14999, and nothing below that.
			if (Integer.parseInt(womanSalary.getText().toString()) > 14999)
				womanSalaryFinal = (kids + mador) * 0.15;
			else if (Integer.parseInt(womanSalary.getText().toString()) > 7999)
				womanSalaryFinal = (kids + mador) * 0.1;
		}
		if (!custody.getText().toString().equals("")) {
			// With joint custody, 25% is cut from kids plus the salary adjustments but not from
			// mador; e.g. 2700 with nothing else becomes 2700 - 675 = 2025.
			if (custody.getText().toString().equals(mActivity.getString(R.string.yes))) { // yes
				sum = (kids + manSalaryFinal - womanSalaryFinal);
				sum = (mador + sum) - (25 * sum / 100);
			}
			else
				sum = (kids + mador + manSalaryFinal - womanSalaryFinal);
		}else // no dual\joint custody
		{
			sum = (kids + mador + manSalaryFinal - womanSalaryFinal);
		}

		// Math.round gives the nearest whole number, with halves rounded up.
		long finalResult = Math.round(sum);

		
		result.setText(finalResult + "");
		
		// hide the soft keyboard
	    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Hides the keyboard using the window token of the view that currently has focus.
	    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),0);
	}

	void showDialog(int dialog) {
		MyAlertDialogFragment newFragment = MyAlertDialogFragment
				.newInstance(dialog, dialogTitle);
		
		// The callback forwards the string chosen in the dialog to SetText, which reads
		// dialogOpened to pick the target label.
		newFragment.callback = new MyDialogCallBack() {

			@Override
			public void DialogCallBack(String s) {
				SetText(s);
			}
		};

		newFragment.show(getFragmentManager(), "dialog");
	}


	
	private void SetText(String s) {
		// Values other than the two dialog constants are ignored.
		switch (dialogOpened) {
		case Constants.DIALOG_ALERT_KIDS:
			numOfKids.setText(s);
			break;

		case Constants.DIALOG_ALERT_CUSTODY:
			custody.setText(s);
			break;
		}
	}
}
