/*
 * Wraps the single required messageId for deleting a life-style history entry. Callers use
 * builder(), set messageId, and call build(), which rejects a missing id. The marshaller then
 * writes it as one string field.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;

public final class DeleteLifeStyleHistoryInput implements InputType {
  @Nonnull
  private final String messageId;

  DeleteLifeStyleHistoryInput(@Nonnull String messageId) {
    this.messageId = messageId;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("messageId", messageId);
      }
    };
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    @Nonnull
    private String messageId;

    Builder() {
    }

    public Builder messageId(@Nonnull String messageId) {
      this.messageId = messageId;
      return this;
    }

    public DeleteLifeStyleHistoryInput build() {
      // Throws with this message if messageId is null at build time, so marshal never receives a
      // null id.
      Utils.checkNotNull(messageId, "messageId == null");
      return new DeleteLifeStyleHistoryInput(messageId);
    }
  }
}
