/*
 * Stand-in for the scene engine (com.watabou.*), which no registry serves: written from this
 * project's callers. It keeps where the game's own files go; nothing here saves files yet.
 */
package com.watabou.utils;

import com.badlogic.gdx.Files;

public class FileUtils {

	public static Files.FileType defaultFileType = Files.FileType.Local;
	public static String defaultPath = "";

	public static void setDefaultFileProperties(Files.FileType type, String path) {
		defaultFileType = type;
		defaultPath = path;
	}
}
