/*
 * Builds and serializes a GraphQL input that names an operation and a participant id, both
 * optional strings. The Builder wraps each setter argument in a defined Input, and build() passes
 * both on without checks. Marshal writes a key only for a field whose setter was called.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

import javax.annotation.Nullable;

public final class UpdateFriendInput implements InputType {
  private final Input<String> operation;

  private final Input<String> participant_id;

  UpdateFriendInput(Input<String> operation, Input<String> participant_id) {
    this.operation = operation;
    this.participant_id = participant_id;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (operation.defined) {
          writer.writeString("operation", (String) operation.value);
        }
        if (participant_id.defined) {
          writer.writeString("participant_id", (String) participant_id.value);
        }
      }
    };
  }

  public static final class Builder {
    private Input<String> operation = Input.absent();

    private Input<String> participant_id = Input.absent();

    Builder() {
    }

    /**
     * Passing null still defines the field, so marshal sends an explicit null for operation
     * instead of leaving the key out.
     */
    public Builder operation(@Nullable String operation) {
      this.operation = Input.fromNullable(operation);
      return this;
    }

    public Builder participant_id(@Nullable String participant_id) {
      this.participant_id = Input.fromNullable(participant_id);
      return this;
    }

    /**
     * Nothing is required; build() succeeds even if neither setter was called, giving an empty
     * object.
     */
    public UpdateFriendInput build() {
      return new UpdateFriendInput(operation, participant_id);
    }
  }
}
