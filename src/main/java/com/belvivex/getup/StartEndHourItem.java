/*
 * Hour-list row with a title, a set hour string and a start-or-end flag; only isStartEndItem of
 * its six type checks answers true.
 */
package com.belvivex.getup;

public class StartEndHourItem implements ItemHour {

    /**
     * Stored as given; the constructor takes the title before this hour, and both are strings, so
     * swapped arguments still compile.
     */
    String hourDefined;
    boolean isStart;
    String hourTitle;

    /**
     * The same fields serve start and end rows; isStart tells which one.
     */
    public StartEndHourItem(String hourTitle, String hourDefined, boolean isStart) {
        this.hourDefined = hourDefined;
        this.hourTitle = hourTitle;
        this.isStart = isStart;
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
        return true;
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
