package com.talraTix.wristgear;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.talraTix.wristgear";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 42;
  public static final String VERSION_NAME = "2.0.5";
  public static final String API_KEY = "YOUR_API_KEY";
  public static final String END_POINT = "https://api.example/dev/1/";
}
