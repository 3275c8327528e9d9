package com.obtatec.gsp.common;

public class GnCommonConfig {
	/** The service platform's address; requests go to it plus "/" and their taskTag. */
	public static String sRequestUrl = "http://games.example/api/gsp";
}
