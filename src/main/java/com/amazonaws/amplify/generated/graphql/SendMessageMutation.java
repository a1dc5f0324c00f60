/*
 * Describes a GraphQL mutation that sends a message and turns the server's reply into immutable
 * Java objects for the Apollo client. A caller supplies a non-null SendMessageInput, either
 * through the constructor or through Builder. The input is wrapped in Variables, which serializes
 * it under the "input" name used by the query text in queryDocument. On a response, Data.Mapper
 * reads the nullable "sendMessage" object and passes it to SendMessage.Mapper, which converts the
 * two enum fields from strings and runs the constructor's null checks. Data and SendMessage can
 * also be written back through their marshallers, and both cache their hash code and string form
 * after first use.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import com.amazonaws.amplify.generated.graphql.type.MessageContentType;
import com.amazonaws.amplify.generated.graphql.type.MessageStatus;
import com.amazonaws.amplify.generated.graphql.type.SendMessageInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class SendMessageMutation implements Mutation<SendMessageMutation.Data, SendMessageMutation.Data, SendMessageMutation.Variables> {
  /**
   * One instance is shared by every mutation object; the name it returns matches the mutation name
   * in queryDocument.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "SendMessage";
    }
  };

  private final Variables variables;

  /**
   * A null input is rejected here by checkNotNull, so every Variables built by this constructor
   * holds a non-null input.
   */
  public SendMessageMutation(@Nonnull SendMessageInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new Variables(input);
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public Variables variables() {
    return variables;
  }

  /**
   * Returns a fixed identifier string for this operation; it is not computed from queryDocument at
   * run time.
   */
  @Override
  public String operationId() {
    return "5ccc4467af14751833b4151e399a6524acb576b17caa69c8edd05c407da212d7";
  }

  /**
   * The selection set lists the same fields in the same order as SendMessage.$responseFields. A
   * field added here is only read if $responseFields, the Mapper and the constructor gain it too.
   */
  @Override
  public String queryDocument() {
    return "mutation SendMessage($input: SendMessageInput!) {\n"
        + "  sendMessage(input: $input) {\n"
        + "    __typename\n"
        + "    content\n"
        + "    content_type\n"
        + "    conversationId\n"
        + "    createdAt\n"
        + "    height\n"
        + "    messageId\n"
        + "    participant_id\n"
        + "    senderId\n"
        + "    sender_participant_id\n"
        + "    status\n"
        + "    updatedAt\n"
        + "    width\n"
        + "  }\n"
        + "}";
  }

  /**
   * Data serves as both the raw and the wrapped response type, so wrapping returns its argument
   * unchanged.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    /**
     * Holds variables by name in insertion order. It is transient, so Java serialization skips it,
     * and valueMap() returns only a read-only view, so callers cannot change it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final @Nonnull SendMessageInput input;

    Variables(@Nonnull SendMessageInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // input is dereferenced without a null check because the mutation constructor rejects
          // null before creating Variables.
          writer.writeObject("input", input.marshaller());
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * The single response field is the "sendMessage" object. Its "input" argument is bound to the
     * operation variable named "input" (kind "Variable"), and it is marked optional, so a null
     * result is allowed.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("sendMessage", "sendMessage", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(1).put("input", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "input").build()).build(), true, Collections.emptyList())
    };

    final @Nullable SendMessage sendMessage;

    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * $hashCodeMemoized is written after $hashCode and both are volatile, so a thread that sees
     * the flag as true also sees the stored hash. Two threads may both compute the hash, but the
     * fields are final and they get the same value.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable SendMessage sendMessage) {
      this.sendMessage = sendMessage;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When sendMessage is null, a null object is written instead of calling a nested
          // marshaller.
          writer.writeObject($responseFields[0], sendMessage != null ? sendMessage.marshaller() : null);
        }
      };
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // The comparison is null-safe: two Data instances whose sendMessage is null are equal.
        return ((this.sendMessage == null) ? (that.sendMessage == null) : this.sendMessage.equals(that.sendMessage));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Worked example: with a null sendMessage, h = 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (sendMessage == null) ? 0 : sendMessage.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    @Override
    public String toString() {
      // The string is built once on first call, and the nested SendMessage.toString supplies the
      // inner text.
      if ($toString == null) {
        $toString = "Data{"
          + "sendMessage=" + sendMessage
          + "}";
      }
      return $toString;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One SendMessage.Mapper is created per Data.Mapper and reused for every read.
       */
      final SendMessage.Mapper sendMessageFieldMapper = new SendMessage.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Parsing of the nested object is delegated to sendMessageFieldMapper. The result may be
        // null, which Data's nullable field accepts.
        final SendMessage sendMessage = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<SendMessage>() {
          @Override
          public SendMessage read(ResponseReader reader) {
            return sendMessageFieldMapper.map(reader);
          }
        });
        return new Data(sendMessage);
      }
    }
  }

  /**
   * Represents a sent message
   */
  public static class SendMessage {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("content", "content", null, false, Collections.emptyList()),
      ResponseField.forString("content_type", "content_type", null, false, Collections.emptyList()),
      ResponseField.forString("conversationId", "conversationId", null, false, Collections.emptyList()),
      ResponseField.forString("createdAt", "createdAt", null, false, Collections.emptyList()),
      ResponseField.forString("height", "height", null, true, Collections.emptyList()),
      ResponseField.forString("messageId", "messageId", null, false, Collections.emptyList()),
      ResponseField.forString("participant_id", "participant_id", null, false, Collections.emptyList()),
      ResponseField.forString("senderId", "senderId", null, false, Collections.emptyList()),
      ResponseField.forString("sender_participant_id", "sender_participant_id", null, false, Collections.emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.emptyList()),
      ResponseField.forString("updatedAt", "updatedAt", null, false, Collections.emptyList()),
      ResponseField.forString("width", "width", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String content;

    final @Nonnull MessageContentType content_type;

    final @Nonnull String conversationId;

    final @Nonnull String createdAt;

    final @Nullable String height;

    final @Nonnull String messageId;

    final @Nonnull String participant_id;

    final @Nonnull String senderId;

    final @Nonnull String sender_participant_id;

    final @Nonnull MessageStatus status;

    final @Nonnull String updatedAt;

    final @Nullable String width;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Every field except height and width must be non-null. checkNotNull fails with a message
     * naming the missing field, so a response lacking, for example, messageId fails here at
     * construction rather than later.
     */
    public SendMessage(@Nonnull String __typename, @Nonnull String content,
        @Nonnull MessageContentType content_type, @Nonnull String conversationId,
        @Nonnull String createdAt, @Nullable String height, @Nonnull String messageId,
        @Nonnull String participant_id, @Nonnull String senderId,
        @Nonnull String sender_participant_id, @Nonnull MessageStatus status,
        @Nonnull String updatedAt, @Nullable String width) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.content = Utils.checkNotNull(content, "content == null");
      this.content_type = Utils.checkNotNull(content_type, "content_type == null");
      this.conversationId = Utils.checkNotNull(conversationId, "conversationId == null");
      this.createdAt = Utils.checkNotNull(createdAt, "createdAt == null");
      this.height = height;
      this.messageId = Utils.checkNotNull(messageId, "messageId == null");
      this.participant_id = Utils.checkNotNull(participant_id, "participant_id == null");
      this.senderId = Utils.checkNotNull(senderId, "senderId == null");
      this.sender_participant_id = Utils.checkNotNull(sender_participant_id, "sender_participant_id == null");
      this.status = Utils.checkNotNull(status, "status == null");
      this.updatedAt = Utils.checkNotNull(updatedAt, "updatedAt == null");
      this.width = width;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], content);
          // Enums are written with name(), the inverse of the valueOf calls in the Mapper, so a
          // status read from a given string is written back as that same string.
          writer.writeString($responseFields[2], content_type.name());
          writer.writeString($responseFields[3], conversationId);
          writer.writeString($responseFields[4], createdAt);
          // height and width may be null and are written as they are.
          writer.writeString($responseFields[5], height);
          writer.writeString($responseFields[6], messageId);
          writer.writeString($responseFields[7], participant_id);
          writer.writeString($responseFields[8], senderId);
          writer.writeString($responseFields[9], sender_participant_id);
          writer.writeString($responseFields[10], status.name());
          writer.writeString($responseFields[11], updatedAt);
          writer.writeString($responseFields[12], width);
        }
      };
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SendMessage) {
        SendMessage that = (SendMessage) o;
        // height and width are compared null-safely. The other fields are dereferenced directly
        // because the constructor guarantees they are non-null.
        return (this.__typename.equals(that.__typename))
         && (this.content.equals(that.content))
         && (this.content_type.equals(that.content_type))
         && (this.conversationId.equals(that.conversationId))
         && (this.createdAt.equals(that.createdAt))
         && ((this.height == null) ? (that.height == null) : this.height.equals(that.height))
         && (this.messageId.equals(that.messageId))
         && (this.participant_id.equals(that.participant_id))
         && (this.senderId.equals(that.senderId))
         && (this.sender_participant_id.equals(that.sender_participant_id))
         && (this.status.equals(that.status))
         && (this.updatedAt.equals(that.updatedAt))
         && ((this.width == null) ? (that.width == null) : this.width.equals(that.width));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each of the 13 fields is folded in by multiplying by 1000003 and then XOR-ing that
        // field's hash. Field order therefore changes the result, and a null height or width
        // contributes 0.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= content.hashCode();
        h *= 1000003;
        h ^= content_type.hashCode();
        h *= 1000003;
        h ^= conversationId.hashCode();
        h *= 1000003;
        h ^= createdAt.hashCode();
        h *= 1000003;
        h ^= (height == null) ? 0 : height.hashCode();
        h *= 1000003;
        h ^= messageId.hashCode();
        h *= 1000003;
        h ^= participant_id.hashCode();
        h *= 1000003;
        h ^= senderId.hashCode();
        h *= 1000003;
        h ^= sender_participant_id.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        h *= 1000003;
        h ^= updatedAt.hashCode();
        h *= 1000003;
        h ^= (width == null) ? 0 : width.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    @Override
    public String toString() {
      // The string is built lazily once and then reused, which is sound because every field is
      // final.
      if ($toString == null) {
        $toString = "SendMessage{"
          + "__typename=" + __typename + ", "
          + "content=" + content + ", "
          + "content_type=" + content_type + ", "
          + "conversationId=" + conversationId + ", "
          + "createdAt=" + createdAt + ", "
          + "height=" + height + ", "
          + "messageId=" + messageId + ", "
          + "participant_id=" + participant_id + ", "
          + "senderId=" + senderId + ", "
          + "sender_participant_id=" + sender_participant_id + ", "
          + "status=" + status + ", "
          + "updatedAt=" + updatedAt + ", "
          + "width=" + width
          + "}";
      }
      return $toString;
    }

    public static final class Mapper implements ResponseFieldMapper<SendMessage> {
      @Override
      public SendMessage map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String content = reader.readString($responseFields[1]);
        final String contentTypeName = reader.readString($responseFields[2]);
        // A null string yields a null enum, which the constructor then rejects. A name with no
        // matching constant makes valueOf throw IllegalArgumentException.
        final MessageContentType content_type = contentTypeName != null ? MessageContentType.valueOf(contentTypeName) : null;
        final String conversationId = reader.readString($responseFields[3]);
        final String createdAt = reader.readString($responseFields[4]);
        final String height = reader.readString($responseFields[5]);
        final String messageId = reader.readString($responseFields[6]);
        final String participant_id = reader.readString($responseFields[7]);
        final String senderId = reader.readString($responseFields[8]);
        final String sender_participant_id = reader.readString($responseFields[9]);
        final String statusName = reader.readString($responseFields[10]);
        // Conversion follows the same rule as content_type: null becomes null and is rejected by
        // the constructor, and an unknown name throws from valueOf.
        final MessageStatus status = statusName != null ? MessageStatus.valueOf(statusName) : null;
        final String updatedAt = reader.readString($responseFields[11]);
        final String width = reader.readString($responseFields[12]);
        // Arguments must follow the constructor's parameter order. All of them except the two
        // enums are Strings, so swapping two String arguments would still compile and silently
        // assign the wrong fields.
        return new SendMessage(__typename, content, content_type, conversationId, createdAt, height, messageId, participant_id, senderId, sender_participant_id, status, updatedAt, width);
      }
    }
  }

  /**
   * input starts out null. build() checks it, so calling build() without setting input fails
   * instead of producing a mutation.
   */
  public static final class Builder {
    private @Nonnull SendMessageInput input;

    Builder() {
    }

    public Builder input(@Nonnull SendMessageInput input) {
      this.input = input;
      return this;
    }

    public SendMessageMutation build() {
      Utils.checkNotNull(input, "input == null");
      return new SendMessageMutation(input);
    }
  }
}
