/*
 * Adapts WebViewClient's start and finish callbacks to two Runnables, which the Html screens fill
 * with method references to their progress display. The Runnables run for every page, including
 * each page reached from a link.
 */
package com.mivorio.dev4168.app8880;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Set on a web page screen's WebView, it keeps the page's links in that WebView. It runs
 * pageStarted and pageFinished as each page starts and finishes loading.
 */
class PageWebViewClient extends WebViewClient {
	private final Runnable pageStarted;
	private final Runnable pageFinished;

	PageWebViewClient(Runnable pageStarted, Runnable pageFinished) {
		this.pageStarted = pageStarted;
		this.pageFinished = pageFinished;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		pageStarted.run();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		pageFinished.run();
	}
}
