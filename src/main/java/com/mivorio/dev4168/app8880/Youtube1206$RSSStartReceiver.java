package com.mivorio.dev4168.app8880;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows progress when the service begins fetching this activity's feed URL; broadcasts for other
 * URLs are ignored.
 */
public class Youtube1206$RSSStartReceiver extends BroadcastReceiver {
	final Youtube1206 activity;
	
	public Youtube1206$RSSStartReceiver( Youtube1206 activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String url = intent.getStringExtra("URL");
		if( (url != null) && url.equals(Youtube1206.feedUrl) ) {
			activity.showProgress();
		}
	}
	
}
