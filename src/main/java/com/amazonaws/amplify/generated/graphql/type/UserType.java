package com.amazonaws.amplify.generated.graphql.type;

/**
 * User types: normal or celebrity
 */
public enum UserType {
  Normal,
  Celebrity,
}
