/*
 * Receives the string value that a dialog reports when the user makes a choice.
 */
package com.belvivex.getup;

interface MyDialogCallBack {
	public void DialogCallBack(String value);
}
