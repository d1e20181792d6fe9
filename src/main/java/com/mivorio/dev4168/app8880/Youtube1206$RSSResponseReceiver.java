package com.mivorio.dev4168.app8880;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for FEED_PROCESSED. It handles only broadcasts whose URL equals the activity's
 * feedUrl; other feeds are ignored.
 */
public class Youtube1206$RSSResponseReceiver extends BroadcastReceiver {
	final Youtube1206 activity;

	public Youtube1206$RSSResponseReceiver( Youtube1206 activity ) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String url = intent.getStringExtra("URL");
		boolean starting = intent.getBooleanExtra("STARTING", false);
		String action = intent.getAction();
		if (action.equals("com.mivorio.dev4168.app8880.intent.action.FEED_STARTING") ) {
			activity.showProgress();
		} else {
			if( (url != null) && url.equals(Youtube1206.feedUrl) ) {
				if( starting ) {
					activity.showProgress();
				} else {
					activity.hideProgress();
					activity.itemCursor.requery();
					activity.refreshItem.a(true);
					// Unregistering clears responseReceiver, so the next refreshFeed can start
					// again. last_update is then set to now, which starts the 5-minute window.
					activity.unregisterResponseReceiver();
					
					final String dateString = DateHelper.currentDateString();
					final ContentResolver contentResolver = activity.getContentResolver();
					final ContentValues values = new ContentValues();
					values.put("last_update", dateString);
					contentResolver.update(ChannelsUri.CONTENT_URI, values, "_id=?", 
							new String[]{ activity.channelId + ""});
				}
				
			}
			
		}
	}
}
