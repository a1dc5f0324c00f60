package com.amazonaws.amplify.generated.graphql.type;

/**
 * Chooses whether a friend search matches on username or displayName.
 */
public enum SearchFriendType {
  username,

  displayName
}
