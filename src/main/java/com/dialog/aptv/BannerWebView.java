package com.dialog.aptv;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.symetia.view.BaseActivity;

/**
 * The partner's page behind the Home tab's banner, at the URL given in SERVICE_ID_NAME.
 */
public class BannerWebView extends BaseActivity{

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
		view =(WebView) findViewById(R.id.webView_movie);
		view.getSettings().setJavaScriptEnabled(true);
		view.loadUrl(getIntent().getExtras().getString("SERVICE_ID_NAME"));
		view.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				if (progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}
		});
	}
}
