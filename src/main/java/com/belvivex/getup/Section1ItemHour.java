/*
 * Row of the hour list holding a title and an icon; of the six type checks it overrides, only
 * isSection1 answers true, so code holding an ItemHour can tell this row apart without a cast.
 */
package com.belvivex.getup;

import android.graphics.drawable.Drawable;

public class Section1ItemHour implements ItemHour {

    public Drawable drawable;
    public String title;


    public Section1ItemHour(String title, Drawable drawable) {
        this.title = title;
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
