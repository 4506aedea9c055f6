/*
 * Static registry that passes Facebook login results to every added AuthListener and also holds
 * LogoutListeners; both lists are shared across the process.
 */
package com.dialog.aptv;

import java.util.LinkedList;

/**
 * Tells the registered listeners when the Facebook login succeeds or fails and when a logout
 * begins or ends.
 */
public class SessionEvents {

	/**
	 * Listeners are kept in the order added and are not deduplicated, so adding one twice calls it
	 * twice.
	 */
	private static LinkedList<AuthListener> mAuthListeners = new LinkedList<AuthListener>();
	private static LinkedList<LogoutListener> mLogoutListeners = new LinkedList<LogoutListener>();

	public interface AuthListener {
		public void onAuthSucceed();

		public void onAuthFail(String error);
	}

	public interface LogoutListener {
		public void onLogoutBegin();

		public void onLogoutFinish();
	}

	public static void addAuthListener(AuthListener listener) {
		mAuthListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		mLogoutListeners.add(listener);
	}

	/**
	 * Calls run on the caller's thread, in registration order.
	 */
	public static void onLoginSuccess() {
		for (AuthListener listener : mAuthListeners) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : mAuthListeners) {
			listener.onAuthFail(error);
		}
	}
}
