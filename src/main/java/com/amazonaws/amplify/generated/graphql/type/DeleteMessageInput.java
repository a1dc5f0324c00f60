/*
 * Marshals the conversation_id and message_id pair that identifies a message to delete. Both are
 * written as string fields, in that order, on every call. There are no defined checks because
 * neither field is wrapped in Input.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

import javax.annotation.Nonnull;

public final class DeleteMessageInput implements InputType {
  @Nonnull
  private String conversation_id;

  @Nonnull
  private String message_id;

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("conversation_id", conversation_id);
        writer.writeString("message_id", message_id);
      }
    };
  }

  public static final class Builder {
    Builder() {
    }
  }
}
