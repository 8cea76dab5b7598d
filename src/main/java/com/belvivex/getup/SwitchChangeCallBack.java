/*
 * Callback carrying a switch's checked state, its view id and a week item.
 */
package com.belvivex.getup;

interface SwitchChangeCallBack {
    public abstract void SwitchCallBack(Boolean isChecked, int viewID , WeekItemWeek itemWeek);
}
