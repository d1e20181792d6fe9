/*
 * Serves the channels and items tables from one SQLite database, picking the table from the URI's
 * first path segment. The tables are created when the database is first opened. Queries honour a
 * trailing row id, and channel inserts are de-duplicated by link. Updates and deletes use only the
 * table and the caller's selection.
 */
package com.mivorio.dev4168.app8880;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The store behind ChannelsUri and ItemsUri, on SQLite. A query's URI may end in the id of its one
 * row.
 */
public class FeedProvider extends ContentProvider {
	static final String AUTHORITY = "com.mivorio.dev4168.app8880.feeds";
	/**
	 * Set in onCreate, which the platform calls before any other method of the provider.
	 */
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "feeds.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, link TEXT, last_update TEXT)");
				// _data holds the local thumbnail path and thumb holds its web address. Neither
				// table has a unique index, so duplicates are kept out by insert below and by
				// EntryWriter.
				db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, title TEXT, summary TEXT,"
						+ " description TEXT, content TEXT, link TEXT, media_link TEXT, pubdate TEXT, _data TEXT, thumb TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private static String table(Uri uri) {
		final String table = uri.getPathSegments().get(0);
		// Any first segment other than these two is rejected before the database is opened.
		if (!table.equals("channels") && !table.equals("items")) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		final String table = table(uri);
		if (uri.getPathSegments().size() > 1) {
			// The id condition goes last, so its argument is appended after the caller's. For
			// items/7 with selection "channel_id = ?" and args {"3"}, the query runs "(channel_id
			// = ?) AND (_id = ?)" with {"3", "7"}.
			selection = DatabaseUtils.concatenateWhere(selection, "_id = ?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		return helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	/**
	 * Inserts the row and returns its URI; a channel whose link is stored already is not inserted
	 * again, and its URI is returned.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final String table = table(uri);
		final SQLiteDatabase db = helper.getWritableDatabase();
		if (table.equals("channels")) {
			final Cursor known = db.query(table, new String[] { "_id" }, "link = ?",
					new String[] { values.getAsString("link") }, null, null, null);
			try {
				if (known.moveToFirst()) {
					return ContentUris.withAppendedId(uri, known.getLong(0));
				}
			} finally {
				known.close();
			}
		}
		// SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that value then
		// becomes the URI's last segment.
		return ContentUris.withAppendedId(uri, db.insert(table, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
