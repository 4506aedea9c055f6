/*
 * Empty class with no fields or methods.
 */
package com.ellavik.android.engine.data.result;

public class AptvSubscriptionPackagesData {	
}
