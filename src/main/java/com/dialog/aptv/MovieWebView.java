/*
 * Shows a web page full screen: onCreate reads the URL from the SERVICE_ID_NAME extra, shows a
 * progress dialog the user cannot cancel, loads the page in a WebView with JavaScript enabled, and
 * dismisses the dialog once a page finishes loading.
 */
package com.dialog.aptv;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.symetia.view.BaseActivity;

public class MovieWebView extends BaseActivity{
	
	String url;
	WebView view;
	ProgressDialog progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moviewebview);
		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(false);
		progressBar.setMessage("loading ...");
		progressBar.show();
		url=getIntent().getExtras().getString("SERVICE_ID_NAME");
		view =(WebView) findViewById(R.id.webView_movie);
		view.getSettings().setJavaScriptEnabled(true);
		view.loadUrl(url);
		// The isShowing check means that a later finish event, such as one after a redirect, does
		// not try to dismiss the dialog a second time.
		view.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}
		});
		
	}

	
}
