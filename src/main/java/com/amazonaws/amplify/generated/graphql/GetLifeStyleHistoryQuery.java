/*
 * Sends a GraphQL query that takes one required string variable, messageId, and reads back a
 * single optional object with eight fields. A caller builds the query with a message id, which
 * Variables keeps both as a field for marshalling and in a read-only map. The response is read
 * through Data.Mapper, which hands the one nested object to GetLifeStyleHistory.Mapper. Each
 * result object can write itself back out through its marshaller, in the same field order as its
 * $responseFields array. Both result types cache their toString and hashCode after the first call.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import com.amazonaws.amplify.generated.graphql.type.CustomType;
import com.amazonaws.amplify.generated.graphql.type.MessageType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class GetLifeStyleHistoryQuery implements Query<GetLifeStyleHistoryQuery.Data, GetLifeStyleHistoryQuery.Data, GetLifeStyleHistoryQuery.Variables> {
  /**
   * Fixed identifier string returned unchanged by operationId(); nothing in this class derives or
   * checks it at run time.
   */
  public static final String OPERATION_ID = "e991fe9ec7cc1184146d9ea0cb60852a894bdf40db7d5b1380b7bf7265bed1a7";

  /**
   * The selection set here must name the same keys that GetLifeStyleHistory.$responseFields reads,
   * since the mapper looks up exactly those eight names in the response.
   */
  public static final String QUERY_DOCUMENT = "query GetLifeStyleHistory($messageId: String!) {\n"
      + "  getLifeStyleHistory(messageId: $messageId) {\n"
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

  /**
   * A single shared instance, so name() returns the same object for every query built from this
   * class.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetLifeStyleHistory";
    }
  };

  private GetLifeStyleHistoryQuery.Variables variables;

  /**
   * Rejects a null messageId up front, so Variables never holds null and marshal never writes a
   * null value for the required String! variable.
   */
  public GetLifeStyleHistoryQuery(@Nonnull String messageId) {
    Utils.checkNotNull(messageId, "messageId == null");
    variables = new GetLifeStyleHistoryQuery.Variables(messageId);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetLifeStyleHistoryQuery.Data wrapData(GetLifeStyleHistoryQuery.Data data) {
    return data;
  }

  @Override
  public GetLifeStyleHistoryQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetLifeStyleHistoryQuery.Data> responseFieldMapper() {
    // Each call returns a fresh mapper, and each Data.Mapper builds its own nested
    // GetLifeStyleHistory.Mapper.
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
   * Holds the single query input in two forms: the field that marshaller() writes and an
   * insertion-ordered map that valueMap() exposes.
   */
  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private @Nonnull String messageId;

    /**
     * Filled only in the constructor; with one entry it holds {messageId=<the id passed in>}.
     */
    private transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String messageId) {
      this.messageId = messageId;
      this.valueMap.put("messageId", messageId);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Written under the same name that the query text declares as $messageId, and as a
          // string to match its String! type.
          writer.writeString("messageId", messageId);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so any attempt to write through it throws
      // UnsupportedOperationException.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * Describes the one top-level field: its argument map binds messageId to the variable of that
     * name ({kind=Variable, variableName=messageId}), and the true flag marks the field optional,
     * matching the nullable field below.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getLifeStyleHistory", "getLifeStyleHistory", new UnmodifiableMapBuilder<String, Object>(1)
        .put("messageId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "messageId")
        .build())
      .build(), true, Collections.emptyList())
    };

    /**
     * Null when the response holds no object for this field; marshal, equals and hashCode all
     * handle that case.
     */
    final @Nullable GetLifeStyleHistory getLifeStyleHistory;

    /**
     * Built on the first toString call and reused after that; two threads may both build it, but
     * because every field is final they produce the same string.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag is needed because a computed hash of 0 cannot be told apart from a hash that
     * was never computed.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetLifeStyleHistory getLifeStyleHistory) {
      this.getLifeStyleHistory = getLifeStyleHistory;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null nested object is written as a null field instead of calling its marshaller.
          writer.writeObject($responseFields[0], getLifeStyleHistory != null ? getLifeStyleHistory.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getLifeStyleHistory=" + getLifeStyleHistory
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
        return ((this.getLifeStyleHistory == null) ? (that.getLifeStyleHistory == null) : this.getLifeStyleHistory.equals(that.getLifeStyleHistory));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Starting from 1, h becomes 1000003 and is then XORed with the nested hash, so a null
        // nested object gives 1000003.
        h *= 1000003;
        h ^= (getLifeStyleHistory == null) ? 0 : getLifeStyleHistory.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every nested read.
       */
      final GetLifeStyleHistory.Mapper getLifeStyleHistoryFieldMapper = new GetLifeStyleHistory.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The ObjectReader runs only when the response has an object here; a null value leaves
        // getLifeStyleHistory null.
        final GetLifeStyleHistory getLifeStyleHistory = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetLifeStyleHistory>() {
          @Override
          public GetLifeStyleHistory read(ResponseReader reader) {
            return getLifeStyleHistoryFieldMapper.map(reader);
          }
        });
        return new Data(getLifeStyleHistory);
      }
    }
  }

  public static class GetLifeStyleHistory {
    /**
     * marshal and Mapper.map address these entries by index, so inserting or reordering one shifts
     * every later index. Only __typename and messageId carry the false (required) flag, matching
     * the two values the constructor checks for null.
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
     * Held as an enum, but carried in the response as its constant name (see marshal and
     * Mapper.map).
     */
    final @Nullable MessageType messageType;

    final @Nullable String participantId;

    final @Nullable String readAt;

    /**
     * Boxed, so a missing count stays null instead of turning into 0.
     */
    final @Nullable Integer unreadCount;

    final @Nullable String updatedAt;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetLifeStyleHistory(@Nonnull String __typename, @Nonnull String messageId, @Nullable String messageJson,
        @Nullable MessageType messageType, @Nullable String participantId, @Nullable String readAt,
        @Nullable Integer unreadCount, @Nullable String updatedAt) {
      // These are the only two checked fields, so Mapper.map fails to build an object when the
      // response leaves either one null.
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
          // messageJson is the AWSJSON custom scalar, so its field entry must be cast to
          // CustomTypeField both here and in Mapper.map.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], messageJson);
          // The enum is written as its constant name; a constant named X goes out as the string
          // "X", the same form that Mapper.map turns back into the enum with valueOf.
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
      if ($toString == null) {
        $toString = "GetLifeStyleHistory{"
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
      if (o instanceof GetLifeStyleHistory) {
        GetLifeStyleHistory that = (GetLifeStyleHistory) o;
        // __typename and messageId are compared directly because the constructor guarantees they
        // are non-null; the other six fields use null-safe comparison.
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
      // Eight rounds, in field order, of multiplying by 1000003 and then XORing in one field's
      // hash; null fields add 0, and int overflow simply wraps.
      if (!$hashCodeMemoized) {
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

    public static final class Mapper implements ResponseFieldMapper<GetLifeStyleHistory> {
      @Override
      public GetLifeStyleHistory map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String messageId = reader.readString($responseFields[1]);
        // Whatever the reader returns for this AWSJSON field must be a String, or the cast throws
        // ClassCastException.
        final String messageJson = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final String messageTypeStr = reader.readString($responseFields[3]);
        // Enum.valueOf needs an exact constant name, so a string that names no MessageType
        // constant throws IllegalArgumentException rather than giving null; only an absent value
        // maps to null.
        final MessageType messageType = messageTypeStr != null ? MessageType.valueOf(messageTypeStr) : null;
        final String participantId = reader.readString($responseFields[4]);
        final String readAt = reader.readString($responseFields[5]);
        final Integer unreadCount = reader.readInt($responseFields[6]);
        final String updatedAt = reader.readString($responseFields[7]);
        // Arguments must follow the constructor's parameter order. messageJson, participantId,
        // readAt and updatedAt are all Strings, so swapping any two of them would still compile.
        return new GetLifeStyleHistory(__typename, messageId, messageJson, messageType, participantId, readAt, unreadCount, updatedAt);
      }
    }
  }
}
