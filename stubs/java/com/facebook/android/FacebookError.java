package com.facebook.android;

/**
 * Stand-in for the pre-4.0 Facebook SDK error returned by the Graph API.
 */
public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
