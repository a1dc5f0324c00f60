/*
 * Defines a GraphQL subscription with no variables that requests eight fields from
 * onDeleteLifeStyleHistory and turns each response into immutable objects. The Apollo client gets
 * the document, id and name from the outer class and parses each result with the mapper from
 * responseFieldMapper(). Data.Mapper reads the single top-level object and passes its contents to
 * OnDeleteLifeStyleHistory.Mapper, which reads the fields by index into a constructor call. The
 * marshallers walk the same $responseFields arrays in the same order to write the objects back
 * out. Both value classes cache toString and hashCode in volatile fields after the first call.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.Subscription;

import com.amazonaws.amplify.generated.graphql.type.CustomType;
import com.amazonaws.amplify.generated.graphql.type.MessageType;

import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class OnDeleteLifeStyleHistorySubscription implements Subscription<OnDeleteLifeStyleHistorySubscription.Data, OnDeleteLifeStyleHistorySubscription.Data, Operation.Variables> {
  /**
   * Returned unchanged by operationId(); nothing here computes it from QUERY_DOCUMENT, so editing
   * the document leaves this value as it is.
   */
  private static final String OPERATION_ID = "5e20908d17d7b436d2a2e7cb44f383ae893f7bfcd59a26597d79058567c84502";

  /**
   * Every field selected here has a matching entry in OnDeleteLifeStyleHistory.$responseFields;
   * adding or removing a selection without updating that array puts the mapper and marshaller out
   * of step with the response.
   */
  private static final String QUERY_DOCUMENT = "subscription OnDeleteLifeStyleHistory {\n"
      + "  onDeleteLifeStyleHistory {\n"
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
      return "OnDeleteLifeStyleHistory";
    }
  };

  /**
   * The subscription takes no arguments, so it reuses the library's shared empty variables
   * instance instead of a Variables subclass.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  /**
   * Returns a fresh Data.Mapper on each call; that mapper creates its nested
   * OnDeleteLifeStyleHistory.Mapper once and reuses it for every map call.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * The parsed type and the exposed type are both Data, so the value passes through with no
   * wrapping.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Has no fields or setters and only a package-private constructor, since there are no variables
   * to collect.
   */
  public static final class Builder {
    Builder() {
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One nullable object field with no arguments; index 0 is the entry that both marshaller() and
     * Mapper.map use.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("onDeleteLifeStyleHistory", "onDeleteLifeStyleHistory", null, true, Collections.emptyList())
    };

    @Nullable
    final OnDeleteLifeStyleHistory onDeleteLifeStyleHistory;

    /**
     * Filled on the first toString(); because all fields are final, threads that race here can
     * only build equal strings.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Written after $hashCode, so a thread that reads true through this volatile flag also sees
     * the stored hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnDeleteLifeStyleHistory onDeleteLifeStyleHistory) {
      this.onDeleteLifeStyleHistory = onDeleteLifeStyleHistory;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Delegates the nested fields to the child's own marshaller, passing null in its place
          // when there is no child.
          writer.writeObject($responseFields[0], onDeleteLifeStyleHistory != null ? onDeleteLifeStyleHistory.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onDeleteLifeStyleHistory=" + onDeleteLifeStyleHistory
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
        return ((this.onDeleteLifeStyleHistory == null) ? (that.onDeleteLifeStyleHistory == null) : this.onDeleteLifeStyleHistory.equals(that.onDeleteLifeStyleHistory));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Same multiply-then-xor scheme as the nested class; with a null child the result is 1 *
        // 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (onDeleteLifeStyleHistory == null) ? 0 : onDeleteLifeStyleHistory.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Built once per Data.Mapper and shared by every readObject callback that mapper creates.
       */
      final OnDeleteLifeStyleHistory.Mapper onDeleteLifeStyleHistoryFieldMapper = new OnDeleteLifeStyleHistory.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous ObjectReader forwards the nested reader to the field mapper, so the inner
        // fields are parsed only in OnDeleteLifeStyleHistory.Mapper.
        final OnDeleteLifeStyleHistory onDeleteLifeStyleHistory = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OnDeleteLifeStyleHistory>() {
          @Override
          public OnDeleteLifeStyleHistory read(ResponseReader reader) {
            return onDeleteLifeStyleHistoryFieldMapper.map(reader);
          }
        });
        return new Data(onDeleteLifeStyleHistory);
      }
    }
  }

  public static class OnDeleteLifeStyleHistory {
    /**
     * Order is fixed: marshaller() and Mapper.map address these entries by index 0 to 7, so
     * reordering here without changing both breaks them. Only __typename and messageId are marked
     * non-nullable (false). messageJson uses the AWSJSON custom type, and messageType travels as a
     * plain string and is converted to the enum.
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

    public OnDeleteLifeStyleHistory(@Nonnull String __typename, @Nonnull String messageId, @Nullable String messageJson, @Nullable MessageType messageType, @Nullable String participantId,
        @Nullable String readAt, @Nullable Integer unreadCount, @Nullable String updatedAt) {
      // Only these two fields are checked; checkNotNull rejects null, matching their non-nullable
      // ResponseField entries, so a response lacking either fails here instead of producing a
      // partial object.
      this.__typename = com.apollographql.apollo.api.internal.Utils.checkNotNull(__typename, "__typename == null");
      this.messageId = com.apollographql.apollo.api.internal.Utils.checkNotNull(messageId, "messageId == null");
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
          // The cast holds because index 2 was built with forCustomType; writeCustom needs the
          // CustomTypeField to know the AWSJSON type.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], messageJson);
          // Writes the enum constant's name, which Mapper turns back into the enum with
          // MessageType.valueOf.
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
        $toString = "OnDeleteLifeStyleHistory{"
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
      if (o instanceof OnDeleteLifeStyleHistory) {
        OnDeleteLifeStyleHistory that = (OnDeleteLifeStyleHistory) o;
        // __typename and messageId are compared without null checks because the constructor
        // rejects null for both; every other field treats two nulls as equal.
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
        // Starts at 1 and, for each field, multiplies by 1000003 and then xors in the field's
        // hash, with null counting as 0; field order changes the result, and int overflow simply
        // wraps.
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

    public static final class Mapper implements ResponseFieldMapper<OnDeleteLifeStyleHistory> {
      @Override
      public OnDeleteLifeStyleHistory map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String messageId = reader.readString($responseFields[1]);
        final String messageJson = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final String messageTypeStr = reader.readString($responseFields[3]);
        // valueOf throws IllegalArgumentException for a string that names no MessageType constant,
        // so one unknown value fails the whole map call; a null string stays null.
        final MessageType messageType = messageTypeStr != null ? MessageType.valueOf(messageTypeStr) : null;
        final String participantId = reader.readString($responseFields[4]);
        final String readAt = reader.readString($responseFields[5]);
        // readInt yields a boxed Integer, which lets a null count pass through to the nullable
        // field instead of becoming 0.
        final Integer unreadCount = reader.readInt($responseFields[6]);
        final String updatedAt = reader.readString($responseFields[7]);
        // Arguments must follow the constructor's order; messageType is passed as the converted
        // enum, not the raw string.
        return new OnDeleteLifeStyleHistory(__typename, messageId, messageJson, messageType, participantId, readAt, unreadCount, updatedAt);
      }
    }
  }
}
