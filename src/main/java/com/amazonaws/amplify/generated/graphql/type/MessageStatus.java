package com.amazonaws.amplify.generated.graphql.type;

/**
 * Lists the message lifecycle states: active, archived, deleted or still sending.
 */
public enum MessageStatus {
  Active,

  Archived,

  Deleted,

  Sending
}
