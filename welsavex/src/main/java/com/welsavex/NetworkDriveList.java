package com.welsavex;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The network drives mapped on this machine, for turning a path on a mapped drive into its UNC
 * name ("Z:\docs\a.txt" <-> "\\server\share\docs\a.txt") and back. On Windows the list comes from
 * "net use"; elsewhere the cifs/smb mounts of /proc/mounts are the mapped drives
 * ("/mnt/share/a.txt" <-> "//server/share/a.txt"). A path on no mapped drive maps to null.
 */
public class NetworkDriveList {

	private static NetworkDriveList instance = null;

	/** local root (drive letter or mount point) -> remote root */
	private Map<String, String> drives = new LinkedHashMap<String, String>();

	private boolean windows = System.getProperty("os.name").toLowerCase().indexOf("windows") > -1;

	public static synchronized NetworkDriveList getInstance() {
		if (instance == null) {
			instance = new NetworkDriveList();
			instance.getList();
		}
		return instance;
	}

	private NetworkDriveList() {
	}

	/** A list over the given mappings instead of the system's. */
	NetworkDriveList(Map<String, String> drives) {
		this.drives = drives;
	}

	/**
	 * Reads the mapped network drives of the system again and returns them (local root -> remote
	 * root). If they cannot be read the list is left as it was.
	 */
	public synchronized Map<String, String> getList() {
		try {
			if (windows) {
				drives = parseNetUse(run("net", "use"));
			} else {
				File mounts = new File("/proc/mounts");
				drives = mounts.canRead() ? parseMounts(Files.readAllLines(mounts.toPath())) : new LinkedHashMap<String, String>();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return drives;
	}

	/**
	 * The UNC name of a path on a mapped drive; a path that is already a UNC name is returned as
	 * it is. Null for a path on no mapped drive.
	 */
	public synchronized String toUNCName(String path) {
		if (path == null) {
			return null;
		}
		if (path.startsWith("\\\\") || path.startsWith("//")) {
			return path;
		}
		String best = null;
		for (String local : drives.keySet()) {
			if (isUnder(path, local) && (best == null || local.length() > best.length())) {
				best = local;
			}
		}
		return best == null ? null : drives.get(best) + path.substring(best.length());
	}

	/**
	 * The path on the mapped drive for a UNC name; null when no mapped drive holds it.
	 */
	public synchronized String fromUNCName(String path) {
		if (path == null) {
			return null;
		}
		String best = null;
		for (Map.Entry<String, String> drive : drives.entrySet()) {
			if (isUnder(path, drive.getValue()) && (best == null || drive.getValue().length() > drives.get(best).length())) {
				best = drive.getKey();
			}
		}
		return best == null ? null : best + path.substring(drives.get(best).length());
	}

	/** True when path is root itself or lies below it; names are compared ignoring case. */
	private static boolean isUnder(String path, String root) {
		if (!path.regionMatches(true, 0, root, 0, root.length())) {
			return false;
		}
		if (path.length() == root.length() || root.endsWith("\\") || root.endsWith("/")) {
			return true;
		}
		char next = path.charAt(root.length());
		return next == '\\' || next == '/';
	}

	/**
	 * The mapped drives in the output of "net use": each line holding a drive ("Z:") followed by
	 * a UNC name, whatever the status column says.
	 */
	static Map<String, String> parseNetUse(List<String> lines) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (String line : lines) {
			String[] tokens = line.trim().split("\\s+");
			for (int i = 0; i < tokens.length - 1; i++) {
				if (tokens[i].matches("[A-Za-z]:") && tokens[i + 1].startsWith("\\\\")) {
					result.put(tokens[i].toUpperCase(), tokens[i + 1]);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * The cifs/smb mounts in the lines of /proc/mounts: mount point -> "//server/share". Spaces
	 * and other characters escaped as \ooo in the file are decoded.
	 */
	static Map<String, String> parseMounts(List<String> lines) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (String line : lines) {
			String[] fields = line.trim().split("\\s+");
			if (fields.length >= 3 && fields[2].matches("cifs|smb3|smbfs|smb")) {
				String remote = unescape(fields[0]);
				if (remote.endsWith("/") && remote.length() > 2) {
					remote = remote.substring(0, remote.length() - 1);
				}
				result.put(unescape(fields[1]), remote);
			}
		}
		return result;
	}

	private static String unescape(String field) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < field.length(); i++) {
			char c = field.charAt(i);
			if (c == '\\' && i + 3 < field.length() && field.substring(i + 1, i + 4).matches("[0-7]{3}")) {
				out.append((char) Integer.parseInt(field.substring(i + 1, i + 4), 8));
				i += 3;
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	private static List<String> run(String... command) throws IOException {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			reader.close();
		}
		return lines;
	}
}
