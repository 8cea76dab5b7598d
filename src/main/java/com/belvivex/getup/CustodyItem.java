/*
 * A list row of the ItemHour family that reports itself only as a custody item and carries one
 * atMom flag for that row.
 */
package com.belvivex.getup;

public class CustodyItem implements ItemHour {
	  boolean atMom;
	  
	  public CustodyItem(boolean atMom){
		  this.atMom = atMom;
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
		return true;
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
		return false;
	}

}
