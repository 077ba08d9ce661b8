package com.ixnora.bridge;

public class Version {
	/**
	 * Plugin version string, kept here as a constant.
	 */
	public static final String VER = "2.6.3.301";
}
