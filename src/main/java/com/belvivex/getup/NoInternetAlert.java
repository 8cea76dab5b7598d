/*
 * Runnable that shows an error dialog over the fragment's activity; it touches views, so it must
 * run on the UI thread.
 */
package com.belvivex.getup;

import android.app.AlertDialog;

/**
 * Shows a "no internet" alert dialog over the fragment's activity.
 */
class NoInternetAlert implements Runnable {
    final TitleFragment fragment;

    NoInternetAlert(TitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AlertDialog.Builder alert = new AlertDialog.Builder(fragment.mActivity);
        alert.setTitle(fragment.getString(R.string.error));
        alert.setMessage(fragment.getString(R.string.no_internet));
        // With a null listener the button only dismisses the dialog.
        alert.setNegativeButton(fragment.getString(R.string.ok), null);
        alert.show();
    }
}
