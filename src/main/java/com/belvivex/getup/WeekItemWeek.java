/*
 * Holds one day row of a weekly schedule: a day label, a section, a start date, custody and
 * sleeping flags stored as ints, and a display text for the hours. setHours derives that text from
 * the start and end hours, while the day constructor sets a placeholder instead. Equality and
 * hashing use only the date field, which among the constructors only the date constructor sets.
 */
package com.belvivex.getup;

public class WeekItemWeek implements ItemWeek {
	
	
	
	private String day;
	private int sectionWeek;
	private int atMom;
	private int isSleeping;
	private String startHour;
	private String endHour;
	private String startDate;
	private String hours;
	public String date;
	public boolean isWeekBool;
	String holiday;
	
	
	
	/**
	 * Copies every field but date, isWeekBool and holiday; hours is recomputed from the copied
	 * start and end hours, so a copy never keeps the placeholder text.
	 */
	public WeekItemWeek(WeekItemWeek tmp){
		this.setAtMom(tmp.isAtMom());
		this.setDay(tmp.getDay());
		this.setEndHour(tmp.getEndHour());
		this.setStartHour(tmp.getStartHour());
		this.setSleeping(tmp.isSleeping());
		this.setHours();
		this.setSectionWeek(tmp.getSectionWeek());
		this.setStartDate(tmp.getStartDate());
	}
	
	public String getStartHour() {
		return startHour;
	}
	
	public WeekItemWeek(String day,int sectionWeek,String startDate) {
		this.setDay(day);
		this.setSectionWeek(sectionWeek);
		this.setStartDate(startDate);
		hours = "להגדרות";
	}
	public WeekItemWeek() {
		
	}

	public WeekItemWeek(String date) {
		this.date = date;
		isWeekBool=false;
		
	}
	
	@Override
	public boolean isSection1() {
		return false;
	}

	@Override
	public boolean isSection2() {
		return false;
	}

	@Override
	public boolean isWeek() {
		return true;
	}

	@Override
	public boolean isStartDate() {
		return false;
	}
	public String getHours() {
		return hours;
	}

	/**
	 * Setters do not refresh hours, so call this after changing either hour; for example start
	 * 08:00 and end 17:00 give "08:00 - 17:00", and a null end gives the from-start text.
	 */
	public void setHours() {
		if(startHour==null&&endHour==null){
			this.hours ="כל היום" ;
		}
		else if(startHour==null&&endHour!=null){
			this.hours=  "עד ל - "+endHour;
		}
		else if(startHour!=null&&endHour==null){
			this.hours=  "החל מ - "+startHour;
		}
		else{
			this.hours= startHour + " - " + endHour;
		}
	}
	

	
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public int getSectionWeek() {
		return sectionWeek;
	}

	public void setSectionWeek(int sectionWeek) {
		this.sectionWeek = sectionWeek;
	}

	public int isAtMom() {
		return atMom;
	}

	public void setAtMom(int atMom) {
		this.atMom = atMom;
	}

	public int isSleeping() {
		return isSleeping;
	}

	public void setSleeping(int isSleeping) {
		this.isSleeping = isSleeping;
	}


	public void setStartHour(String startHour) {
		this.startHour = startHour;
	}


	public String getEndHour() {
		return endHour;
	}


	public void setEndHour(String endHour) {
		this.endHour = endHour;
	}
	@Override
    public boolean equals(Object o) {
        boolean retVal = false;

        if (o instanceof WeekItemWeek){
        	WeekItemWeek ptr = (WeekItemWeek) o;
            // An argument with a null date is never equal, so items without a date match nothing.
            if (ptr.date == null) {
                retVal = false;
            } else if (ptr.date.equals(this.date)) {
                retVal = true;
            }
        }
        return retVal;
    }

    @Override
    public int hashCode() {
        int hashcode = date != null ? date.hashCode() : 0;
        hashcode += 119;
        return hashcode;
    }
}
