/*
 * A header that shows a year with next and previous buttons, in civil or Hebrew mode as chosen by
 * init. Hebrew mode keeps its position in jd and shows the year in Hebrew numerals plus the civil
 * years it spans. Civil mode keeps its position in calendar and shows a four-digit year. The two
 * XML constructors neither inflate nor call init, so the owner must call init before using any
 * other method.
 */
package com.belvivex.getup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.kosherjava.zmanim.hebrewcalendar.HebrewDateFormatter;
import com.kosherjava.zmanim.hebrewcalendar.JewishCalendar;

public class HolidayYearView extends RelativeLayout {
	TextView txtHebrewYear;
	TextView txtCivilYear;

	JewishCalendar jd = new JewishCalendar();
	/**
	 * Scratch calendar used only to find the civil range of jd's year.
	 */
	JewishCalendar jdTishrey = new JewishCalendar();
	HebrewDateFormatter hdf = new HebrewDateFormatter();
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");

	RelativeLayout btnNextYear;
	RelativeLayout btnPreviousYear;
	Calendar calendar = Calendar.getInstance();
	StringBuilder civilYearBuilder;
	RelativeLayout mainLayout;
	boolean isCivilYear;
	private Context context;

	public HolidayYearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public HolidayYearView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public HolidayYearView(Context context, RelativeLayout layout) {
		super(context);
		this.context = context;
		mainLayout = layout;
		// Inflates its own layout and starts in civil mode at the calendar's current year.
		inflate(context, R.layout.holiday_year_view, this);
		init(0,true);
	}

	public void init(int year,boolean isCivil) {
		txtCivilYear = (TextView) findViewById(R.id.txt_civil_year);
		txtHebrewYear = (TextView) findViewById(R.id.txt_hebrew_year);
		btnNextYear = (RelativeLayout) findViewById(R.id.next_year);
		btnPreviousYear = (RelativeLayout) findViewById(R.id.previous_year);
		isCivilYear = isCivil;
		if (isCivil) {
			setDatesCivil(year);
		} else {
			setDatesHebrew(year);
		}
	}

	void setDatesHebrew(int year) {
		if (year != 0) {
			// A year of 0 keeps jd's existing date; any other year moves jd to month 1, day 1 of
			// that year.
			jd.setJewishDate(year, 1, 1);
		}
		// Below 5775 only the previous button is hidden, and above 5811 only the next button;
		// between them both are shown.
		if (jd.getJewishYear() < 5775) {
			btnPreviousYear.setVisibility(View.INVISIBLE);
		} else if (jd.getJewishYear() > 5811) {
			btnNextYear.setVisibility(View.INVISIBLE);
		} else
			{
				btnPreviousYear.setVisibility(View.VISIBLE);
				btnNextYear.setVisibility(View.VISIBLE);
		}
		hdf.setHebrewFormat(true);
		String sHebrewYear = hdf.formatHebrewNumber(jd.getJewishYear());
		txtHebrewYear.setText(sHebrewYear);

		jdTishrey.setJewishDate(jd.getJewishYear(), JewishCalendar.TISHREI, 1);
		civilYearBuilder = new StringBuilder();
		// The range starts at the civil year of Tishrei 1 of jd's year: if that falls in year Y,
		// the label reads (Y - Y+1).
		civilYearBuilder.append("(").append(jdTishrey.getGregorianYear())
				.append(" - ").append(jdTishrey.getGregorianYear() + 1)
				.append(")");
		txtCivilYear.setText(civilYearBuilder.toString());
	}

	void setDatesCivil(int year) {
		if (year != 0) {
			// Only the year is displayed.
			calendar.set(year, Calendar.FEBRUARY, 1);
		}
		String string = dateFormat.format(calendar.getTime());
		// The civil year goes into the Hebrew-year text view, which is resized for it.
		txtHebrewYear.setText(string);
		txtHebrewYear.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
	}

	public void setPreviousYear() {
		if (isCivilYear) {
			// Reads the shown year from calendar and moves it back one year through setDatesCivil.
			int yearC = calendar.get(Calendar.YEAR) - 1;
			setDatesCivil(yearC);
		} else {
			// setDatesHebrew(0) then keeps this date.
			jd.setJewishDate(jd.getJewishYear() - 1, JewishCalendar.TISHREI, 1);
			setDatesHebrew(0);
		}

	}

	public void setNextYear() {
		if (isCivilYear) {
			int yearC = calendar.get(Calendar.YEAR) + 1;
			setDatesCivil(yearC);
		} else {
			jd.setJewishDate(jd.getJewishYear() + 1, JewishCalendar.TISHREI, 1);
			setDatesHebrew(0);
		}
	}

	public int getJewishYear() {
		return jd.getJewishYear();
	}

	public int getCivilYear() {
		return calendar.get(Calendar.YEAR);
	}
}
