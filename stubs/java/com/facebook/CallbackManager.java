package com.facebook;

/**
 * Stand-in for the Facebook SDK 4.x callback manager, which routes dialog results from
 * onActivityResult to the registered callbacks. The app creates one but never forwards results.
 */
public interface CallbackManager {

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
			};
		}
	}
}
