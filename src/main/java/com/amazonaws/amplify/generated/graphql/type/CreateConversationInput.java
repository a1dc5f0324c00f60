/*
 * Builds the GraphQL input for creating a conversation: a required participant_id and an optional
 * initial message object. The Builder collects values, and build() rejects a missing
 * participant_id. The marshaller writes the message as a nested object through that object's own
 * marshaller, then writes the id.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;

public final class CreateConversationInput implements InputType {
  private final Input<InitialConversationMessageInput> message;

  @Nonnull
  private final String participant_id;

  CreateConversationInput(Input<InitialConversationMessageInput> message,
      @Nonnull String participant_id) {
    this.message = message;
    this.participant_id = participant_id;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        if (message.defined) {
          // When message is defined but holds null, a null marshaller is passed instead of calling
          // marshaller() on a missing value.
          writer.writeObject("message", message.value != null ? message.value.marshaller() : null);
        }
        writer.writeString("participant_id", participant_id);
      }
    };
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    @Nonnull
    private String participant_id;

    private Input<InitialConversationMessageInput> message = Input.absent();

    Builder() {
    }

    public Builder participant_id(@Nonnull String participant_id) {
      this.participant_id = participant_id;
      return this;
    }

    public CreateConversationInput build() {
      // Fails before construction if participant_id was never set, so every built object carries a
      // non-null id.
      Utils.checkNotNull(participant_id, "participant_id == null");
      return new CreateConversationInput(message, participant_id);
    }
  }
}
