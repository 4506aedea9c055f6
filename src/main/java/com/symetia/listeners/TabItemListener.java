/*
 * Callback contract that reports a tab item click by the item's index.
 */
package com.symetia.listeners;

public interface TabItemListener {

	public void OnItemClicked(int index);
}
