package com.amazonaws.amplify.generated.graphql.type;

/**
 * Lists the match states, from none through the waiting and confirming steps to friend.
 */
public enum MatchStatus {
  none,

  pendingForFriendToAccept,

  friendHasAccepted,

  waitingSenderToConfirm,

  waitingToConfirm,

  friend
}
