/*
 * Week-list row holding a start date as a string; of its four type checks only isStartDate answers
 * true, which is how callers recognise it.
 */
package com.belvivex.getup;

public class StartDateItemWeek implements ItemWeek {
    String startDate;

    public StartDateItemWeek(String startDate) {
        this.startDate = startDate;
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
        return false;
    }

    @Override
    public boolean isStartDate() {
        return true;
    }
}
