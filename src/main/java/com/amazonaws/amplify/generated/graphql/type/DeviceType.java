package com.amazonaws.amplify.generated.graphql.type;

/**
 * Lists the device platforms a field can name: Android and iPhone.
 */
public enum DeviceType {
  Android,

  iPhone
}
