/*
 * Defines the GraphQL subscription that listens for friend updates for one participant. The
 * constructor wraps the required participant_id in Variables, and Variables' marshaller sends it
 * as the $participant_id argument of the query document. Incoming payloads are read by
 * Data.Mapper, which reads the nullable onUpdateFriend object and hands it to
 * OnUpdateFriend.Mapper. That mapper reads four string fields in the index order of its
 * $responseFields array, and the matching marshaller writes them back in the same order, so each
 * array is the shared contract between reading and writing. Data and OnUpdateFriend keep only
 * final fields and cache their string and hash code on first use.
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

import com.amazonaws.amplify.generated.graphql.type.UpdateFriendStatus;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Auto generated GraphQL subscription for OnUpdateFriend updates.
 */
public final class OnUpdateFriendSubscription implements Subscription<OnUpdateFriendSubscription.Data, OnUpdateFriendSubscription.Data, OnUpdateFriendSubscription.Variables> {

  public static final class Builder {
    Builder() {
    }
  }

  /**
   * Holds the single argument of the subscription; the field and valueMap are filled together in
   * the constructor and not changed afterwards, so the marshalled value and the map agree.
   */
  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private @Nonnull String participant_id;

    /**
     * Insertion-ordered map exposed through valueMap(); the transient keyword leaves it out of
     * default Java serialization.
     */
    private transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String participant_id) {
      this.participant_id = participant_id;
      valueMap.put("participant_id", participant_id);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The name written here must match the variable declared in queryDocument() and
          // referenced by Data.$responseFields.
          writer.writeString("participant_id", participant_id);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the arguments cannot be altered after construction.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data  {
    
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("onUpdateFriend", "onUpdateFriend", new UnmodifiableMapBuilder<String, Object>(1)
        .put("participant_id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "participant_id")
        .build())
      .build(), true, Collections.emptyList())
    };

    final @Nullable OnUpdateFriend onUpdateFriend;

    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Written only after $hashCode, and both are volatile, so a thread that sees true also sees
     * the stored hash. Racing threads may each compute it, which is harmless because the result
     * depends only on final fields.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnUpdateFriend onUpdateFriend) {
      this.onUpdateFriend = onUpdateFriend;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When there is no nested object, null is passed in place of its marshaller.
          writer.writeObject($responseFields[0], onUpdateFriend != null ? onUpdateFriend.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onUpdateFriend=" + onUpdateFriend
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
        return ((this.onUpdateFriend == null) ? (that.onUpdateFriend == null) : this.onUpdateFriend.equals(that.onUpdateFriend));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // With onUpdateFriend null this gives 1 * 1000003 ^ 0 = 1000003; otherwise 1000003 XOR the
        // nested object's hash.
        h *= 1000003;
        h ^= (onUpdateFriend == null) ? 0 : onUpdateFriend.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for the nested read.
       */
      final OnUpdateFriend.Mapper onUpdateFriendFieldMapper = new OnUpdateFriend.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The callback runs only when the response holds an object for this field, so a null field
        // skips the nested mapper and null reaches the Data constructor.
        final OnUpdateFriend onUpdateFriend = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OnUpdateFriend>() {
          @Override
          public OnUpdateFriend read(ResponseReader reader) {
            return onUpdateFriendFieldMapper.map(reader);
          }
        });
        return new Data(onUpdateFriend);
      }
    }
  }

  public static class OnUpdateFriend {
    
    /**
     * Index order is the contract for marshaller() and Mapper: 0 __typename, 1 match_type, 2
     * participant_id, 3 status. Only match_type is optional; the other three are marked required
     * and are also null-checked in the constructor.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("match_type", "match_type", null, true, Collections.emptyList()),
      ResponseField.forString("participant_id", "participant_id", null, false, Collections.emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String match_type;

    final @Nonnull String participant_id;

    final @Nonnull UpdateFriendStatus status;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public OnUpdateFriend(@Nonnull String __typename, @Nullable String match_type,
        @Nonnull String participant_id, @Nonnull UpdateFriendStatus status) {
      // Rejects a null required value at construction with the given message, so a payload without
      // __typename, participant_id or status fails here, and equals and hashCode can dereference
      // these fields without null checks.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.match_type = match_type;
      this.participant_id = Utils.checkNotNull(participant_id, "participant_id == null");
      this.status = Utils.checkNotNull(status, "status == null");
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], match_type);
          writer.writeString($responseFields[2], participant_id);
          // The enum is written as its constant name, the same string Mapper turns back into
          // UpdateFriendStatus with valueOf.
          writer.writeString($responseFields[3], status.name());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "OnUpdateFriend{"
          + "__typename=" + __typename + ", "
          + "match_type=" + match_type + ", "
          + "participant_id=" + participant_id + ", "
          + "status=" + status
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof OnUpdateFriend) {
        OnUpdateFriend that = (OnUpdateFriend) o;
        return this.__typename.equals(that.__typename)
         && ((this.match_type == null) ? (that.match_type == null) : this.match_type.equals(that.match_type))
         && this.participant_id.equals(that.participant_id)
         && this.status.equals(that.status);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Each field multiplies then XORs, so the optional match_type contributes 0 when null
        // while its position still affects the result.
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (match_type == null) ? 0 : match_type.hashCode();
        h *= 1000003;
        h ^= participant_id.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<OnUpdateFriend> {
      @Override
      public OnUpdateFriend map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String match_type = reader.readString($responseFields[1]);
        final String participant_id = reader.readString($responseFields[2]);
        final String statusStr = reader.readString($responseFields[3]);
        // A missing status becomes null and is then rejected by the constructor's null check; a
        // string that names no UpdateFriendStatus constant makes valueOf throw
        // IllegalArgumentException.
        final UpdateFriendStatus status = statusStr != null ? UpdateFriendStatus.valueOf(statusStr) : null;
        return new OnUpdateFriend(__typename, match_type, participant_id, status);
      }
    }
  }

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "OnUpdateFriend";
    }
  };

  private Variables variables;

  public OnUpdateFriendSubscription(@Nonnull String participant_id) {
    // Null is rejected here because the Variables constructor does not check its argument.
    Utils.checkNotNull(participant_id, "participant_id == null");
    variables = new Variables(participant_id);
  }

  @Override
  public String operationId() {
    return "3eebac7de32ed099f67bfb81afe880e32fdcd9e65c86586f056313c8e57b6086";
  }

  @Override
  public String queryDocument() {
    // Declares $participant_id as a non-null String! and selects the same four fields that
    // OnUpdateFriend.$responseFields reads; a selection change needs matching changes to that
    // array, the marshaller and the Mapper.
    return "subscription OnUpdateFriend($participant_id: String!) {\n"
      + "  onUpdateFriend(participant_id: $participant_id) {\n"
      + "    __typename\n"
      + "    match_type\n"
      + "    participant_id\n"
      + "    status\n"
      + "  }\n"
      + "}";
  }

  @Override
  public Data wrapData(Data data) {
    // Data is both the raw and the wrapped type, so the value is returned unchanged.
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Each call builds a new mapper with its own nested OnUpdateFriend.Mapper.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }
}
