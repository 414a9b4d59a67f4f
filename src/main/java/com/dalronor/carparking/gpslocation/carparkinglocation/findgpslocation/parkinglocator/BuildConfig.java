package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.0.18";
}
