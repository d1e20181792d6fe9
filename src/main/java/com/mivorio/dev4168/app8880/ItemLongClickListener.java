/*
 * Forwards a long press to Youtube1206.shareItem, passing the row's position.
 */
package com.mivorio.dev4168.app8880;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a row shares its item.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final Youtube1206 activity;

	ItemLongClickListener(Youtube1206 activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.shareItem(position);
		// Returning true consumes the long press, so nothing else handles it.
		return true;
	}
}
