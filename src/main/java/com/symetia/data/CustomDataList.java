/*
 * Wraps a single ListBaseData reference, which starts as null.
 */
package com.symetia.data;

public class CustomDataList {
	public ListBaseData data;
	
	public CustomDataList()
	{
		data = null;
	}
}
