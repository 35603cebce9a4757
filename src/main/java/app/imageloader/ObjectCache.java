/*
 * Keeps objects under string keys in a list searched one entry at a time. put replaces any
 * existing entry, so a key appears at most once, and newer entries sit at the end.
 */
package app.imageloader;

import java.util.ArrayList;

public class ObjectCache {
	private static ObjectCache instance;

	ArrayList<CacheEntry> entries;
	
	public class CacheEntry {
		private String key;
		private Object value;
		
		CacheEntry(String k, Object v) {
			this.key = k;
			this.value = v;
		}
	}
	
	public ObjectCache() {
		entries = new ArrayList<CacheEntry>();
	}

	public static ObjectCache getInstance() {
		if (instance == null) {
			instance = new ObjectCache();
		}

		return instance;
	}
	
	public CacheEntry find(String key) {
		for (int i = 0; i < entries.size(); i++) {
			CacheEntry entry = entries.get(i);
			// Comparison starts from the stored key, so a null lookup key simply fails to match.
			if (entry.key.equals(key)) {
				return entry;
			}
		}
		
		return null;
	}
	
	public void put(Object obj, String key) {
		// Removing first keeps at most one entry per key.
		remove(key);
		entries.add(new CacheEntry(key, obj));
	}
	
	public Object get(String key) {
		CacheEntry entry = find(key);
		
		return (entry != null) ? entry.value : null;
	}
	
	public void remove(String key) {
		for (int i = 0; i < entries.size(); i++) {
			CacheEntry entry = entries.get(i);
			
			if (entry.key.equals(key)) {
				entries.remove(i);
				
				// Stopping at the first match is enough because put never lets a key repeat.
				break;
			}
		}
	}
}
