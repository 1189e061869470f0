// Test helper beside the stand-in for the Minecraft server's Bukkit API (see README): starts the stand-in on the
// plug-in that the calling module built (target/classes), in a folder of the test's, as the README's start command
// does, types console lines at it, and gives back what it printed.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Assert;

public final class Console {
	private final Writer in;
	private final BufferedReader out;
	private final StringBuilder printed = new StringBuilder();

	public Console(File folder) throws IOException{
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), Server.class.getName(), new File("target/classes").getAbsolutePath())
				.directory(folder).redirectErrorStream(true).start();
		in = new OutputStreamWriter(server.getOutputStream(), StandardCharsets.UTF_8);
		out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
	}

	/** Starts the server, types the lines, ends its input (which stops it) and gives back all it printed. */
	public static String run(File folder, String... lines) throws IOException{
		return new Console(folder).type(lines).stop();
	}

	public Console type(String... lines) throws IOException{
		for (String line : lines){
			in.write(line + "\n");
		}
		in.flush();
		return this;
	}

	/** Keeps what the server prints until it prints this line (true) or ends (false). */
	private boolean readUntil(String line) throws IOException{
		for (String read; (read = out.readLine()) != null;){
			printed.append(read).append('\n');
			if (read.equals(line)){
				return true;
			}
		}
		return false;
	}

	/** Waits until the server prints this line. */
	public Console await(String line) throws IOException{
		if (!readUntil(line)){
			throw new AssertionError("the server stopped before printing " + line + ":\n" + printed);
		}
		return this;
	}

	public String stop() throws IOException{
		in.close();
		readUntil(null);
		return printed.toString();
	}

	/** Each line was printed whole, after the one before it. */
	public static void assertPrinted(String printed, String... lines){
		int at = 0;
		for (String line : lines){
			at = ("\n" + printed).indexOf("\n" + line + "\n", at);
			Assert.assertTrue("not printed (in this order): " + line + "\nprinted:\n" + printed, at >= 0);
			at += line.length() + 1;
		}
	}

	/** The config.yml the plug-in left in the folder, read as the stand-in reads it. */
	public static FileConfiguration config(File folder){
		return new FileConfiguration(configFile(folder));
	}

	/** Writes the plug-in's config.yml in the folder, as a server owner would by hand. */
	public static void writeConfig(File folder, String yaml) throws IOException{
		File file = configFile(folder);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
	}

	private static File configFile(File folder){
		return new File(folder, "plugins/SimpleBan/config.yml");
	}
}
