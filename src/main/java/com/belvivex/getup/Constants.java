/*
 * Shared keys for the app: drawer positions, dialog type codes such as the date picker code passed
 * to MyAlertDialogFragment.newInstance, date and time patterns, tab tags, schedule field positions
 * and the two summer months.
 */
package com.belvivex.getup;

public class Constants {


    public static final int
			DRAWER_ABOUT = 0,
			DRAWER_CALCULATOR = 1,
			DRAWER_CALENDAR = 2,
			DRAWER_CONTACT = 3,
			DRAWER_BUSINESS_CARD = 4,
			DRAWER_INSTRUCTIONS = 5,
			DRAWER_TERMS = 6;

	public static final int DIALOG_ALERT_DAY = 1;
	public static final int DIALOG_ALERT_HOUR = 2;
	public static final int DIALOG_ALERT_KIDS = 3;
	public static final int DIALOG_ALERT_CUSTODY = 4;
	public static final int DIALOG_DATE_PICKER = 5;
	public static final int DIALOG_TIME_PICKER = 6;
	
	// Date & Time Format
	public static final String DATE_FORMAT="dd.MM.yyyy";
	public static final String TIME_FORMAT="HH:mm";

	//Create Tabs for Calculator and Calendar
	public static final String	TAB_HOME = "TAB_HOME",
								TAB_CONTACT = "TAB_CONTACT",
								TAB_CALENDAR = "TAB_CALENDAR",
								TAB_CALCULATOR ="TAB_CALCULATOR";
	
	/**
	 * Tab keys passed to pushFragment, so each calendar screen pushes onto its own stack.
	 */
	public static final String CALENDAR_TAB_SUMMER = "CALENDAR_TAB_SUMMER";
	public static final String CALENDAR_TAB_WEEK = "CALENDAR_TAB_WEEK";
	public static final String CALENDAR_TAB_HOLIDAY = "CALENDAR_TAB_HOLIDAY";
	
	
	// Punaim control
	public static final int cSpecialEvent_Date = 0;
	public static final int cSpecialEvent_StartHour = 1;
	public static final int cSpecialEvent_EndHour = 2;
	public static final int cSpecialEvent_IsSleeping = 3;
	public static final int cSpecialEvent_AtMom = 4;

	public static final int cWeek_StartDate = 1;
	public static final int cWeek_NumOfWeek = 2;
	public static final int cWeek_Day = 3;
	public static final int cWeek_StartHour = 4;
	public static final int cWeek_EndHour = 5;
	public static final int cWeek_IsSleeping = 6;
	public static final int cWeek_AtMom = 7;

	// Summer vacation months
	public static final int SUMMER_JULY = 7;
	public static final int SUMMER_AUGUST = 8;

}
