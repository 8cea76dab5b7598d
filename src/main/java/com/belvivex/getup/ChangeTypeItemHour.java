/*
 * A list row type whose only true type check is isChangesItem, carrying a changes flag set when it
 * is built.
 */
package com.belvivex.getup;

public class ChangeTypeItemHour implements ItemHour{
	
	public boolean changes;
	
	ChangeTypeItemHour(boolean isShow){
		changes=isShow;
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
	public boolean isCustodyItem() {
		return false;
	}

	@Override
	public boolean isStartEndItem() {
		return false;
	}

	@Override
	public boolean isSleepingItem() {
		return false;
	}

	@Override
	public boolean isChangesItem() {
		return true;
	}

}
