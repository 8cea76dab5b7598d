/*
 * Hour-list row carrying one flag; isSleepingItem is the only one of its six type checks that
 * answers true.
 */
package com.belvivex.getup;

public class SleepingItem implements ItemHour {
    /**
     * The row's own state, fixed by the constructor; none of the type checks read it.
     */
    boolean isSleeping;

    public SleepingItem(boolean isSleeping) {
        this.isSleeping = isSleeping;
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
        return true;
    }

    @Override
    public boolean isChangesItem() {
        return false;
    }
}
