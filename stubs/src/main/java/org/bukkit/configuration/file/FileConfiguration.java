// Stands in for the Minecraft server's Bukkit API (see README): a config file read and written with SnakeYAML; a dotted path names nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	/** No defaults are ever added here, so copying them has nothing to copy. */
	public static class Options {
		private boolean copyDefaults;

		public boolean copyDefaults(){
			return copyDefaults;
		}

		public Options copyDefaults(boolean value){
			copyDefaults = value;
			return this;
		}
	}

	private final File file;
	private final Options options = new Options();
	private Map<String, Object> root = new LinkedHashMap<String, Object>();

	public FileConfiguration(File file){
		this.file = file;
		if (file.isFile()){
			try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)){
				Map<String, Object> loaded = new Yaml().load(in);
				if (loaded != null){
					root = loaded;
				}
			} catch (IOException e){
				throw new UncheckedIOException(e);
			}
		}
	}

	public Options options(){
		return options;
	}

	public Object get(String path){
		Object value = root;
		for (String key : path.split("\\.")){
			if (!(value instanceof Map)){
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}

	/** The top-level keys, a copy (the callers only ask for deep = false). */
	public Set<String> getKeys(boolean deep){
		// The deep flag is ignored, unlike Bukkit, where true also lists nested paths such as
		// Bob.Banned.
		return new LinkedHashSet<String>(root.keySet());
	}

	public boolean contains(String path){
		return get(path) != null;
	}

	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(get(path));
	}

	/** A null value removes the key. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++){
			if (!(section.get(keys[i]) instanceof Map)){
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null){
			section.remove(keys[keys.length - 1]);
		}else{
			section.put(keys[keys.length - 1], value);
		}
	}

	/**
	 * Writes back to the file it was read from, unlike Bukkit, where save takes the target file as
	 * an argument.
	 */
	public void save(){
		file.getParentFile().mkdirs();
		DumperOptions style = new DumperOptions();
		style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)){
			new Yaml(style).dump(root, out);
		} catch (IOException e){
			throw new UncheckedIOException(e);
		}
	}
}
