/*
 * Carries a nudge match score and the test it belongs to. The builder holds an int match_value,
 * which is 0 if never set, and a required TestType. build() checks the test type, and the
 * marshaller writes the int and then the enum's constant name.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;

public final class NudgeMatchInput implements InputType {
  private final int match_value;

  @Nonnull
  private final TestType test_type;

  NudgeMatchInput(int match_value, @Nonnull TestType test_type) {
    this.match_value = match_value;
    this.test_type = test_type;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Always written, so a match_value that was never set is sent as 0, not omitted.
        writer.writeInt("match_value", match_value);
        writer.writeString("test_type", test_type.name());
      }
    };
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private int match_value;

    @Nonnull
    private TestType test_type;

    Builder() {
    }

    public Builder match_value(int match_value) {
      this.match_value = match_value;
      return this;
    }

    public Builder test_type(@Nonnull TestType test_type) {
      this.test_type = test_type;
      return this;
    }

    public NudgeMatchInput build() {
      // Ensures test_type is non-null, because marshal calls name() on it.
      Utils.checkNotNull(test_type, "test_type == null");
      return new NudgeMatchInput(match_value, test_type);
    }
  }
}
