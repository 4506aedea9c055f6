package com.dialog.aptv;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;

import com.dialog.aptv.start.AppSession;

import standin.backend.StandInBackend;

/**
 * A test of the app as the start runs it: the stand-in backend on the port the manifest names,
 * and the app ended after each test.
 */
@RunWith(AptvTestRunner.class)
public abstract class BackendCase {

	static StandInBackend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		// Runs once per test class. A test that restarts the backend must leave it running on the
		// same port, for the later tests and for stopBackend.
		backend = StandInBackend.start(8089);
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		backend.stop();
	}

	AppSession app = new AppSession();

	@After
	public void closeApp() {
		// Ends the app after every test so that no activity outlives it.
		app.close();
	}
}
