package com.WellaVik.mVaccine.update;

public class MveConstants {
  public static final String TAG = "MVE_ENGINE";
  public static boolean      debug = false;
  
  // the update server's base address: system property "mvaccine.server", default the vendor's CDN
  static final String SERVER_URL = System.getProperty( "mvaccine.server", "https://download" + ".vendor.example/VACCINE/" );
  static final String CDN_SERVER_COMMON_URL_SECURE = SERVER_URL + "COM/";
  static String       CDN_SERVER_PATTREN_URL_SECURE = SERVER_URL + "PAT/";

}
