package com.amazonaws.amplify.generated.graphql.type;

/**
 * Distinguishes physical from virtual matches.
 */
public enum MatchType {
  Physical,

  Virtual
}
