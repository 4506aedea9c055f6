package com.ellavik.android.engine.utils;

import android.util.Base64;

/**
 * Base64 used to keep access URLs out of plain sight in the store; flags as android.util.Base64.
 */
public class Base64Util {

	public static String encodeToString(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}

	/**
	 * Undecodable input throws IllegalArgumentException.
	 */
	public static byte[] decode(String str, int flags) {
		return Base64.decode(str, flags);
	}
}
