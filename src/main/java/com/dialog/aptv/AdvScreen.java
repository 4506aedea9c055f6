package com.dialog.aptv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ellavik.android.engine.data.sessiondata.sessionData;

/**
 * The header ad's screen: stays for the ad duration the update reply gave, then goes on to the
 * home screen as AptvNew.launchHomeScreen does.
 */
public class AdvScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Waits headerAdDuration seconds (3 gives 3000 ms; 0 goes on at once), then finishes so
		// back does not return to this screen.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(AdvScreen.this, SplashActivty.class));
				finish();
			}
		}, sessionData.getInstance().headerAdDuration * 1000L);
	}
}
