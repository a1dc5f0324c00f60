/*
 * Defines a GraphQL subscription that takes a participant id and turns each pushed update into
 * immutable value objects. The participant id comes through the public constructor or the Builder,
 * is checked for null, and is kept in Variables, which exposes it both as a map and through an
 * input marshaller. The Apollo runtime sends queryDocument with those variables and decodes each
 * event with the mapper from responseFieldMapper: Data.Mapper reads the single nested object and
 * hands it to OnUpdateLifeStyleHistoryV2.Mapper. The marshallers write the same objects back out
 * in the same field order, so each $responseFields array is the shared contract between reading
 * and writing.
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

public final class OnUpdateLifeStyleHistoryV2Subscription implements Subscription<OnUpdateLifeStyleHistoryV2Subscription.Data, OnUpdateLifeStyleHistoryV2Subscription.Data, OnUpdateLifeStyleHistoryV2Subscription.Variables> {
  /**
   * Created once and returned by name(), so every instance reports the same operation name.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "OnUpdateLifeStyleHistoryV2";
    }
  };

  private final OnUpdateLifeStyleHistoryV2Subscription.Variables variables;

  /**
   * A null participantId fails here with the given message, before any Variables object exists.
   */
  public OnUpdateLifeStyleHistoryV2Subscription(@Nonnull String participantId) {
    Utils.checkNotNull(participantId, "participantId == null");
    variables = new OnUpdateLifeStyleHistoryV2Subscription.Variables(participantId);
  }

  @Override
  public String operationId() {
    // A fixed constant, not computed from the query text below.
    return "f4f5126c091305425d0f6124ed9da87b847e5661d453ce4ee72e9e323681f4a5";
  }

  @Override
  public String queryDocument() {
    // The selection set must name the same fields as OnUpdateLifeStyleHistoryV2.$responseFields,
    // because the mapper reads only those keys. $participantId is declared String!, which matches
    // the null check on construction.
    return "subscription OnUpdateLifeStyleHistoryV2($participantId: String!) {\n"
        + "  onUpdateLifeStyleHistoryV2(participantId: $participantId) {\n"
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

  /**
   * Data is already the result type, so the runtime's data is returned unchanged.
   */
  @Override
  public OnUpdateLifeStyleHistoryV2Subscription.Data wrapData(
      OnUpdateLifeStyleHistoryV2Subscription.Data data) {
    return data;
  }

  @Override
  public OnUpdateLifeStyleHistoryV2Subscription.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<OnUpdateLifeStyleHistoryV2Subscription.Data> responseFieldMapper() {
    return new OnUpdateLifeStyleHistoryV2Subscription.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static OnUpdateLifeStyleHistoryV2Subscription.Builder builder() {
    return new OnUpdateLifeStyleHistoryV2Subscription.Builder();
  }

  /**
   * The participantId setter does not check for null; the check is deferred to build(), so an
   * unset or null id fails there.
   */
  public static final class Builder {
    private @Nonnull String participantId;

    Builder() {
    }

    public Builder participantId(@Nonnull String participantId) {
      this.participantId = participantId;
      return this;
    }

    public OnUpdateLifeStyleHistoryV2Subscription build() {
      Utils.checkNotNull(participantId, "participantId == null");
      return new OnUpdateLifeStyleHistoryV2Subscription(participantId);
    }
  }

  public static class OnUpdateLifeStyleHistoryV2 {
    /**
     * Entries are addressed by position (0 to 7) in both marshaller() and Mapper.map(), so
     * reordering this array silently shifts values between fields. Only __typename and messageId
     * are declared non-optional; messageJson is read and written as the AWSJSON custom type.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("messageId", "messageId", null, false, Collections.emptyList()), ResponseField.forCustomType("messageJson", "messageJson", null, true, CustomType.AWSJSON, Collections.emptyList()),
      ResponseField.forString("messageType", "messageType", null, true, Collections.emptyList()),
      ResponseField.forString("participantId", "participantId", null, true, Collections.emptyList()),
      ResponseField.forString("readAt", "readAt", null, true, Collections.emptyList()),
      ResponseField.forInt("unreadCount", "unreadCount", null, true, Collections.emptyList()),
      ResponseField.forString("updatedAt", "updatedAt", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String messageId;

    final @Nullable String messageJson;

    final @Nullable MessageType messageType;

    final @Nullable String participantId;

    final @Nullable String readAt;

    final @Nullable Integer unreadCount;

    final @Nullable String updatedAt;

    /**
     * Caches for toString and hashCode. They are safe to fill lazily because every data field is
     * final, so every thread computes the same value.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Only the two non-optional fields are null-checked; the others may be null, matching their
     * optional flags in $responseFields.
     */
    public OnUpdateLifeStyleHistoryV2(@Nonnull String __typename, @Nonnull String messageId,
        @Nullable String messageJson, @Nullable MessageType messageType,
        @Nullable String participantId, @Nullable String readAt, @Nullable Integer unreadCount,
        @Nullable String updatedAt) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.messageId = Utils.checkNotNull(messageId, "messageId == null");
      this.messageJson = messageJson;
      this.messageType = messageType;
      this.participantId = participantId;
      this.readAt = readAt;
      this.unreadCount = unreadCount;
      this.updatedAt = updatedAt;
    }

    public @Nonnull String messageId() {
      return this.messageId;
    }

    public @Nullable String messageJson() {
      return this.messageJson;
    }

    public @Nullable MessageType messageType() {
      return this.messageType;
    }

    public @Nullable String participantId() {
      return this.participantId;
    }

    public @Nullable String readAt() {
      return this.readAt;
    }

    public @Nullable Integer unreadCount() {
      return this.unreadCount;
    }

    public @Nullable String updatedAt() {
      return this.updatedAt;
    }

    /**
     * messageType is written as its enum constant name, the inverse of MessageType.valueOf in
     * Mapper, so a write-then-read round trip gives back the same constant.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], messageId);
          writer.writeCustom((ResponseField.CustomTypeField)$responseFields[2], messageJson);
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
      // Built on first call and reused afterwards. A race between threads only builds an equal
      // string twice.
      if ($toString == null) {
        $toString = "OnUpdateLifeStyleHistoryV2{"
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
      if (o instanceof OnUpdateLifeStyleHistoryV2) {
        OnUpdateLifeStyleHistoryV2 that = (OnUpdateLifeStyleHistoryV2) o;
        // Compares all eight fields. The nullable ones are compared null-safely, so two nulls
        // count as equal.
        return this.__typename.equals(that.__typename)
         && this.messageId.equals(that.messageId)
         && (this.messageJson == null ? that.messageJson == null : this.messageJson.equals(that.messageJson))
         && (this.messageType == null ? that.messageType == null : this.messageType.equals(that.messageType))
         && (this.participantId == null ? that.participantId == null : this.participantId.equals(that.participantId))
         && (this.readAt == null ? that.readAt == null : this.readAt.equals(that.readAt))
         && (this.unreadCount == null ? that.unreadCount == null : this.unreadCount.equals(that.unreadCount))
         && (this.updatedAt == null ? that.updatedAt == null : this.updatedAt.equals(that.updatedAt));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Starts at 1; for each field, in declaration order, it multiplies by 1000003 and XORs in
      // that field's hash, using 0 for null. For example, after the first field h is 1000003 ^
      // __typename.hashCode(). $hashCode is written before the flag, so a thread that sees the
      // flag set also sees the stored value.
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

    /**
     * Reads fields by the same positions the marshaller writes, then converts messageType from a
     * string to the enum.
     */
    public static final class Mapper implements ResponseFieldMapper<OnUpdateLifeStyleHistoryV2> {
      @Override
      public OnUpdateLifeStyleHistoryV2 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String messageId = reader.readString($responseFields[1]);
        // The cast requires the value read for the AWSJSON field to arrive as a String.
        final String messageJson = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final String messageType = reader.readString($responseFields[3]);
        final String participantId = reader.readString($responseFields[4]);
        final String readAt = reader.readString($responseFields[5]);
        final Integer unreadCount = reader.readInt($responseFields[6]);
        final String updatedAt = reader.readString($responseFields[7]);
        // Enum.valueOf throws IllegalArgumentException for a name that has no MessageType
        // constant; a null messageType stays null instead.
        return new OnUpdateLifeStyleHistoryV2(__typename, messageId, messageJson, messageType != null ? MessageType.valueOf(messageType) : null, participantId, readAt, unreadCount, updatedAt);
      }
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * The argument map binds the server argument participantId to the operation variable of the
     * same name, so the value is supplied from Variables on each request rather than fixed here.
     * The object itself is marked optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("onUpdateLifeStyleHistoryV2", "onUpdateLifeStyleHistoryV2", new UnmodifiableMapBuilder<String, Object>(1)
        .put("participantId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "participantId")
        .build())
      .build(), true, Collections.emptyList())
    };

    final @Nullable OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2 onUpdateLifeStyleHistoryV2;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2 onUpdateLifeStyleHistoryV2) {
      this.onUpdateLifeStyleHistoryV2 = onUpdateLifeStyleHistoryV2;
    }

    public @Nullable OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2 onUpdateLifeStyleHistoryV2() {
      return this.onUpdateLifeStyleHistoryV2;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null nested object is written as a null field instead of calling its marshaller.
          writer.writeObject($responseFields[0], onUpdateLifeStyleHistoryV2 != null ? onUpdateLifeStyleHistoryV2.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onUpdateLifeStyleHistoryV2=" + onUpdateLifeStyleHistoryV2
          + "}";
      }
      // Built from the nested object's own toString, so it contains the nested object's full field
      // listing.
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // Two Data values are equal when both nested objects are null or the nested objects are
        // equal.
        return (this.onUpdateLifeStyleHistoryV2 == null ? that.onUpdateLifeStyleHistoryV2 == null : this.onUpdateLifeStyleHistoryV2.equals(that.onUpdateLifeStyleHistoryV2));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // 1 multiplied by 1000003, XORed with the nested hash or 0; the result is then cached like
        // the nested class's hash.
        h ^= (onUpdateLifeStyleHistoryV2 == null) ? 0 : onUpdateLifeStyleHistoryV2.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<OnUpdateLifeStyleHistoryV2Subscription.Data> {
      /**
       * One nested mapper per Data.Mapper, reused for every read, because it keeps no state.
       */
      final OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2.Mapper onUpdateLifeStyleHistoryV2FieldMapper = new OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2.Mapper();

      @Override
      public OnUpdateLifeStyleHistoryV2Subscription.Data map(ResponseReader reader) {
        // The nested reader delegates to the shared field mapper; the result may be null, which
        // the Data constructor accepts because the field is optional.
        final OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2 onUpdateLifeStyleHistoryV2 = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2>() {
          @Override
          public OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2 read(ResponseReader reader) {
            return onUpdateLifeStyleHistoryV2FieldMapper.map(reader);
          }
        });
        return new OnUpdateLifeStyleHistoryV2Subscription.Data(onUpdateLifeStyleHistoryV2);
      }
    }
  }

  /**
   * Holds the single operation variable in two forms: as a field used by marshaller() and as an
   * insertion-ordered map used by valueMap().
   */
  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private final @Nonnull String participantId;

    /**
     * Transient, so it is left out of Java serialization; it is filled only by the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private and unchecked; both public paths that reach it, the subscription constructor
     * and Builder.build(), have already rejected null.
     */
    Variables(@Nonnull String participantId) {
      this.participantId = participantId;
      this.valueMap.put("participantId", participantId);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Wraps the map in a read-only view, so callers cannot add, remove or replace the variable.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes under the same key used in valueMap and the query's $participantId, which keeps
          // the argument binding consistent.
          writer.writeString("participantId", participantId);
        }
      };
    }
  }
}
