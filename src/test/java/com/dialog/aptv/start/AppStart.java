package com.dialog.aptv.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import standin.backend.StandInBackend;

/**
 * Starts the app the way this host runs it: the stand-in backend on its port, then the launcher
 * activity under Robolectric (AppSession), driven by the commands of -Dcommands or the terminal;
 * after a restart, again in a new sandbox, as a new process.
 */
public class AppStart {

	/**
	 * Each pass runs AppSession as a JUnit class, so a failure in the app shows up as a failed
	 * Result and ends the loop.
	 */
	public static void main(String[] args) throws Exception {
		StandInBackend backend = StandInBackend.start(8089);
		Result result;
		do {
			// a restart ends the run and leaves what the app stored in aptv.restart for the next one
			result = new JUnitCore().run(AppSession.class);
			for (org.junit.runner.notification.Failure failure : result.getFailures()) {
				System.out.println(failure.getTrace());
			}
		} while (result.wasSuccessful() && System.getProperty("aptv.restart") != null);
		backend.stop();
		// The exit status is 0 only when the last run passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
