package com.norbetro.print.yinduoduo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norbetro.print.yinduoduo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencent";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.0.1";
}
