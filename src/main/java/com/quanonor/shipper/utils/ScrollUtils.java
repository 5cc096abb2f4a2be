/*
 * Measures every row of a ListView's adapter and sets the list's height to their sum, for lists
 * placed inside a ScrollView.
 */
package com.quanonor.shipper.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView inside a ScrollView
 */
public class ScrollUtils {

	/**
	 * Sets the list's height to all its rows plus the dividers between them, so the enclosing
	 * ScrollView scrolls the whole list. Call it again after the adapter's data changes.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		int count = listAdapter.getCount();
		int totalHeight = 0;
		for (int i = 0; i < count; i++) {
			// Each row is built fresh with no recycled view. measure(0, 0) uses UNSPECIFIED specs,
			// so rows get their natural height without the list's width limit.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// e.g. three rows of 40 px with 1 px dividers give 120 + 2 = 122 px, and an empty adapter
		// gives 0.
		params.height = totalHeight
				+ listView.getDividerHeight() * Math.max(count - 1, 0);
		listView.setLayoutParams(params);
	}
}
