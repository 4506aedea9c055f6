package com.facebook.share;

/**
 * Stand-in for the Facebook SDK 4.x sharer: only its result type is used.
 */
public interface Sharer {

	public final class Result {
	}
}
