package com.oblera.nmp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_TEST = false;
  public static final String APPLICATION_ID = "com.oblera.iberica.tori";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tori";
  public static final int VERSION_CODE = 1005019965;
  public static final String VERSION_NAME = "260413-56d71b6";
  public static final String FCM_REGISTER_KEY_TYPE = "NMP";
  public static final String FINN_ANDROID_ENVIRONMENT = "production";
}
