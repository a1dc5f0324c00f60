/*
 * Lists the kinds of lifestyle message, each with a fixed integer code, and converts between those
 * codes, the enum and the generated AppSync GraphQL MessageType. The codes are not contiguous: 0
 * to 6, then 100 to 104.
 */
package com.obdalix.android.dataTypes.lifeStyle;

import com.amazonaws.amplify.generated.graphql.type.MessageType;

public enum LifeStyleMessageType {
    None(0),
    SwapType1(1),
    SwapType2(2),
    MostFreqProduct(3),
    LastWeekBought(4),
    MostFreqCategory(5),
    DummyMessage(6),
    BandHistory(100),
    BandMatchingHistory(101),
    Friend(102),
    NudgeSitMessage(103),
    NudgeSit50PercentMessage(104);

    /**
     * Public and not final, so any caller can reassign a constant's code; valueOf(int) reads this
     * field when it matches.
     */
    public int value;

    /* Constructor */

    LifeStyleMessageType(final int value) { this.value = value; }

    /* Static methods */

    public static MessageType returnAppSyncMessageTypeId(LifeStyleMessageType lifeStyleMessageType) {
        // Only five constants have a GraphQL counterpart, and Friend maps to NudgeShare. None, the
        // swap and product types, and DummyMessage return null, so callers must null-check.
        if( lifeStyleMessageType == BandHistory ) {
            return com.amazonaws.amplify.generated.graphql.type.MessageType.BandHistory;
        } else if( lifeStyleMessageType == BandMatchingHistory ) {
            return com.amazonaws.amplify.generated.graphql.type.MessageType.BandMatchingHistory;
        } else if( lifeStyleMessageType == LifeStyleMessageType.Friend ) {
            return com.amazonaws.amplify.generated.graphql.type.MessageType.NudgeShare;
        } else if( lifeStyleMessageType == NudgeSitMessage ) {
            return com.amazonaws.amplify.generated.graphql.type.MessageType.NudgeNudgeSedentary;
        } else if( lifeStyleMessageType == NudgeSit50PercentMessage ) {
            return com.amazonaws.amplify.generated.graphql.type.MessageType.NudgeNudgeSedentaryGoalExceeded;
        } else {
            return null;
        }
    }

    /**
     * Overloads the built-in valueOf(String) and scans the constants in declaration order. An
     * unknown code falls through to None, so 7 gives None rather than an exception.
     */
    public static LifeStyleMessageType valueOf(final int status) {
        for (int i = 0; i < LifeStyleMessageType.values().length; i++) {
            if (status == values()[i].value) {
                return values()[i];
            }
        }

        return None;
    }
}
