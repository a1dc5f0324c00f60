/*
 * Builds the input for sending a message into an existing conversation. The builder takes the
 * required content, contentType and conversationId plus optional height and width strings. build()
 * checks the three required fields in that order and throws on the first one missing. The
 * marshaller writes the required fields unconditionally and the dimensions only when set, and read
 * accessors expose content, type and both dimensions but not the conversation id.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class SendMessageInput implements InputType {
  @Nonnull
  private final String content;

  @Nonnull
  private final MessageContentType contentType;

  @Nonnull
  private final String conversationId;

  private final Input<String> height;

  private final Input<String> width;

  SendMessageInput(@Nonnull String content, @Nonnull MessageContentType contentType,
      @Nonnull String conversationId, Input<String> height, Input<String> width) {
    this.content = content;
    this.contentType = contentType;
    this.conversationId = conversationId;
    this.height = height;
    this.width = width;
  }

  @Nonnull
  public String content() {
    return this.content;
  }

  @Nonnull
  public MessageContentType contentType() {
    return this.contentType;
  }

  /**
   * Returns the wrapped value, so an absent dimension and one set explicitly to null both read as
   * null; only the marshaller tells them apart through defined.
   */
  @Nullable
  public String height() {
    return this.height.value;
  }

  @Nullable
  public String width() {
    return this.width.value;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("content", content);
        // Sends the enum by constant name, so MessageContentType.Image is written as Image.
        writer.writeString("contentType", contentType.name());
        writer.writeString("conversationId", conversationId);
        // Skipped when the setter was never called, and written, possibly as null, once it was.
        if (height.defined) {
          writer.writeString("height", height.value);
        }
        if (width.defined) {
          writer.writeString("width", width.value);
        }
      }
    };
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    @Nonnull
    private String content;

    @Nonnull
    private MessageContentType contentType;

    @Nonnull
    private String conversationId;

    private Input<String> height = Input.absent();

    private Input<String> width = Input.absent();

    Builder() {
    }

    public Builder content(@Nonnull String content) {
      this.content = content;
      return this;
    }

    public Builder contentType(@Nonnull MessageContentType contentType) {
      this.contentType = contentType;
      return this;
    }

    public Builder conversationId(@Nonnull String conversationId) {
      this.conversationId = conversationId;
      return this;
    }

    public Builder height(@Nullable String height) {
      // Passing null still marks height defined, so the marshaller writes an explicit null for it.
      this.height = Input.fromNullable(height);
      return this;
    }

    public Builder width(@Nullable String width) {
      this.width = Input.fromNullable(width);
      return this;
    }

    public SendMessageInput build() {
      // If content and conversationId are both missing, only the content message is reported,
      // because the first failing check throws.
      Utils.checkNotNull(content, "content == null");
      Utils.checkNotNull(contentType, "contentType == null");
      Utils.checkNotNull(conversationId, "conversationId == null");
      return new SendMessageInput(content, contentType, conversationId, height, width);
    }
  }
}
