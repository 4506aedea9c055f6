/*
 * Declares no members, so any class can implement it without adding methods.
 */
package com.ellavik.android.engine.aidl;

public interface AptvSearch {
}
