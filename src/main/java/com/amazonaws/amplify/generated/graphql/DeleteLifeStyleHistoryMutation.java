/*
 * Wraps the DeleteLifeStyleHistory GraphQL mutation for the Apollo client: it carries a
 * DeleteLifeStyleHistoryInput as the variable "input" and parses the reply into an eight-field
 * DeleteLifeStyleHistory record. The input enters through the constructor or Builder and is held
 * by Variables, which offers it as a map and as a marshaller. After sending queryDocument, the
 * client applies Data.Mapper, which reads the deleteLifeStyleHistory object and delegates its
 * fields to DeleteLifeStyleHistory.Mapper. Besides plain strings, the mapper converts a JSON
 * custom scalar, an enum and an integer, and the marshaller performs the reverse conversions so a
 * parsed record can be written back in the same shape.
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

import com.amazonaws.amplify.generated.graphql.type.CustomType;
import com.amazonaws.amplify.generated.graphql.type.DeleteLifeStyleHistoryInput;
import com.amazonaws.amplify.generated.graphql.type.MessageType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class DeleteLifeStyleHistoryMutation implements Mutation<DeleteLifeStyleHistoryMutation.Data, DeleteLifeStyleHistoryMutation.Data, DeleteLifeStyleHistoryMutation.Variables> {
  /**
   * One shared instance serves every mutation object, and the name it returns matches the
   * operation name in queryDocument.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    public String name() {
      return "DeleteLifeStyleHistory";
    }
  };

  private final Variables variables;

  /**
   * A null input fails here with the message "input == null", so Variables never holds a null
   * input.
   */
  public DeleteLifeStyleHistoryMutation(@Nonnull DeleteLifeStyleHistoryInput input) {
    Utils.checkNotNull(input, "input == null");
    this.variables = new Variables(input);
  }

  public OperationName name() {
    return OPERATION_NAME;
  }

  public String operationId() {
    // Returns a fixed identifier string for this operation that does not vary with the variables.
    return "aaf2829eb6073099b70dd06bd12733d635001b09435fc4bf93688cefdb10f577";
  }

  public String queryDocument() {
    // The eight selected fields must line up by name with DeleteLifeStyleHistory.$responseFields,
    // whose order the mapper and marshaller rely on. readAt and updatedAt are kept as plain
    // strings with no date parsing. The variable name "$input" must match the key in Variables and
    // the argument map in Data.$responseFields.
    return "mutation DeleteLifeStyleHistory($input: DeleteLifeStyleHistoryInput!) {\n"
        + "  deleteLifeStyleHistory(input: $input) {\n"
        + "    __typename\n"
        + "    messageId\n"
        + "    messageJson\n"
        + "    messageType\n"
        + "    participantId\n"
        + "    readAt\n"
        + "    unreadCount\n"
        + "    updatedAt\n"
        + "  }\n"
        + "}";
  }

  public Variables variables() {
    return variables;
  }

  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * The raw and wrapped data types are both Data, so the parsed value passes through unchanged.
   */
  public Data wrapData(Data data) {
    return data;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the input until build, which throws if it was never set; the constructor then repeats
   * the same check.
   */
  public static final class Builder {
    private @Nonnull DeleteLifeStyleHistoryInput input;

    Builder() {
    }

    public Builder input(@Nonnull DeleteLifeStyleHistoryInput input) {
      this.input = input;
      return this;
    }

    public DeleteLifeStyleHistoryMutation build() {
      Utils.checkNotNull(input, "input == null");
      return new DeleteLifeStyleHistoryMutation(input);
    }
  }

  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private final @Nonnull DeleteLifeStyleHistoryInput input;

    /**
     * Only the key "input" is ever put here. LinkedHashMap keeps insertion order, and transient
     * keeps the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull DeleteLifeStyleHistoryInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        // Delegates to the input's own marshaller, so its fields are nested under "input"; an
        // IOException from the writer propagates.
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeObject("input", input.marshaller());
        }
      };
    }

    public Map<String, Object> valueMap() {
      // Callers get a read-only view, and changes through it throw UnsupportedOperationException.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * The single optional field reads deleteLifeStyleHistory and binds its argument "input" to the
     * operation variable of that name, not to a literal value.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("deleteLifeStyleHistory", "deleteLifeStyleHistory", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "input")
        .build())
      .build(), true, Collections.emptyList())
    };

    /**
     * Null when the server returned null for deleteLifeStyleHistory.
     */
    final @Nullable DeleteLifeStyleHistory deleteLifeStyleHistory;

    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Set only after $hashCode is written, so a thread that sees true also sees the stored hash. A
     * race only repeats the same computation, because every field is final.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable DeleteLifeStyleHistory deleteLifeStyleHistory) {
      this.deleteLifeStyleHistory = deleteLifeStyleHistory;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          // An absent result is written as null instead of calling a marshaller on it.
          writer.writeObject($responseFields[0], deleteLifeStyleHistory != null ? deleteLifeStyleHistory.marshaller() : null);
        }
      };
    }

    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "deleteLifeStyleHistory=" + deleteLifeStyleHistory
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.deleteLifeStyleHistory == null) ? (that.deleteLifeStyleHistory == null) : this.deleteLifeStyleHistory.equals(that.deleteLifeStyleHistory));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // A null result gives 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (deleteLifeStyleHistory == null) ? 0 : deleteLifeStyleHistory.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * The nested mapper keeps no state, so one instance is reused for every response.
       */
      final DeleteLifeStyleHistory.Mapper deleteLifeStyleHistoryFieldMapper = new DeleteLifeStyleHistory.Mapper();

      public Data map(ResponseReader reader) {
        // The ObjectReader hands the nested object to the DeleteLifeStyleHistory mapper; the
        // result, possibly null, becomes the only field of Data.
        DeleteLifeStyleHistory deleteLifeStyleHistory = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<DeleteLifeStyleHistory>() {
          @Override
          public DeleteLifeStyleHistory read(ResponseReader reader) {
            return deleteLifeStyleHistoryFieldMapper.map(reader);
          }
        });
        return new Data(deleteLifeStyleHistory);
      }
    }
  }

  public static class DeleteLifeStyleHistory {
    /**
     * The marshaller and mapper address these entries by index 0 to 7. Index 2 is built with
     * forCustomType and CustomType.AWSJSON, so it goes through the custom-scalar path. Only
     * __typename and messageId are required; the other six accept null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("messageId", "messageId", null, false, Collections.emptyList()),
      ResponseField.forCustomType("messageJson", "messageJson", null, true, CustomType.AWSJSON, Collections.emptyList()),
      ResponseField.forString("messageType", "messageType", null, true, Collections.emptyList()),
      ResponseField.forString("participantId", "participantId", null, true, Collections.emptyList()),
      ResponseField.forString("readAt", "readAt", null, true, Collections.emptyList()),
      ResponseField.forInt("unreadCount", "unreadCount", null, true, Collections.emptyList()),
      ResponseField.forString("updatedAt", "updatedAt", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String messageId;

    final @Nullable String messageJson;

    /**
     * Held as an enum but carried on the wire as the constant's name.
     */
    final @Nullable MessageType messageType;

    final @Nullable String participantId;

    final @Nullable String readAt;

    /**
     * Boxed, so an absent count stays null instead of becoming 0.
     */
    final @Nullable Integer unreadCount;

    final @Nullable String updatedAt;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public DeleteLifeStyleHistory(@Nonnull String __typename, @Nonnull String messageId,
        @Nullable String messageJson, @Nullable MessageType messageType, @Nullable String participantId,
        @Nullable String readAt, @Nullable Integer unreadCount, @Nullable String updatedAt) {
      // A reply lacking __typename or messageId fails here, instead of yielding a record whose
      // required field is null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.messageId = Utils.checkNotNull(messageId, "messageId == null");
      this.messageJson = messageJson;
      this.messageType = messageType;
      this.participantId = participantId;
      this.readAt = readAt;
      this.unreadCount = unreadCount;
      this.updatedAt = updatedAt;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], messageId);
          // The cast holds only because index 2 was built with forCustomType; moving entries in
          // $responseFields without updating this index would throw ClassCastException.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], messageJson);
          // Writes the constant's name, the same string MessageType.valueOf accepts in the mapper,
          // so a write followed by a read returns the same constant; null stays null.
          writer.writeString($responseFields[3], messageType != null ? messageType.name() : null);
          writer.writeString($responseFields[4], participantId);
          writer.writeString($responseFields[5], readAt);
          // A null unreadCount is written as null, not 0.
          writer.writeInt($responseFields[6], unreadCount);
          writer.writeString($responseFields[7], updatedAt);
        }
      };
    }

    public String toString() {
      if ($toString == null) {
        $toString = "DeleteLifeStyleHistory{"
          + "__typename=" + __typename + ", "
          + "messageId=" + messageId + ", "
          + "messageJson=" + messageJson + ", "
          + "messageType=" + messageType + ", "
          + "participantId=" + participantId + ", "
          + "readAt=" + readAt + ", "
          + "unreadCount=" + unreadCount + ", "
          + "updatedAt=" + updatedAt
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeleteLifeStyleHistory) {
        DeleteLifeStyleHistory that = (DeleteLifeStyleHistory) o;
        // The two required fields are compared directly, since the constructor guarantees they are
        // non-null; the six optional ones use null-safe comparisons.
        return this.__typename.equals(that.__typename)
         && this.messageId.equals(that.messageId)
         && ((this.messageJson == null) ? (that.messageJson == null) : this.messageJson.equals(that.messageJson))
         && ((this.messageType == null) ? (that.messageType == null) : this.messageType.equals(that.messageType))
         && ((this.participantId == null) ? (that.participantId == null) : this.participantId.equals(that.participantId))
         && ((this.readAt == null) ? (that.readAt == null) : this.readAt.equals(that.readAt))
         && ((this.unreadCount == null) ? (that.unreadCount == null) : this.unreadCount.equals(that.unreadCount))
         && ((this.updatedAt == null) ? (that.updatedAt == null) : this.updatedAt.equals(that.updatedAt));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Eight rounds, each multiplying by 1000003 and XORing in one field's hash. A null
        // optional field adds 0, so its round is a bare multiply. Int overflow wraps silently, and
        // field order affects the result.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= messageId.hashCode();
        h *= 1000003;
        h ^= (messageJson == null) ? 0 : messageJson.hashCode();
        h *= 1000003;
        h ^= (messageType == null) ? 0 : messageType.hashCode();
        h *= 1000003;
        h ^= (participantId == null) ? 0 : participantId.hashCode();
        h *= 1000003;
        h ^= (readAt == null) ? 0 : readAt.hashCode();
        h *= 1000003;
        h ^= (unreadCount == null) ? 0 : unreadCount.hashCode();
        h *= 1000003;
        h ^= (updatedAt == null) ? 0 : updatedAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DeleteLifeStyleHistory> {
      public DeleteLifeStyleHistory map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String messageId = reader.readString($responseFields[1]);
        // The cast succeeds only if the value read for AWSJSON is a String; any other type throws
        // ClassCastException here.
        final String messageJson = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final String messageTypeStr = reader.readString($responseFields[3]);
        // valueOf matches the name exactly and case-sensitively, so a value that names no
        // MessageType constant throws IllegalArgumentException and aborts the whole mapping; a
        // missing value stays null.
        final MessageType messageType = messageTypeStr != null ? MessageType.valueOf(messageTypeStr) : null;
        final String participantId = reader.readString($responseFields[4]);
        final String readAt = reader.readString($responseFields[5]);
        // readInt yields a boxed Integer, null when the field is absent.
        final Integer unreadCount = reader.readInt($responseFields[6]);
        final String updatedAt = reader.readString($responseFields[7]);
        // Arguments follow the constructor's parameter order, which differs from none of the
        // $responseFields indices; the constructor then enforces the two required fields.
        return new DeleteLifeStyleHistory(__typename, messageId, messageJson, messageType, participantId, readAt, unreadCount, updatedAt);
      }
    }
  }
}
