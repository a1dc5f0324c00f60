/*
 * Carries the arguments of a GraphQL update for one lifestyle-history message and serializes them
 * through Apollo's input writer. Callers fill a Builder, whose build() checks the required
 * messageId and hands the Input wrappers to the package-private constructor. marshaller() then
 * always writes messageId, and writes each optional field only when it was set. Unset fields are
 * therefore left out of the request rather than sent as null.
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

/**
 * Updating Lifestyle History Input type
 */
public final class UpdateLifeStyleHistoryInput implements InputType {
  /**
   * Required key: build() rejects null, so every instance made through the Builder has one.
   */
  @Nonnull private final String messageId;

  /**
   * Each optional field keeps Apollo's defined flag next to its value, which separates "not set"
   * from "set to null".
   */
  private final Input<String> messageJson;

  private final Input<MessageType> messageType;

  private final Input<String> readAt;

  private final Input<String> updatedAt;

  UpdateLifeStyleHistoryInput(@Nonnull String messageId, Input<String> messageJson, Input<MessageType> messageType, Input<String> readAt, Input<String> updatedAt) {
    this.messageId = messageId;
    this.messageJson = messageJson;
    this.messageType = messageType;
    this.readAt = readAt;
    this.updatedAt = updatedAt;
  }

  @Nonnull
  public String messageId() {
    return this.messageId;
  }

  /**
   * Returns null both when the field was never set and when it was set to null; only the
   * marshaller sees the difference.
   */
  @Nullable
  public String messageJson() {
    return this.messageJson.value;
  }

  @Nullable
  public MessageType messageType() {
    return this.messageType.value;
  }

  @Nullable
  public String readAt() {
    return this.readAt.value;
  }

  @Nullable
  public String updatedAt() {
    return this.updatedAt.value;
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("messageId", messageId);
        if (messageJson.defined) {
          writer.writeString("messageJson", messageJson.value);
        }
        if (messageType.defined) {
          // The enum travels as the string from name(); a defined but null value is written as a
          // GraphQL null.
          writer.writeString("messageType", messageType.value != null ? messageType.value.name() : null);
        }
        if (readAt.defined) {
          writer.writeString("readAt", readAt.value);
        }
        if (updatedAt.defined) {
          writer.writeString("updatedAt", updatedAt.value);
        }
      }
    };
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    @Nonnull private String messageId;

    /**
     * Starts absent, so marshal() skips a field whose setter is never called.
     */
    private Input<String> messageJson = Input.<String>absent();

    private Input<MessageType> messageType = Input.<MessageType>absent();

    private Input<String> readAt = Input.<String>absent();

    private Input<String> updatedAt = Input.<String>absent();

    Builder() {

    }

    public Builder messageId(@Nonnull String messageId) {
      this.messageId = messageId;
      return this;
    }

    public Builder messageJson(@Nullable String messageJson) {
      // fromNullable marks the field defined even for null, so messageJson(null) sends an explicit
      // null, which differs from never calling this setter.
      this.messageJson = Input.<String>fromNullable(messageJson);
      return this;
    }

    public Builder messageType(@Nullable MessageType messageType) {
      this.messageType = Input.<MessageType>fromNullable(messageType);
      return this;
    }

    public Builder readAt(@Nullable String readAt) {
      this.readAt = Input.<String>fromNullable(readAt);
      return this;
    }

    public Builder updatedAt(@Nullable String updatedAt) {
      this.updatedAt = Input.<String>fromNullable(updatedAt);
      return this;
    }

    public UpdateLifeStyleHistoryInput build() {
      // Fails fast with this message when messageId was never set or was set to null.
      Utils.checkNotNull(messageId, "messageId == null");
      return new UpdateLifeStyleHistoryInput(messageId, messageJson, messageType, readAt, updatedAt);
    }
  }
}
