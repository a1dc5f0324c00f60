/*
 * Describes the first message of a new conversation and is nested inside the conversation-creation
 * input, whose marshaller calls this one. Content and its type are always written. conversationId,
 * height and width are optional and are written only when their Input wrappers are defined.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;

import java.io.IOException;

import javax.annotation.Nonnull;

public final class InitialConversationMessageInput implements InputType {
  @Nonnull
  private String content;

  @Nonnull
  private MessageContentType contentType;

  private Input<String> conversationId;

  private Input<String> height;

  private Input<String> width;

  InitialConversationMessageInput(@Nonnull String content, @Nonnull MessageContentType contentType,
      Input<String> conversationId, Input<String> height, Input<String> width) {
    this.content = content;
    this.contentType = contentType;
    this.conversationId = conversationId;
    this.height = height;
    this.width = width;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("content", content);
        // The enum is sent by constant name, so MessageContentType.Text becomes the string Text.
        writer.writeString("contentType", contentType.name());
        if (conversationId.defined) {
          writer.writeString("conversationId", conversationId.value);
        }
        if (height.defined) {
          // Height and width travel as strings, not numbers, so any dimension reaches the writer
          // already formatted as text.
          writer.writeString("height", height.value);
        }
        if (width.defined) {
          writer.writeString("width", width.value);
        }
      }
    };
  }

  public static final class Builder {
    private Input<String> conversationId = Input.absent();

    private Input<String> height = Input.absent();

    private Input<String> width = Input.absent();

    Builder() {
    }
  }
}
