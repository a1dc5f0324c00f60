package com.obdalix.android;

public final class AppHelper {

  private AppHelper() {
    // This class is not publicly instantiable
  }

}
