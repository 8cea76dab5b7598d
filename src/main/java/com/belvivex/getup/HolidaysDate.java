package com.belvivex.getup;

public class HolidaysDate {

	String date;
	String holiday;
	
	public HolidaysDate(String date, String holiday) {
		this.date  = date;
		this.holiday = holiday;
	}
	
	public HolidaysDate(String date) {
		this.date = date;
	}
	
	/**
	 * Equal only when the dates match. holiday is ignored, and a null date never matches. hashCode
	 * also uses date only.
	 */
	@Override
	public boolean equals(Object o) {
	    boolean retVal = false;
	 
	    if (o instanceof HolidaysDate) {
	        HolidaysDate ptr = (HolidaysDate) o;
	        if (ptr.date == null)
	        	retVal=false;
	        else if (ptr.date.equals(date))
	            retVal = true;
	    }
	    return retVal;
	}
	
	public int hashCode() {
	    int hashcode = date != null ? date.hashCode(): 0;
	    hashcode+= 119;
	    return hashcode;
	}
	
}
