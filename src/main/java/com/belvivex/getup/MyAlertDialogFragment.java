/*
 * Builds one of several dialogs chosen by an integer code: single-choice lists of fixed labels, a
 * date picker or a time picker. Each passes the user's choice as a string to the callback field.
 * The newInstance factories write their parameters into static fields, which onCreateDialog reads,
 * so a dialog uses the values from the most recent newInstance call. Date choices are moved back
 * to the Sunday on or before them, and both dates and times are reformatted through
 * PublicFunction.
 */
package com.belvivex.getup;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class MyAlertDialogFragment extends DialogFragment {
	/**
	 * Static, so these are shared by every instance, and each newInstance call overwrites them.
	 */
	private static int dialogData;
	private static int x, y, z;
	private static String myTitle;
	final PublicFunction publicFunction = new PublicFunction();
	public static MyAlertDialogFragment newInstance(int num, String title) {
		MyAlertDialogFragment f = new MyAlertDialogFragment();
		dialogData = num;
		myTitle = title;
		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("title", num);
		f.setArguments(args);

		return f;
	}
	/**
	 * For DIALOG_DATE_PICKER, a, b and c are year, zero-based month and day. For
	 * DIALOG_TIME_PICKER, a and b are hour and minute, and c is unused.
	 */
	public static MyAlertDialogFragment newInstance(int num, int a, int b, int c) {
		MyAlertDialogFragment f = new MyAlertDialogFragment();
		dialogData = num;
		x = a;
		y = b;
		z = c;

		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("title", num);
		f.setArguments(args);

		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String[] values = {};
		// Selects the dialog from the static code. The picker cases return early, the list cases
		// go on to the shared builder, and an unknown code gives an empty list.
		switch(dialogData){
		case Constants.DIALOG_ALERT_DAY:
			values = new String[]{"א'", "ב'", "ג'", "ד'", "ה'", "ו'"};
			break;
		case Constants.DIALOG_ALERT_HOUR:
			// Nine one-hour slots from 10:00 to 19:00.
			values = new String[]{"10:00 - 11:00", "11:00 - 12:00", "12:00 - 13:00", "13:00 - 14:00", "14:00 - 15:00",
					"15:00 - 16:00", "16:00 - 17:00", "17:00 - 18:00", "18:00 - 19:00"};
			break;
		case Constants.DIALOG_ALERT_KIDS:
			values = new String[]{"1", "2", "3", "4", 
					"5", "6", "7", "8", "9"};
			break;
		case Constants.DIALOG_ALERT_CUSTODY:
			values = new String[]{"כן", "לא"};
			break;
		case Constants.DIALOG_DATE_PICKER:
			// Calendar!
			datePicker = new DatePickerDialog(getActivity(),
					datePickerListener, x, y, z);

			return datePicker;
		// The false argument gives a 12-hour display; x and y are the initial hour and minute.
		case Constants.DIALOG_TIME_PICKER:
			// TimePicker!
			return new TimePickerDialog(getActivity(), timePickerListener, x, y, false);
		default:
			values = new String[]{};
			break;
		}
		final CharSequence[] items = values;
		return new AlertDialog.Builder(getActivity())
				.setTitle(myTitle)
				.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener(){
					// id is the index of the tapped label; the list starts with nothing checked
					// (-1), and the dialog closes after it reports the choice.
					public void onClick(DialogInterface dialog, int id){
						if (callback != null) callback.DialogCallBack((String) items[id]);
						dismiss();
					}
				})
				.create();
	}
	// Call back when date changed
	private DatePickerDialog.OnDateSetListener datePickerListener 
	= new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			final Calendar cal = Calendar.getInstance();
			cal.set(selectedYear, selectedMonth, selectedDay);
			
			// Set to Sunday
			int day = cal.get(Calendar.DAY_OF_WEEK);
			// Steps back one day at a time until Sunday: a Wednesday goes back three days, and a
			// Sunday stays as it is.
			while (day != Calendar.SUNDAY) {
				cal.add(Calendar.DATE, -1);
				day = cal.get(Calendar.DAY_OF_WEEK);
			}
			
			int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH is zero-based, so one is added before building the day.month.year
			// string.
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);
			// The built string is parsed and reformatted with DATE_FORMAT, so the callback
			// receives the date in that format.
			Date d = publicFunction.stringToDate(dayOfMonth +"." + month +"." + year 
					, Constants.DATE_FORMAT);
			String dateStr = publicFunction.dateToString(d, Constants.DATE_FORMAT);

			if (callback != null) callback.DialogCallBack(dateStr);
		}
	};

	// Call back when time changed
	private TimePickerDialog.OnTimeSetListener timePickerListener 
	= new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
			// Hour and minute are joined without padding, so 9 and 5 give 9:5; the string is then
			// parsed and formatted with TIME_FORMAT.
			Date d = publicFunction.stringToDate(selectedHour + ":" + selectedMinute, Constants.TIME_FORMAT);
			String timeStr = publicFunction.dateToString(d, Constants.TIME_FORMAT);

			if (callback != null) callback.DialogCallBack(timeStr);
		}
	};

	/**
	 * Set by the caller; when it is null, selections are dropped.
	 */
	MyDialogCallBack callback;


	DatePickerDialog datePicker;
}
