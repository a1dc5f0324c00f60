/*
 * Wraps the single required conversation_id for a delete-conversation input. Callers go through
 * builder(), set the id, and call build(), which throws if the id is missing. The marshaller then
 * writes the id as a string field.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;

public final class DeleteConversationInput implements InputType {
  @Nonnull
  private final String conversation_id;

  DeleteConversationInput(@Nonnull String conversation_id) {
    this.conversation_id = conversation_id;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("conversation_id", conversation_id);
      }
    };
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    @Nonnull
    private String conversation_id;

    Builder() {
    }

    public Builder conversation_id(@Nonnull String conversation_id) {
      this.conversation_id = conversation_id;
      return this;
    }

    public DeleteConversationInput build() {
      // Throws with this message when conversation_id was never set or was set to null, so no
      // instance is built without an id.
      Utils.checkNotNull(conversation_id, "conversation_id == null");
      return new DeleteConversationInput(conversation_id);
    }
  }
}
