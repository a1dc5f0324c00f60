/*
 * Enumerates the friend status values a GraphQL field can take.
 */
package com.amazonaws.amplify.generated.graphql.type;

public enum UpdateFriendStatus {
  pending,
  accept,
  cancel,
  reject,
  accepted,
}
