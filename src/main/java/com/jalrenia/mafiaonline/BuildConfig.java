package com.jalrenia.mafiaonline;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jalrenia.mafiaonline";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.1a open beta";
  public static final int VERSION_CODE = 70;
}
