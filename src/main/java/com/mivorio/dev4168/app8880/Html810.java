/*
 * Shows one web page, loaded from a string resource, in a WebView with an action bar and an
 * optional ad banner. onCreate must run first: it sets the layout, resolves themeId, wires the
 * action bar, creates the cookie sync manager, and configures and loads the WebView. The back key,
 * pause and resume handlers then use that WebView. The about entry in the options menu reaches
 * onCreateDialog through showDialog(0).
 */
package com.mivorio.dev4168.app8880;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.markupartist.android.widget.ActionBar;

import java.lang.reflect.InvocationTargetException;

public class Html810 extends Activity {

	/**
	 * -1 means unresolved; onCreate replaces it with the helper's index for this activity, and the
	 * action bar setup, onStart and the title lookup all read that value.
	 */
	int themeId = -1;
	private int pendingId = -1;
	WebView	webView;
	com.markupartist.android.widget.e refreshItem;
	private boolean adsEnabled = true;		
	boolean adLoaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    
	    // The layout must be set before the findViewById calls below, which would otherwise find
	    // no action bar, WebView or content layout.
	    setContentView(R.layout.html810);
	    
	    if (themeId == -1) {
			themeId = NavigationHelper.indexOfActivity(this);
		}
		
		NavigationHelper.setupActionBar(this, themeId, MivorioDashboardActivity.actionBarSetting(this));

		ActionBar actionBar 	= (ActionBar) findViewById(R.id.actionbar);
		if (actionBar!=null) {
			// Refresh option
			refreshItem = actionBar.c(R.id.item_refresh).a(R.drawable.ic_title_refresh_default);
			if (refreshItem!=null) {
				refreshItem.a(new Html810RefreshListener(this));
				actionBar.a(refreshItem);
			}
		}
		    
		// Must come before onPause and onResume, whose CookieSyncManager.getInstance() calls throw
		// if no instance was created.
		CookieSyncManager.createInstance(this);
	    webView = (WebView) findViewById(R.id.webView1);
	    webView.setWebViewClient(new Html810WebViewClient(this));
	    
	    webView.getSettings().setJavaScriptEnabled(true);	    
	    
	    // Here, JS can open new Window
	    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    webView.getSettings().setLightTouchEnabled(true);
	    
	    // Check the API lever here
	    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
	    	// API levels up to 7 take this older boolean switch; setPluginState in the else branch
	    	// exists only from API 8.
	    	webView.getSettings().setPluginsEnabled(true);
	    } else {
	    	webView.getSettings().setPluginState(WebSettings.PluginState.ON);	    		    	
	    }
	    
	    webView.getSettings().setBuiltInZoomControls(true);
	    webView.getSettings().setSupportZoom(true);
	    	    
	    // Together with the wide viewport below, the page is laid out at its viewport tag's width
	    // or a wide default, then first shown zoomed out to fit the screen width.
	    webView.getSettings().setLoadWithOverviewMode(true);
	    webView.getSettings().setUseWideViewPort(true);
	    
	    // Load the page 
	    webView.loadUrl(getString(R.string.Html810_webview_content));
	    
	    // Load the advertisements
	    if (adsEnabled) {
            // A missing AdView or ad request still leaves the container added to the layout; only
            // a null container or content layout drops the banner.
            View	adContainer = AdHelper.inflateAd(getLayoutInflater());
            if (adContainer != null) {
            	AdView adView = (AdView) adContainer.findViewById(R.id.adView);
            	if (adView != null) {
            		adView.setVisibility(View.VISIBLE);
            		com.google.ads.c adRequest = AdHelper.createAdRequest();
            		if (adRequest!=null)
            			adView.a(adRequest);
            	}
            	LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
            	if (contentLayout!=null) {
	            	contentLayout.addView(adContainer);
	            	if (AdHelper.isSmallScreen(this)) {
	            		AdHelper.fadeInAfterDelay(adContainer, AdHelper.requestDelayMs());
	            	}
            	}
            }
	    }

	    NavigationHelper.titleFor(this, themeId);
	}
	
	// Show the action bar's progress
	protected final void showProgress() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar!=null)
			actionBar.d(View.VISIBLE);
	}
	
	// Hide the action bar's progress
	protected final void hideProgress() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar!=null)
			actionBar.d(View.GONE);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	boolean res = false;
        // Back first steps through the WebView's history and falls to the default handling, which
        // normally closes the activity, only when there is none. After following two links, two
        // presses return to earlier pages and the third leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
        	webView.goBack();
        	res = true;
        } else {
        	res = super.onKeyDown(keyCode, event);
        }
        return res;
    }    

	@Override
    protected void onStart() {
		super.onStart();
		
		ActionBar actionBar 	= (ActionBar) findViewById(R.id.actionbar);
		if (actionBar!=null) {
			actionBar.b(themeId);
		}
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	switch(id) {
    		// If VersionDialogs throws NameNotFoundException, the dialog stays null and null is
    		// returned for id 0.
    		case 0:
    			try {
    				dialog = VersionDialogs.createDialog(Html810.this);
				} catch (PackageManager.NameNotFoundException e) {
					// Do nothing
				}
    			break;
    		default:
    			dialog = super.onCreateDialog(id);
    			break;
    	}
    	return dialog;
    }    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    		MenuInflater inflater = getMenuInflater();
    		inflater.inflate(R.menu.default_options_menu, menu);
    		return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean res = false;
    	switch (item.getItemId()) {
			case R.id.about:
				// showDialog builds the dialog through onCreateDialog the first time and reuses it
				// afterwards.
				showDialog(0);
				res = true;
				break;
			default:
				res = super.onOptionsItemSelected(item);
    	}
    	return res;
    }
    
	@Override
    protected void onPause() 
    {
		super.onPause();
		
        // Paused after super.onPause and before cookie syncing stops; onResume restarts both in
        // the same order.
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
	}    		
	
	private void callWebViewMethod(String name) {
       /**
         * Call the WebView's onPause() or onResume() method using reflection.
         */
        if (webView != null) {
            try {
				// getMethod finds only public methods. Before API 11 WebView exposes no public
				// onPause or onResume, so NoSuchMethodException is thrown and ignored, and the
				// lifecycle call still completes.
				WebView.class.getMethod(name).invoke(webView);
			} catch (NoSuchMethodException nsme) {
	            // Ignore
	        } catch (IllegalAccessException iae) {
	            // Ignore
			} catch (InvocationTargetException ite) {
	            // Ignore
			}
        }
	}
}
