package com.norverio.paperhunt;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norverio.paperhunt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "3.3";
  public static final String Base_Image_URL = "https://backend.example/uploads/";
  public static final String Base_RootURL = "https://backend.example/";
  public static final String Base_URL = "https://backend.example/webservices/";
  public static final String adUnitInterstitial = "ca-app-pub-0000000000000000/0000000000";
  public static final String adAppId = "ca-app-pub-0000000000000000~0000000000";
  public static final String adUnitBanner = "ca-app-pub-0000000000000000/0000000001";
  public static final String adUnitRewarded = "ca-app-pub-0000000000000000/0000000002";
}
