/*
 * Hour-list row carrying a week and a day string; only isSection2 of its six type checks answers
 * true.
 */
package com.belvivex.getup;

public class Section2ItemHour implements ItemHour {
    String day;
    String week;

    /**
     * Arguments come week first, then day; both are strings, so swapped arguments still compile.
     */
    public Section2ItemHour(String week, String day) {
        this.week = week;
        this.day = day;
    }

    @Override
    public boolean isSection1() {
        return false;
    }

    @Override
    public boolean isSection2() {
        return true;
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
        return false;
    }
}
