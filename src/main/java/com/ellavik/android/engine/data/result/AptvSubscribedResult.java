/*
 * Empty result type with no fields; its constructor does nothing.
 */
package com.ellavik.android.engine.data.result;

public class AptvSubscribedResult {	

	public AptvSubscribedResult()
	{
	}	
}
