package com.dialog.aptv.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import standin.backend.StandInBackend;

/**
 * Starts the app the way this host runs it: the stand-in backend on its port, then the launcher
 * activity under Robolectric (AppSession), driven by the commands of -Dcommands or the terminal.
 */
public class AppStart {

	public static void main(String[] args) throws Exception {
		StandInBackend backend = StandInBackend.start(8089);
		Result result = new JUnitCore().run(AppSession.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		backend.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
