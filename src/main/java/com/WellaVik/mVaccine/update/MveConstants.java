package com.WellaVik.mVaccine.update;

public class MveConstants {
  public static final String TAG = "MVE_ENGINE";
  public static boolean      debug = false;
  
  static final String CDN_SERVER_COMMON_URL_SECURE = "https://download" + ".vendor.example/VACCINE/COM/";
  static String       CDN_SERVER_PATTREN_URL_SECURE = "https://download" + ".vendor.example/VACCINE/PAT/";

}
