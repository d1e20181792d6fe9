/*
 * Reads the item from its intent extras. It always shows the title, then loads link when the
 * OPEN_LINK_IN_APP extra is true, or otherwise shows description, which Html.fromHtml turns from
 * markup into styled text. The rss_content layout must hold the views that each path looks up.
 */
package com.mivorio.dev4168.app8880;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows one item: its title and its description, or with OPEN_LINK_IN_APP its link in a WebView.
 */
public class RSSContentActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_content);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		if (getIntent().getBooleanExtra("OPEN_LINK_IN_APP", false)) {
			((WebView) findViewById(R.id.webView1)).loadUrl(getIntent().getStringExtra("link"));
		} else {
			((TextView) findViewById(R.id.description)).setText(Html.fromHtml(getIntent().getStringExtra("description")));
		}
	}
}
