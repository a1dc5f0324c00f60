package com.amazonaws.amplify.generated.graphql.type;

/**
 * Enumerates the eleven message kinds, from BandHistory through the nudge types to SwapType2.
 */
public enum MessageType {
  BandHistory,

  BandMatchingHistory,

  DummyMessage,

  LastWeekBought,

  MostFreqCategory,

  MostFreqProduct,

  NudgeNudgeSedentary,

  NudgeNudgeSedentaryGoalExceeded,

  NudgeShare,

  SwapType1,

  SwapType2
}
