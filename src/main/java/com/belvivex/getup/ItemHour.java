/*
 * Type tests that let the hour settings adapter choose each row's layout.
 */
package com.belvivex.getup;

public interface ItemHour {
	boolean isSection1();
	boolean isSection2();
	boolean isCustodyItem();
	boolean isStartEndItem();
	boolean isSleepingItem();
	boolean isChangesItem();
}
