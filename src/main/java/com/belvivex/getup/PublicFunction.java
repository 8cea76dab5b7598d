/*
 * Converts between Date and String, using a SimpleDateFormat built from the given pattern on each
 * call.
 */
package com.belvivex.getup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PublicFunction {
	final Calendar calendar = Calendar.getInstance();
	Date date;
	String string;

	public String dateToString(Date date, String format){
		final SimpleDateFormat sdf = new SimpleDateFormat(format);

		string = sdf.format(date);
		return string;
	}

	public Date stringToDate(String string, String format){
		final SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			// On a ParseException the previous value of the date field is returned, which is null
			// if nothing has been parsed before.
			date = sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}
