/*
 * Shared constants for the DAvE import: file extensions, bracketed section names, a key name, a
 * project name suffix, the default build configurations and two default executable paths.
 */
package com.rt.hightec.dave.importer.ui;

/**
 * Holder for dave import constants
 */
public class DaveConstants {

	
	/**
	 * Has no leading dot; the start action searches the active project recursively for files with
	 * this extension.
	 */
	public static final String DAVE_EXT = "dav";
	
	public static final String FILES = "[Files]";
	
	public static final String GENERAL = "[General]";
	
	public static final String DEVICE = "Device";
	
	/**
	 * Keeps its leading dot, so the wizard page builds its file filter as "*" plus this value.
	 */
	public static final String DAVE_PROP_EXTENTIONS = ".dpt";
	
	public static final String DAVE_PROJECT_NAME_SUFFIX = "_dav";
	
	/** default daves build configurations */
	public static final String[] DAVE_DEFAULT_BUILD_CONFIGS = new String[] { "Release", "Debug"};
	
	public static final String DEFAULT_DAVE_PROG_FILES_EXE = "C:\\Program Files\\DAvE\\dave.exe";
	public static final String DEFAULT_DAVE_PROGRAMME_EXE = "C:\\Programme\\DAvE\\dave.exe";
}
