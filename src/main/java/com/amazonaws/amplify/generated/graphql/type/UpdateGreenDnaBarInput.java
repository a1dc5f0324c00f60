/*
 * Builds and serializes a GraphQL input carrying one optional integer, percentage. The Builder
 * wraps the value in an Input, and marshal writes the key only when the setter was called.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

import javax.annotation.Nullable;

public final class UpdateGreenDnaBarInput implements InputType {
  /**
   * No range is enforced here; any Integer, including null, is accepted and passed on as given.
   */
  private final Input<Integer> percentage;

  UpdateGreenDnaBarInput(Input<Integer> percentage) {
    this.percentage = percentage;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (percentage.defined) {
          // When percentage(null) was called, the field is defined with a null value and that null
          // is handed to writeInt.
          writer.writeInt("percentage", (Integer) percentage.value);
        }
      }
    };
  }

  public static final class Builder {
    private Input<Integer> percentage = Input.absent();

    Builder() {
    }

    public Builder percentage(@Nullable Integer percentage) {
      this.percentage = Input.fromNullable(percentage);
      return this;
    }

    public UpdateGreenDnaBarInput build() {
      return new UpdateGreenDnaBarInput(percentage);
    }
  }
}
