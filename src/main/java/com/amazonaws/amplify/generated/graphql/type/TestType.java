package com.amazonaws.amplify.generated.graphql.type;

public enum TestType {
  /**
   * Nutrition Test
   */
  Nutrition,
  /**
   * Skincare Test
   */
  Skincare,
}
