// Stand-in for the Bukkit API's YamlConfiguration; snakeyaml reads and writes the file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public YamlConfiguration() {
		super(new LinkedHashMap<String, Object>());
	}

	/** The file's contents; a missing file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				Map<String, Object> map = new Yaml().load(in);
				if (map != null) {
					config.map = map;
				}
			} catch (IOException e) {
				Bukkit.getLogger().severe("Cannot load " + file + ": " + e);
			}
		}
		return config;
	}

	/**
	 * These defaults are used only by save with copyDefaults; getString never falls back to them,
	 * unlike Bukkit, where reading an unset path gives its default.
	 */
	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public Options options() {
		return options;
	}

	/** Writes the file; with copyDefaults, each default it lacks is added first. */
	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			for (Map.Entry<String, Object> entry : defaults.entrySet()) {
				if (!contains(entry.getKey())) {
					set(entry.getKey(), entry.getValue());
				}
			}
		}
		file.getParentFile().mkdirs();
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(dumper).dump(map, out);
		}
	}

	public class Options {
		private boolean copyDefaults;

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}
}
