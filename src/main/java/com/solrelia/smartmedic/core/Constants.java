package com.solrelia.smartmedic.core;

/**
 * Engine settings. The update server's base address comes from the system property
 * "smartmedic.server" (default the vendor's CDN); SmartMedicUpdaterImpl.setUrl changes it at run
 * time.
 */
public class Constants {
	public static boolean debug = false;
	public static boolean DUALdebug = false;
	public static boolean IS_PRELOAD = false;
	public static boolean showUpdateProgress = false;
	public static int testDNS_join_time = 10000;

	public static String license_key = "";
	public static String site_id = "";

	static final String SERVER_URL = System.getProperty("smartmedic.server", "https://download.vendor.example/VACCINE/");

	public static String CDN_SERVER_COMMON_URL_SECURE = SERVER_URL + "COM/";
	public static String CDN_SERVER_PATTREN_URL_SECURE = SERVER_URL + "PAT/";
	public static String CDN_SERVER_ENGINE_URL_SECURE = SERVER_URL + "ENG/";
}
