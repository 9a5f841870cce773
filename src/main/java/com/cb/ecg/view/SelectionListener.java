/*
 * Callback for a selected index and for a cleared selection.
 */
package com.cb.ecg.view;

public interface SelectionListener {

	void onSelected(final int index);

	void onCleared();

}
