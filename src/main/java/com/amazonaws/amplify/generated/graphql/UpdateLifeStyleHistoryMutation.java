/*
 * Defines a GraphQL mutation for the Apollo Android client. It sends one
 * UpdateLifeStyleHistoryInput and reads back the updated record. The constructor wraps the input
 * in Variables, whose marshaller writes it under the name "input" and whose valueMap exposes it,
 * while queryDocument supplies the text sent to the server. On the response path,
 * responseFieldMapper returns a Data.Mapper, which reads the single updateLifeStyleHistory object
 * and hands its eight fields to UpdateLifeStyleHistory.Mapper. Both result classes can be written
 * back out through marshaller in their $responseFields order, and they cache toString and hashCode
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

import com.amazonaws.amplify.generated.graphql.type.CustomType;
import com.amazonaws.amplify.generated.graphql.type.MessageType;
import com.amazonaws.amplify.generated.graphql.type.UpdateLifeStyleHistoryInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateLifeStyleHistoryMutation implements Mutation<UpdateLifeStyleHistoryMutation.Data, UpdateLifeStyleHistoryMutation.Data, UpdateLifeStyleHistoryMutation.Variables> {
  /**
   * One shared instance, so every call to name() returns the same object; its value matches the
   * operation name in queryDocument.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateLifeStyleHistory";
    }
  };

  private UpdateLifeStyleHistoryMutation.Variables variables;

  /**
   * A null input fails here through checkNotNull, before Variables is built, so variables() never
   * returns an object holding a null input.
   */
  public UpdateLifeStyleHistoryMutation(@Nonnull UpdateLifeStyleHistoryInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new UpdateLifeStyleHistoryMutation.Variables(input);
  }

  @Override
  public String operationId() {
    return "4321afbbf787e68fa8f4dd605bfbfa1939b4a8f5f5b3ef685b6dfaed17caa979";
  }

  @Override
  public String queryDocument() {
    // The selection lists the same eight fields, in the same order, as
    // UpdateLifeStyleHistory.$responseFields. A field added here also needs entries there and in
    // marshal, map, equals, hashCode and toString.
    return "mutation UpdateLifeStyleHistory($input: UpdateLifeStyleHistoryInput!) {\n"
        + "  updateLifeStyleHistory(input: $input) {\n"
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

  @Override
  public UpdateLifeStyleHistoryMutation.Data wrapData(UpdateLifeStyleHistoryMutation.Data data) {
    return data;
  }

  @Override
  public UpdateLifeStyleHistoryMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    Builder() {
    }
  }

  /**
   * The input is kept twice: the field feeds marshaller and the map feeds valueMap.
   */
  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private @Nonnull UpdateLifeStyleHistoryInput input;

    /**
     * LinkedHashMap keeps insertion order; it only ever holds the single "input" key.
     */
    private transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull UpdateLifeStyleHistoryInput input) {
      this.input = input;
      valueMap.put("input", input);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the input as a nested object whose own fields come from
          // UpdateLifeStyleHistoryInput's marshaller.
          writer.writeObject("input", input.marshaller());
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // The read-only view blocks callers from adding or removing keys, but it still reflects the
      // backing map.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * The argument map {"input": {"kind": "Variable", "variableName": "input"}} binds the field's
     * argument to the operation variable named input. The true flag marks the field optional, so
     * the result may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("updateLifeStyleHistory", "updateLifeStyleHistory", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(1).put("input", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "input").build()).build(), true, Collections.emptyList())
    };

    final @Nullable UpdateLifeStyleHistory updateLifeStyleHistory;

    /**
     * Lazy caches: they are safe to recompute under a race because the value field is final and
     * gives the same result.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateLifeStyleHistory updateLifeStyleHistory) {
      this.updateLifeStyleHistory = updateLifeStyleHistory;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null result is written as null instead of calling a marshaller on it.
          writer.writeObject($responseFields[0], updateLifeStyleHistory != null ? updateLifeStyleHistory.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "updateLifeStyleHistory=" + updateLifeStyleHistory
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
        // Null-safe: two Data objects with null results are equal.
        return ((this.updateLifeStyleHistory == null) ? (that.updateLifeStyleHistory == null) : this.updateLifeStyleHistory.equals(that.updateLifeStyleHistory));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Hash is seeded with 1 and then, for each field, multiplied by 1000003 and XORed with the
        // field's hash. With a null result this gives 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (updateLifeStyleHistory == null) ? 0 : updateLifeStyleHistory.hashCode();
        // The hash is stored before the flag is set, so a thread that sees the flag true never
        // reads the default 0.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * A single child mapper is reused for every map call on this Mapper.
       */
      final UpdateLifeStyleHistory.Mapper updateLifeStyleHistoryFieldMapper = new UpdateLifeStyleHistory.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested ObjectReader passes the sub-object's reader to the child mapper, which builds
        // the UpdateLifeStyleHistory.
        final UpdateLifeStyleHistory updateLifeStyleHistory = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UpdateLifeStyleHistory>() {
          @Override
          public UpdateLifeStyleHistory read(ResponseReader reader) {
            return updateLifeStyleHistoryFieldMapper.map(reader);
          }
        });
        return new Data(updateLifeStyleHistory);
      }
    }
  }

  public static class UpdateLifeStyleHistory {
    /**
     * The array order is a contract: indices 0–7 are used directly by marshal and Mapper.map. Only
     * __typename and messageId are marked non-optional (false).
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

    /**
     * Holds the AWSJSON custom scalar as its raw String form; it is not parsed.
     */
    final @Nullable String messageJson;

    final @Nullable MessageType messageType;

    final @Nullable String participantId;

    final @Nullable String readAt;

    final @Nullable Integer unreadCount;

    final @Nullable String updatedAt;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UpdateLifeStyleHistory(@Nonnull String __typename, @Nonnull String messageId,
        @Nullable String messageJson, @Nullable MessageType messageType,
        @Nullable String participantId, @Nullable String readAt, @Nullable Integer unreadCount,
        @Nullable String updatedAt) {
      // Only these two fields are checked, matching their non-optional response flags; a null
      // value throws here.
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
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], messageId);
          // The cast is needed because writeCustom takes a CustomTypeField, which is the subtype
          // that forCustomType creates.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], messageJson);
          // The enum is written as its constant name, which Mapper reverses with valueOf.
          writer.writeString($responseFields[3], messageType != null ? messageType.name() : null);
          writer.writeString($responseFields[4], participantId);
          writer.writeString($responseFields[5], readAt);
          writer.writeInt($responseFields[6], unreadCount);
          writer.writeString($responseFields[7], updatedAt);
        }
      };
    }

    @Override
    public String toString() {
      // Built once from final fields, then reused on later calls.
      if ($toString == null) {
        $toString = "UpdateLifeStyleHistory{"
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
      if (o instanceof UpdateLifeStyleHistory) {
        UpdateLifeStyleHistory that = (UpdateLifeStyleHistory) o;
        // __typename and messageId are compared directly because the constructor guarantees they
        // are non-null; the other fields use null-safe checks.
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
        // The same multiply-then-XOR step from Data is chained over all eight fields in
        // declaration order. A null optional field contributes 0 to its XOR.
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

    public static final class Mapper implements ResponseFieldMapper<UpdateLifeStyleHistory> {
      @Override
      public UpdateLifeStyleHistory map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String messageId = reader.readString($responseFields[1]);
        // The custom-type value is cast to String, matching the messageJson field.
        final String messageJson = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final String messageTypeName = reader.readString($responseFields[3]);
        // valueOf throws IllegalArgumentException for a name that is not a MessageType constant; a
        // null name stays null.
        final MessageType messageType = messageTypeName != null ? MessageType.valueOf(messageTypeName) : null;
        final String participantId = reader.readString($responseFields[4]);
        final String readAt = reader.readString($responseFields[5]);
        // readInt yields a boxed Integer, so a missing count stays null rather than becoming 0.
        final Integer unreadCount = reader.readInt($responseFields[6]);
        final String updatedAt = reader.readString($responseFields[7]);
        // If __typename or messageId came back null, this constructor call throws instead of
        // returning a partial object.
        return new UpdateLifeStyleHistory(__typename, messageId, messageJson, messageType, participantId, readAt, unreadCount, updatedAt);
      }
    }
  }
}
