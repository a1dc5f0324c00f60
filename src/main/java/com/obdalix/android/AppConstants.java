package com.obdalix.android;

/**
 * Class to hold App constants
 */
public final class AppConstants {
  // Add only static constants here

    public static final Integer VERSION_CODE = 1;
    public static final Integer BUILD_NUMBER = 57;


}
