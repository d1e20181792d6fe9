/*
 * Lists the items of the YouTube feed at the static URL and opens the chosen video. onCreate makes
 * the URL request v=2, registers for FEED_STARTING, runs refreshFeed, then binds a cursor over
 * this channel's items to an ItemCursorAdapter with an optional ad header. refreshFeed inserts the
 * channel row, starts RssService when the last update is missing or over five minutes old, and
 * registers RSSResponseReceiver for FEED_PROCESSED; that receiver requeries the list and stamps
 * last_update. onPause unregisters both receivers and stops the service, and onResume registers
 * again and refreshes.
 */
package com.mivorio.dev4168.app8880;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.google.ads.AdView;
import com.markupartist.android.widget.ActionBar;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Youtube1206 extends ListActivity {
	/**
	 * Static so both receivers can match a broadcast's URL against it; onCreate may rewrite it to
	 * ask for v=2.
	 */
	static String feedUrl = "http://gdata.youtube.com/feeds/api/videos/Lr0qbaHceGQ/related?max-results=10";
	/**
	 * Consulted only when youtubeFeed is false.
	 */
	LinkAction displayMode = LinkAction.SHOW_RSS_CONTENT;
	int themeId = -1;
	/**
	 * Rows of this channel; onListItemClick and shareItem move it to the clicked row, and
	 * RSSResponseReceiver requeries it when the fetch ends.
	 */
	Cursor itemCursor = null;
	/**
	 * Set by refreshFeed from the inserted channel row; onCreate calls refreshFeed before it
	 * queries, so the item query uses that id.
	 */
	long channelId = -1;
	private boolean showAds = true;
	private boolean mediaSupport = true;
	private boolean youtubeFeed = true;
	private Parcelable listState = null;
	/**
	 * Added to a list position to get a cursor position; it drops to -1 once the ad header is
	 * added, so position 0 (the ad) maps to -1 and is ignored.
	 */
	private int headerOffset = 0;

	/**
	 * Non-null while a fetch is pending; refreshFeed starts nothing while it is set, so the
	 * activity has at most one fetch at a time.
	 */
	private RSSResponseReceiver responseReceiver = null;
	private RSSStartReceiver startReceiver = null;
	
	
	/**
	 * Clearing the field lets refreshFeed start a new fetch and turns repeated calls into no-ops.
	 */
	protected final void unregisterResponseReceiver() {
		if (responseReceiver != null) {
			unregisterReceiver(responseReceiver);
			responseReceiver = null;
		}
	}

	/**
	 * The null check keeps onCreate and onResume from registering a second receiver; onPause
	 * unregisters and clears it.
	 */
	private void registerStartReceiver() {
		if( startReceiver == null ) {
			final IntentFilter itemStartFilter = new IntentFilter("com.mivorio.dev4168.app8880.intent.action.FEED_STARTING");
			itemStartFilter.addCategory(Intent.CATEGORY_DEFAULT);
			startReceiver = new RSSStartReceiver(this);
			registerReceiver(startReceiver, itemStartFilter);
		}
		
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
        setContentView(R.layout.rss_list_youtube1206);
        
		// Make sure the feed URL asks for v=2
		if( youtubeFeed ) {
			if( (feedUrl != null) && !feedUrl.equals("") ) {
				final Uri theUri = Uri.parse(feedUrl);
				if( theUri != null ) {
					final String version = theUri.getQueryParameter("v");
					if( version != null ) {
						if( ! version.equals("2") ) {
							// The first pattern handles v as the first parameter, the second
							// handles v after another; each replaces the value up to the next
							// ampersand.
							String newFeedUrl = feedUrl.replaceAll("\\?v=[^\\&]*", "?v=2");
							newFeedUrl = newFeedUrl.replaceAll("&v=[^\\&]*", "&v=2");
							feedUrl = newFeedUrl;
						}						
					} else {
						final Uri.Builder newUriBuilder = theUri.buildUpon();
						if( newUriBuilder != null ) {
							newUriBuilder.appendQueryParameter("v", "2");
							final Uri newUri = newUriBuilder.build();
							if( newUri != null ) {
								final String newUrl = newUri.toString();
								if( (newUrl != null) && !newUrl.equals("")) {
									feedUrl = newUrl;
								}
							}
						}
					}
				}
			}
			
		}
				
		if( themeId == -1 ) {
			themeId = NavigationHelper.indexOfActivity(this);		
		}
		NavigationHelper.setupActionBar(this, themeId, MivorioDashboardActivity.actionBarSetting(this));
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if( actionBar != null ) {
			refreshItem = actionBar.c(R.id.item_refresh).a(R.drawable.ic_title_refresh_default);
			if( refreshItem != null ) {
				refreshItem.a(new RefreshMenuListener(this));
				actionBar.a(refreshItem);
			}
		}
		// Registered before refreshFeed so the start broadcast of this refresh has a receiver.
		registerStartReceiver();
		refreshFeed(false);
		NavigationHelper.titleFor(this, themeId);

       // With an empty URL no cursor or adapter is set up and itemCursor stays null.
       if( (feedUrl != null) && !feedUrl.equals("") ) {
		final ContentResolver contentResolver = getContentResolver();
		final String[] columns = new String[]{"_id", "title", "summary", "description", "content", "link", "media_link", "pubdate", "_data", "thumb"};
		final String whereClause = "channel_id = " + Long.toString(channelId);
		// A cursor left from an earlier pass is released before the new query replaces it.
		if( itemCursor != null ) {
			stopManagingCursor(itemCursor);
			itemCursor.deactivate();
			itemCursor = null;
		}
		itemCursor = contentResolver.query(ItemsUri.CONTENT_URI, 
				  columns,
	              whereClause, null, null);
		startManagingCursor(itemCursor);
		// youtubeFeed defaults to true, so the four-argument constructor is used unless both flags
		// are cleared.
		final ItemCursorAdapter adapter = (mediaSupport || youtubeFeed) ? new ItemCursorAdapter(this, itemCursor, getListView(), showAds) :
				new ItemCursorAdapter(this, itemCursor, getListView(), showAds, (byte) 0);		
		if( showAds ) {
			final View adView = AdHelper.inflateAd(getLayoutInflater());
			if( adView != null ) {
				final AdView realAdView = (AdView) adView.findViewById(R.id.adView);
				if( realAdView != null ) {
					realAdView.setVisibility(View.VISIBLE);
	        		final com.google.ads.c adRequest = AdHelper.createAdRequest();
	        		if( adRequest != null ) {
	        			realAdView.a(adRequest);
	        		}
				}
				// The ad becomes list position 0 and is added before setListAdapter, which older
				// Android versions require for header views; the offset below accounts for it.
				getListView().addHeaderView(adView);
				--headerOffset;
			}
		}
		setListAdapter(adapter);
       }
       

       
       getListView().setOnItemLongClickListener(new ItemLongClickListener(this));
       

    }
   

	com.markupartist.android.widget.e refreshItem;

	

	  
	  /**
	   * Starts RssService only when no fetch is pending and the channel is due; force skips the
	   * age check but not the pending check.
	   */
	  public final void refreshFeed(boolean force) {
		  if( (responseReceiver == null) && (feedUrl != null) && !feedUrl.equals("")) {
			final ContentResolver contentResolver = getContentResolver();
			final ContentValues values = new ContentValues();
			values.put("title", feedUrl);
			values.put("link", feedUrl);
			// The channel is inserted by URL on every call; the returned row URI supplies
			// channelId and the last_update read below.
			final Uri uri = contentResolver.insert(ChannelsUri.CONTENT_URI, values);
			boolean haveToUpdate = false;
			final String dateString = DateHelper.currentDateString();
			
			final Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
	            if (cursor.moveToFirst()) {
	            	channelId = ContentUris.parseId(uri);
	            	haveToUpdate = force;
	            	if( !haveToUpdate ) {
	            		int colIndex = cursor.getColumnIndexOrThrow("last_update");
	            		String lastUpdate = cursor.getString(colIndex);
	            		// A missing, empty or unparseable timestamp counts as stale.
	            		if( (lastUpdate == null) || lastUpdate.equals("") ) {
	            			haveToUpdate = true;
	            		} else {
	            			Date theLastUpdate = DateHelper.parseDate(lastUpdate);
	            			if( theLastUpdate == null ) {
	                			haveToUpdate = true;	
	            			} else {
		            			Calendar theCalendar = Calendar.getInstance();
		            			theCalendar.setTime(theLastUpdate);
		            			// Example: last update 10:00 gives 10:05; at 10:04 10:05 is not
		            			// before now and nothing is fetched, at 10:06 it is and the feed
		            			// is fetched.
		            			theCalendar.add(Calendar.MINUTE, 5);
		            			Date theNewDate = theCalendar.getTime();
		            			Date theCurrent = DateHelper.parseDate(dateString);
		            			if( (theNewDate == null) || (theCurrent == null) ) {
		            				haveToUpdate = true;
		            			} else {
		            				haveToUpdate = theNewDate.compareTo(theCurrent) < 0;
		            			}
	            			}
	            		}
	            	}     	
	            }
	            cursor.close();
            }
            
            // If the channel row could not be read, haveToUpdate stays false and no fetch starts.
            if( haveToUpdate ) {
		      	final IntentFilter itemUpdateFilter = new IntentFilter("com.mivorio.dev4168.app8880.intent.action.FEED_PROCESSED");
		      	itemUpdateFilter.addCategory(Intent.CATEGORY_DEFAULT);
		      	responseReceiver = new RSSResponseReceiver(this);
		      	registerReceiver(responseReceiver, itemUpdateFilter);
				final ContentValues cv = new ContentValues();
				// Blanked before the fetch so an interrupted fetch reads as never updated and the
				// next refresh retries; RSSResponseReceiver writes the real time when the fetch
				// ends.
				cv.put("last_update", "");
				contentResolver.update(ChannelsUri.CONTENT_URI, cv, "_id=?", 
						new String[]{ channelId + ""});
				final Intent serviceIntent = new Intent(this, RssService.class);
				serviceIntent.putExtra("URL",feedUrl);
				serviceIntent.putExtra("CHANNEL_ID",channelId);
				serviceIntent.putExtra("MEDIA_SUPPORT",mediaSupport);
				serviceIntent.putExtra("YOU_TUBE_FEED",youtubeFeed);
				if( refreshItem != null ) {
					refreshItem.a(false);
				}			            			
				startService(serviceIntent);											            		
            } else {
				unregisterResponseReceiver();
            }
            
		  }
	  }

	  /**
	   * Returns the first non-empty of content, description and summary, or an empty string when
	   * all are null or empty.
	   */
	  private static String getItemDescription( final Cursor theCursor ) {
		  String theDescription = theCursor.getString(theCursor.getColumnIndexOrThrow("content"));
			if( (theDescription == null) || theDescription.equals("") ) {
				theDescription = theCursor.getString(theCursor.getColumnIndexOrThrow("description"));
			}
			if( (theDescription == null) || theDescription.equals("") ) {
				theDescription = theCursor.getString(theCursor.getColumnIndexOrThrow("summary"));
				if( theDescription == null ) {
					theDescription = "";
				}
			}
		  
		  
		  return theDescription;
	  }
	  
	  @Override
	  protected void onListItemClick(ListView theList, View view, int position, long id) {
		  	// Example: with the ad header, position 1 becomes cursor row 0 and the ad at position
		  	// 0 becomes -1, which skips the item handling.
		  	final int itemPosition = position + headerOffset;
			if( itemPosition >= 0 ) {
				itemCursor.moveToPosition(itemPosition);
	  
			    Intent i = null;
			    if( youtubeFeed ) {
				    	// The media link falls back to the item link when empty.
				    	String mediaLink = itemCursor.getString(itemCursor.getColumnIndexOrThrow("media_link"));
				    	if( (mediaLink == null) || mediaLink.equals("") ) {
				    		mediaLink = itemCursor.getString(itemCursor.getColumnIndexOrThrow("link"));
				    	}
				    	final String itemLink = itemCursor.getString(itemCursor.getColumnIndexOrThrow("link"));
				    	final Uri itemUri = Uri.parse(itemLink);
				    	// The v query parameter of the item link gives the video id; the
				    	// vnd.youtube URI is tried first, and the media link is opened when no
				    	// activity resolves it or when there is no id.
				    	final String videoId = itemUri.getQueryParameter("v");
				    	if( videoId != null ) {
				    		final String uriData = "vnd.youtube:" + videoId;
				    		i = new Intent(Intent.ACTION_VIEW, Uri.parse(uriData));
				    		i.putExtra("VIDEO_ID", videoId);
				    		PackageManager pmgr = getPackageManager();


			    			List<ResolveInfo> activities = pmgr.queryIntentActivities(i,
                                    PackageManager.MATCH_DEFAULT_ONLY);
			    			if( activities.size() == 0 ) {
			    		    	i = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaLink));		    				
			    			}
			    			
				    	} else {
			    		    i = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaLink));
				    	}
			    } else {
				    switch( displayMode ) {
				    case SHOW_RSS_CONTENT:
			    		i = new Intent(this, RSSContentActivity.class);
			    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    i.putExtra("title", itemCursor.getString(itemCursor.getColumnIndexOrThrow("title")));
					    final String theLink = itemCursor.getString(itemCursor.getColumnIndexOrThrow("link"));
					    i.putExtra("link", theLink);
					    i.putExtra("description", getItemDescription(itemCursor));
					    i.putExtra("OPEN_LINK_IN_APP", false);
					    i.putExtra("POSITION", itemPosition);
					    i.putExtra("CHANNELID", channelId);
					    break;
				    case OPEN_LINK_IN_APP:
					    i = new Intent(this, RSSContentActivity.class);
					    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    i.putExtra("title", itemCursor.getString(itemCursor.getColumnIndexOrThrow("title")));
					    String link = itemCursor.getString(itemCursor.getColumnIndexOrThrow("link"));
					    i.putExtra("link", link);
					    i.putExtra("description", getItemDescription(itemCursor));
					    i.putExtra("OPEN_LINK_IN_APP", true);
					    i.putExtra("POSITION", itemPosition);
					    i.putExtra("CHANNELID", channelId);
					    break;
				    case OPEN_LINK_IN_BROWSER:
					    i = new Intent(Intent.ACTION_VIEW);
					    i.setData(Uri.parse(itemCursor.getString(itemCursor.getColumnIndexOrThrow("link"))));
					    // Targets the stock browser activity by name; if it is not installed,
					    // startActivity throws and the catch below drops it for non-YouTube feeds.
					    i.setClassName("com.android.browser",
					                "com.android.browser.BrowserActivity");
				    }
			    }
			    if( i != null ) {
			    	try {
			    		startActivity(i);
			    	} catch( ActivityNotFoundException e ) {
			    		if( youtubeFeed ) {
				    		final String itemLink = itemCursor.getString(itemCursor.getColumnIndexOrThrow("link"));
				    		i = new Intent(Intent.ACTION_VIEW, Uri.parse(itemLink));
					    	try {
					    		startActivity(i);
					    	} catch( Exception e1 ) {
					    		
					    	}
			    		}
			    	}
			    }
			}
		    super.onListItemClick(theList, view, position, id);
		}
	    
		@Override
		protected Dialog onCreateDialog(int id) {	
			Dialog theDialog = null;
			switch (id) {
			// Id 0 is the about dialog opened from the options menu.
			case 0:
				try {
					theDialog = VersionDialogs.createDialog(this);
				} catch (PackageManager.NameNotFoundException e) {
					
				}
				break;
			default:
				theDialog = super.onCreateDialog(id);
			}
			return theDialog;
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.rss_list_options_menu, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.refresh:
				// A menu refresh forces a fetch even within five minutes of the last one, unless
				// one is already pending.
				refreshFeed(true);
				break;
			case R.id.about:
				showDialog(0);
				break;				
			default:
				return super.onOptionsItemSelected(item);
			}
			return true;
		}

		@Override
		protected void onStart() {
			super.onStart();
			ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
			if( actionBar != null ) {
				actionBar.b(themeId);
			}

		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// The saved scroll state is reapplied in onResume, after the list exists.
			listState = getListView().onSaveInstanceState();
			outState.putParcelable("listState", listState);
		}
	    
		@Override
		protected void onRestoreInstanceState(Bundle savedInstanceState) {
			listState = savedInstanceState.getParcelable("listState");
			super.onRestoreInstanceState(savedInstanceState);
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// onPause removed the start receiver, so it is registered again on every resume.
			registerStartReceiver();
			if( listState != null ) {
				getListView().onRestoreInstanceState(listState);
				listState = null;
			}
			// Within five minutes of the last fetch this does nothing.
			refreshFeed(false);
		}
		

		@Override
		protected void onPause() {
			super.onPause();
			if( startReceiver != null ) {
				unregisterReceiver(startReceiver);
				startReceiver = null;
			}
			unregisterResponseReceiver();
			hideProgress();	
			// Stopping the service runs RssService.onDestroy, which stops any parser still
			// running.
			stopService(new Intent(this, RssService.class));
		}
		
		protected final void hideProgress() {
			final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
			if( actionBar != null ) {
				actionBar.d(View.GONE);
			}
		}
		
		protected final void showProgress() {
			final ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
			if( actionBar != null ) {
				actionBar.d(View.VISIBLE);
			}
		}

		protected final void shareItem(final int position) {
			// Example: title "A" and link "L" share as "A: L"; an empty title shares just "L".
			int correctedPosition = position + headerOffset;
			if( correctedPosition >= 0) {
				itemCursor.moveToPosition(correctedPosition);
				final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				String itemShareText = itemCursor.getString(itemCursor.getColumnIndexOrThrow("title"));
				// A nonempty title is followed by ": ", then the link.
				if( !itemShareText.equals("") ) {
					itemShareText += ": ";
				}
				itemShareText += itemCursor.getString(itemCursor.getColumnIndexOrThrow("link"));
				intent.putExtra(android.content.Intent.EXTRA_TEXT, itemShareText);
				startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
			}
		}
    

	/**
	 * Holds the activity directly; refreshFeed registers it for FEED_PROCESSED and it unregisters
	 * itself when the fetch ends, or onPause removes it.
	 */
	public static class RSSResponseReceiver extends BroadcastReceiver {
		final Youtube1206 activity;

		public RSSResponseReceiver( Youtube1206 activity ) {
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
				// Only broadcasts for this activity's URL are handled; other feeds finishing are
				// ignored.
				if( (url != null) && url.equals(Youtube1206.feedUrl) ) {
					if( starting ) {
						activity.showProgress();
					} else {
						activity.hideProgress();
						activity.itemCursor.requery();
						activity.refreshItem.a(true);
						activity.unregisterResponseReceiver();
					
						// Writing the finish time here restarts the five-minute window that
						// refreshFeed checks.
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

	/**
	 * Registered for FEED_STARTING; shows progress only for broadcasts about this activity's feed
	 * URL.
	 */
	public static class RSSStartReceiver extends BroadcastReceiver {
		final Youtube1206 activity;
	
		public RSSStartReceiver( Youtube1206 activity ) {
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
}
