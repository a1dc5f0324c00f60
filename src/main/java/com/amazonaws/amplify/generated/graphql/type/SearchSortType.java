package com.amazonaws.amplify.generated.graphql.type;

/**
 * Gives the sort direction, ascending or descending, as lowercase constants.
 */
public enum SearchSortType {
  asc,

  desc
}
