package com.amazonaws.amplify.generated.graphql.type;

/**
 * Names the profile field to search or sort by: username, displayName or bio.
 */
public enum SearchOrSortByType {
  username,

  displayName,

  bio
}
