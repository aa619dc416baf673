// Stand-in for the Bukkit API's ConfigurationSection: a part of a YAML tree, addressed by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected Map<String, Object> map;

	protected ConfigurationSection(Map<String, Object> map) {
		this.map = map;
	}

	/** The map that holds the path's last key, made on the way when create is set; null when missing. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> parent(String[] keys, boolean create) {
		Map<String, Object> m = map;
		for (int i = 0; i < keys.length - 1 && m != null; i++) {
			Object next = m.get(keys[i]);
			if (create && !(next instanceof Map)) {
				m.put(keys[i], next = new LinkedHashMap<String, Object>());
			}
			m = next instanceof Map ? (Map<String, Object>) next : null;
		}
		return m;
	}

	/** A path ending in a dot names the section before it, as "Players." names "Players". */
	private Object get(String path) {
		String[] keys = path.split("\\.");
		Map<String, Object> m = parent(keys, false);
		return m == null ? null : m.get(keys[keys.length - 1]);
	}

	/** The value as text; a section gives its contents' text. */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/** Sets the value, making the sections on the way; null removes the key. */
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> m = parent(keys, value != null);
		if (value != null) {
			m.put(keys[keys.length - 1], value);
		} else if (m != null) {
			m.remove(keys[keys.length - 1]);
		}
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	/** A copy of the keys, so the caller may change the section while it walks them. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (String key : map.keySet()) {
			keys.add(key);
			ConfigurationSection child = getConfigurationSection(key);
			if (deep && child != null) {
				for (String childKey : child.getKeys(true)) {
					keys.add(key + "." + childKey);
				}
			}
		}
		return keys;
	}
}
