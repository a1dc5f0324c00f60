package com.amazonaws.amplify.generated.graphql.type;

/**
 * Enumerates the friendship states, including None for no relation.
 */
public enum FriendshipStatus {
  Accepted,

  Blocked,

  Pending,

  Rejected,

  Removed,

  None
}
