package com.ellavik.android.engine.helper.aptvlazyloadingimpl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bounded in-memory image cache: holds at most size entries and drops the least recently used.
 */
public class ImageCachingMap<K, V> extends LinkedHashMap<K, V> {

	private final int size;

	public ImageCachingMap(int size) {
		// Access order: get moves an entry to the end, so the eldest is the least recently used.
		super(16, 0.75f, true);
		this.size = size;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		// Checked after each put; with size 0 the entry just put is dropped again.
		return size() > size;
	}
}
