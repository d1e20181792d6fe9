/*
 * Binds each row of an items cursor to a row view, inflated from whichever of the two layouts the
 * chosen constructor names. The extra byte parameter only selects the text-only overload. Both
 * constructors register a content observer on the cursor.
 */
package com.mivorio.dev4168.app8880;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

/**
 * The rows of a feed's items: title and date, with the item's thumbnail (R.layout.rss_item_row) or
 * text only (R.layout.rss_item_text).
 */
class ItemCursorAdapter extends ResourceCursorAdapter {

	/**
	 * Rows with thumbnails.
	 */
	ItemCursorAdapter(Context context, Cursor cursor, ListView listView, boolean showAds) {
		super(context, R.layout.rss_item_row, cursor, FLAG_REGISTER_CONTENT_OBSERVER);
	}

	/**
	 * Rows of text only.
	 */
	ItemCursorAdapter(Context context, Cursor cursor, ListView listView, boolean showAds, byte textOnly) {
		super(context, R.layout.rss_item_text, cursor, FLAG_REGISTER_CONTENT_OBSERVER);
	}

	/**
	 * The cursor must include title and pubdate, and _data for rows with thumbnails, or
	 * getColumnIndexOrThrow throws.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.title)).setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
		((TextView) view.findViewById(R.id.date)).setText(cursor.getString(cursor.getColumnIndexOrThrow("pubdate")));
		final ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
		if (thumb != null) {
			final String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			// A missing path clears the image, and decodeFile also yields null for a file it
			// cannot read. A reused row therefore never keeps another item's thumbnail.
			thumb.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
		}
	}
}
