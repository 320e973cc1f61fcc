package com.dorbedor.util;

import com.dorbedor.conf.Configuration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A File with the few helpers the framework needs.
 */
public class FileIM extends File {

	private static final long serialVersionUID = 1L;

	public FileIM(File file) {
		super(file.getPath());
	}

	public FileIM(File parent, String child) {
		super(parent, child);
	}

	public FileIM(String parent, String child) {
		super(parent, child);
	}

	/**
	 * The base name of a client's path, after the last '/' or '\\'.
	 */
	public static String name(String path) {
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}

	/**
	 * Creates the file, and first its missing parent directories when makeParents is true.
	 */
	public boolean createNewFile(boolean makeParents) throws IOException {
		if (makeParents && getParentFile() != null)
			getParentFile().mkdirs();
		return createNewFile();
	}

	/**
	 * The whole file as text in the configured charset.
	 */
	public String getContents() throws IOException {
		return new String(Files.readAllBytes(toPath()), Configuration.configure().charset_encoding);
	}
}
