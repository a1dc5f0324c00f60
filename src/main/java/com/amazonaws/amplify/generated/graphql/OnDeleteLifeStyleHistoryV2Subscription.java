/*
 * Defines a GraphQL subscription that takes one required participantId argument and requests eight
 * fields from onDeleteLifeStyleHistoryV2, turning each response into immutable objects. The
 * constructor wraps the id in Variables, whose marshaller and valueMap supply it to the client
 * alongside the query document, id and name. Responses flow from Data.Mapper, which reads the
 * top-level object, into OnDeleteLifeStyleHistoryV2.Mapper, which reads the fields by index. The
 * marshallers write the objects back in the same order. Both value classes cache toString and
 * hashCode after first use.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.Subscription;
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

public final class OnDeleteLifeStyleHistoryV2Subscription implements Subscription<OnDeleteLifeStyleHistoryV2Subscription.Data, OnDeleteLifeStyleHistoryV2Subscription.Data, OnDeleteLifeStyleHistoryV2Subscription.Variables> {
  /**
   * Returned unchanged by operationId(); it is a fixed string and does not follow edits to
   * QUERY_DOCUMENT.
   */
  private static final String OPERATION_ID = "348ffe2ddf898c6e6d7f0c2f0c6c7dc13af9a7f447596d0ec8bb87b0eb9ad3b3";

  /**
   * The variable is declared String!, so a non-null value is required. The name participantId must
   * match the key written by Variables.marshaller and the variableName in Data.$responseFields.
   */
  private static final String QUERY_DOCUMENT = "subscription OnDeleteLifeStyleHistoryV2($participantId: String!) {\n"
      + "  onDeleteLifeStyleHistoryV2(participantId: $participantId) {\n"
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

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "OnDeleteLifeStyleHistoryV2";
    }
  };

  /**
   * Set once by the constructor and never reassigned here, so variables() returns the same
   * instance for the life of the subscription.
   */
  private Variables variables;

  /**
   * The id given here is the value that variables(), its marshaller and its valueMap all report.
   */
  public OnDeleteLifeStyleHistoryV2Subscription(@Nonnull String participantId) {
    variables = new Variables(participantId);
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
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A new mapper on each call; the nested field mapper inside it is created once and reused for
    // every map.
    return new Data.Mapper();
  }

  @Override
  public Data wrapData(Data data) {
    // Parsed and exposed types are both Data, so the response passes through unchanged.
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Empty, with a package-private constructor; the only input, participantId, goes through the
   * public constructor instead.
   */
  public static final class Builder {
    Builder() {
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * The argument map states that the participantId argument takes the value of the operation
     * variable participantId rather than a literal. It is an unmodifiable nested map with the keys
     * kind and variableName, and the field itself is nullable (true).
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("onDeleteLifeStyleHistoryV2", "onDeleteLifeStyleHistoryV2", new UnmodifiableMapBuilder<String, Object>(1).put("participantId", new UnmodifiableMapBuilder<String, Object>(2)
      .put("kind", "Variable")
      .put("variableName", "participantId")
      .build()).build(), true, Collections.emptyList())
    };

    @Nullable
    final OnDeleteLifeStyleHistoryV2 onDeleteLifeStyleHistoryV2;

    /**
     * Filled on the first toString(); since all fields are final, threads that race to fill it
     * build equal strings.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Written after $hashCode, so a thread that reads true through this volatile flag also sees
     * the stored hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnDeleteLifeStyleHistoryV2 onDeleteLifeStyleHistoryV2) {
      this.onDeleteLifeStyleHistoryV2 = onDeleteLifeStyleHistoryV2;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Delegates to the child's marshaller, passing null in its place when there is no child.
          writer.writeObject($responseFields[0], onDeleteLifeStyleHistoryV2 != null ? onDeleteLifeStyleHistoryV2.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onDeleteLifeStyleHistoryV2=" + onDeleteLifeStyleHistoryV2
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
        return ((this.onDeleteLifeStyleHistoryV2 == null) ? (that.onDeleteLifeStyleHistoryV2 == null) : this.onDeleteLifeStyleHistoryV2.equals(that.onDeleteLifeStyleHistoryV2));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // With a null child the result is 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (onDeleteLifeStyleHistoryV2 == null) ? 0 : onDeleteLifeStyleHistoryV2.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final OnDeleteLifeStyleHistoryV2.Mapper onDeleteLifeStyleHistoryV2FieldMapper = new OnDeleteLifeStyleHistoryV2.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The ObjectReader callback forwards the nested reader to the shared field mapper, so the
        // inner fields are parsed only in OnDeleteLifeStyleHistoryV2.Mapper.
        final OnDeleteLifeStyleHistoryV2 onDeleteLifeStyleHistoryV2 = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OnDeleteLifeStyleHistoryV2>() {
          @Override
          public OnDeleteLifeStyleHistoryV2 read(ResponseReader reader) {
            return onDeleteLifeStyleHistoryV2FieldMapper.map(reader);
          }
        });
        return new Data(onDeleteLifeStyleHistoryV2);
      }
    }
  }

  public static class OnDeleteLifeStyleHistoryV2 {
    /**
     * Indexes 0 to 7 are used by marshaller() and Mapper.map, so an entry cannot be moved here
     * alone. Only __typename and messageId are non-nullable, and none of these fields takes
     * arguments.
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

    @Nonnull
    final String __typename;

    @Nonnull
    final String messageId;

    @Nullable
    final String messageJson;

    @Nullable
    final MessageType messageType;

    @Nullable
    final String participantId;

    @Nullable
    final String readAt;

    @Nullable
    final Integer unreadCount;

    @Nullable
    final String updatedAt;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public OnDeleteLifeStyleHistoryV2(@Nonnull String __typename, @Nonnull String messageId, @Nullable String messageJson, @Nullable MessageType messageType, @Nullable String participantId,
        @Nullable String readAt, @Nullable Integer unreadCount, @Nullable String updatedAt) {
      // Rejects null for the two non-nullable fields; the rest may be null, and unreadCount stays
      // boxed so that null is distinct from 0.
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
          // The cast holds because index 2 was built with forCustomType and carries the AWSJSON
          // type that writeCustom needs.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], messageJson);
          // The enum goes out by name(), the inverse of the valueOf call in Mapper.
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
        $toString = "OnDeleteLifeStyleHistoryV2{"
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
      if (o instanceof OnDeleteLifeStyleHistoryV2) {
        OnDeleteLifeStyleHistoryV2 that = (OnDeleteLifeStyleHistoryV2) o;
        // The first two comparisons skip null checks because the constructor forbids null there;
        // for the others, two nulls count as equal.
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
        // Each field multiplies the running hash by 1000003 and xors in its own hash, with null
        // adding 0; int overflow wraps, and swapping the order of two fields changes the result.
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.messageId.hashCode();
        h *= 1000003;
        h ^= (messageJson == null) ? 0 : this.messageJson.hashCode();
        h *= 1000003;
        h ^= (messageType == null) ? 0 : this.messageType.hashCode();
        h *= 1000003;
        h ^= (participantId == null) ? 0 : this.participantId.hashCode();
        h *= 1000003;
        h ^= (readAt == null) ? 0 : this.readAt.hashCode();
        h *= 1000003;
        h ^= (unreadCount == null) ? 0 : this.unreadCount.hashCode();
        h *= 1000003;
        h ^= (updatedAt == null) ? 0 : this.updatedAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<OnDeleteLifeStyleHistoryV2> {
      @Override
      public OnDeleteLifeStyleHistoryV2 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String messageId = reader.readString($responseFields[1]);
        // The cast matches the forCustomType entry at index 2; the value read here is typed as a
        // String.
        final String messageJson = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final String messageTypeStr = reader.readString($responseFields[3]);
        // valueOf throws IllegalArgumentException when the string names no MessageType constant,
        // so one unknown value fails the whole map; a null string stays null.
        final MessageType messageType = messageTypeStr != null ? MessageType.valueOf(messageTypeStr) : null;
        final String participantId = reader.readString($responseFields[4]);
        final String readAt = reader.readString($responseFields[5]);
        final Integer unreadCount = reader.readInt($responseFields[6]);
        final String updatedAt = reader.readString($responseFields[7]);
        // Arguments follow the constructor's order, with the converted enum in place of the raw
        // string.
        return new OnDeleteLifeStyleHistoryV2(__typename, messageId, messageJson, messageType, participantId, readAt, unreadCount, updatedAt);
      }
    }
  }

  /**
   * Holds the single participantId argument in two forms: a typed field for the marshaller and a
   * name-to-value map for valueMap().
   */
  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    @Nonnull
    private String participantId;

    /**
     * LinkedHashMap keeps insertion order, and transient keeps the map out of Java serialization
     * of this object.
     */
    private transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String participantId) {
      this.participantId = participantId;
      // The key participantId must match the variable name used in QUERY_DOCUMENT and in Data's
      // argument map.
      this.valueMap.put("participantId", participantId);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes from the field rather than from the map; the two agree only because neither is
          // changed after construction.
          writer.writeString("participantId", participantId);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, and this class offers no way to change the map after
      // construction.
      return Collections.unmodifiableMap(valueMap);
    }
  }
}
