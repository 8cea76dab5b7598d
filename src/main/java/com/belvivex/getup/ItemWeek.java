/*
 * Type tests for week list rows: two section kinds, start date and week.
 */
package com.belvivex.getup;

public interface ItemWeek {
	boolean isSection1();
	boolean isSection2();
	boolean isStartDate();
	boolean isWeek();
}
