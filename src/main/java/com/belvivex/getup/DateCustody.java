/*
 * Holds a date string and an integer atMom value; equals and hashCode use only date, so entries
 * with the same date match whatever their atMom.
 */
package com.belvivex.getup;

public class DateCustody {

	String date;
	int    atMom;
	
	public DateCustody(String date, int atMom) {
		this.date  = date;
		this.atMom = atMom;
	}
	
	public DateCustody() { }
	
	public DateCustody(String date) {
		this.date = date;
	}
	
	@Override
	public boolean equals(Object o) {
	    boolean retVal = false;
	 
	    if (o instanceof DateCustody){
	        DateCustody ptr = (DateCustody) o;
	        if (ptr.date != null && ptr.date.equals(this.date)){
	            retVal = true;
	        }
	    }
	    return retVal;
	}
	
	public int hashCode() {
	    // A null date hashes to 119.
	    int hashcode = date != null ? date.hashCode(): 0;
	    hashcode+= 119;
	    return hashcode;
	}
	
}
