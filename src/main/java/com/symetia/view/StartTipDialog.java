/*
 * Shows a full-screen, untitled startup tip dialog whose body is either plain text or a web page,
 * chosen from promo data held in a session-wide object map. onCreate inflates the layout and wires
 * the views, so prepareUi and setTip only have an effect once the dialog has been created; before
 * that their fields are null and the caught exception drops the update. Both post their work to
 * the main looper, so callers may use any thread. A WebViewClient swaps the web view and progress
 * bar while a page loads, and the button dismisses the dialog.
 */
package com.symetia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellavik.android.engine.data.result.AptvRecommendationData;
import com.ellavik.android.engine.data.sessiondata.sessionData;
import com.dialog.aptv.R;

import java.util.ArrayList;
import java.util.List;

public class StartTipDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context mContext = null;
	private CheckBox mCheckBox = null;
	private TextView mTipText = null;
	private LayoutInflater mInflater;
	private ListView mListView = null;
	private LinearLayout mTextViewLayout = null;
	private ProgressBar mProgressBar = null;
	private WebView mWebView = null;
	private Button mButton = null;
	private List<String> subscribedPackList = new ArrayList<String>();

	public StartTipDialog(Context context) {
		super(context);
		mContext = context;
		// Window features must be requested before any content is set, so this runs here rather
		// than after setContentView in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startuptip);
		mInflater = LayoutInflater.from(mContext);
		mTipText = (TextView) findViewById(R.id.tipText);
		mTextViewLayout = (LinearLayout) findViewById(R.id.textViewLayout);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
		mWebView = (WebView) findViewById(R.id.webView1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// webviewClient is declared below, but field initializers run before the constructor body,
		// so it is already non-null here.
		mWebView.setWebViewClient(webviewClient);
		mButton = (Button) findViewById(R.id.startupbutton);
		mButton.setOnClickListener(this);
	}

	public void prepareUi() {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			public void run() {
				try {
					AptvRecommendationData promodata = (AptvRecommendationData) sessionData
							.getInstance().objectHolder.get("promoData");
					// Type "0" shows textMessage as plain text; any other type treats textMessage
					// as a URL. A missing "promoData" entry makes promodata null, and the
					// exception is swallowed, leaving the layout as inflated.
					if (promodata.textType.equalsIgnoreCase("0")) {
						mTextViewLayout.setVisibility(View.VISIBLE);
						mTipText.setText(promodata.textMessage);
						mWebView.setVisibility(View.GONE);
						mProgressBar.setVisibility(View.GONE);
					} else {
						mTextViewLayout.setVisibility(View.GONE);
						// The progress bar is not touched here; the WebViewClient callbacks show
						// and hide it as the page loads.
						mWebView.loadUrl(promodata.textMessage);
						mWebView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {

				}
			}
		});
	}

	public void setTip(final String str) {
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			public void run() {
				try {
					// Replaces whatever text prepareUi set, using the same posted-runnable pattern
					// so it is safe to call off the UI thread.
					mTipText.setText(str);
				} catch (Exception e) {

				}
			}
		});
	}

	public void FillPackList(final List<String> packList) {
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

	}

	public void saveStatus() {

		try {
			Context mContext = this.mContext;
			String pname = this.mContext.getPackageName();
			Context mContext1 = this.mContext;
			// The preferences file is named after the app package and opened privately; the key
			// comes from a string resource and the value is always "1".
			SharedPreferences myrefs = mContext1.getSharedPreferences(pname,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = myrefs.edit();
			prefsEditor.putString(
					getContext().getString(R.string.StartupDontRemind), "1");

			// commit writes synchronously on the calling thread and returns only after the write.
			prefsEditor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads subscribedPackList live for count, items and rows, with each row's id equal to its
	 * position.
	 */
	public class PackAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return subscribedPackList.size();
		}

		@Override
		public Object getItem(int position) {
			return subscribedPackList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PackViewHolder holder;
			// A new row is inflated only when no recycled view is offered; the holder stored in
			// its tag avoids repeating findViewById on reuse.
			if (convertView == null) {
				holder = new PackViewHolder();
				convertView = mInflater.inflate(R.layout.startuplistitem, null);
				holder.text = (TextView) convertView
						.findViewById(R.id.epgtime);
				convertView.setTag(holder);
			} else {
				holder = (PackViewHolder) convertView.getTag();
			}
			holder.text.setText(subscribedPackList.get(position));
			return convertView;
		}

		class PackViewHolder {
			TextView text;
		}
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	private WebViewClient webviewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			if (mWebView != null) {
				mWebView.setVisibility(View.VISIBLE);
			}
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (mWebView != null) {
				mWebView.setVisibility(View.INVISIBLE);
			}
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}
	};
}
