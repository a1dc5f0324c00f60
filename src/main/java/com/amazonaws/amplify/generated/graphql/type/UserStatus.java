package com.amazonaws.amplify.generated.graphql.type;

/**
 * User status values
 */
public enum UserStatus {
  None,
  Active,
  Leave,
  Deactivated,
}
