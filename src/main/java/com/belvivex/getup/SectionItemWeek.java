/*
 * Week-list row holding a week string and an icon; of its four type checks only isSection1 answers
 * true, so even isWeek reports false and callers treat it as a section row.
 */
package com.belvivex.getup;

import android.graphics.drawable.Drawable;

public class SectionItemWeek implements ItemWeek {

    public Drawable drawable;
    public String week;


    public SectionItemWeek(String week, Drawable drawable) {
        this.week = week;
        this.drawable = drawable;
    }

    @Override
    public boolean isSection1() {
        return true;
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
        return false;
    }
}
