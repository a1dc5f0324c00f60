/*
 * Defines a GraphQL subscription to onUpdateUser events that takes up to five optional string
 * arguments and receives a payload of __typename, message_id and status, for use with the Apollo
 * client runtime. The outer class returns the fixed query text, name and operation ID. Variables
 * holds the argument values twice: as a name-to-value map and as a marshaller that writes them as
 * input fields. Incoming payloads go through Data.Mapper, which reads the onUpdateUser object and
 * hands its three string fields to OnUpdateUser.Mapper. The marshallers on Data and OnUpdateUser
 * write the same fields back out, and both types lazily cache toString and hashCode.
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

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * GraphQL subscription for the OnUpdateUser operation.
 */
public final class OnUpdateUserSubscription implements Subscription<OnUpdateUserSubscription.Data, OnUpdateUserSubscription.Data, OnUpdateUserSubscription.Variables> {
  private static final String OPERATION_ID = "7a7422386172c77e1fff1e5a55627689b81cd78687d0adf998dfd43b42e8bcb2";

  /**
   * The five $-variables here must match the keys that Variables puts in its map and writes in its
   * marshaller. The three selected fields must match OnUpdateUser.$responseFields, and
   * OnUpdateUser rejects a null value for any of them.
   */
  private static final String QUERY_DOCUMENT = "subscription OnUpdateUser($operation: String, $participant_id: String, $photo_id: String, $report_reason: String, $username: String) {\n"
      + "  onUpdateUser(operation: $operation, participant_id: $participant_id, photo_id: $photo_id, report_reason: $report_reason, username: $username) {\n"
      + "    __typename\n"
      + "    message_id\n"
      + "    status\n"
      + "  }\n"
      + "}";

  /**
   * One shared instance, returned by name() for every subscription object.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "OnUpdateUser";
    }
  };

  private Variables variables;

  /**
   * All five variables are null here, yet Variables still stores each key in its map with a null
   * value, and its marshaller writes each one as null.
   */
  public OnUpdateUserSubscription() {
    this(null, null, null, null, null);
  }

  public OnUpdateUserSubscription(@Nullable String operation, @Nullable String participant_id, @Nullable String photo_id,
      @Nullable String report_reason, @Nullable String username) {
    // The arguments are positional and all five are Strings, so swapping two of them still
    // compiles and binds values to the wrong variables.
    variables = new Variables(operation, participant_id, photo_id, report_reason, username);
  }

  /**
   * @return the query document for this operation.
   */
  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * @return an instance of {@link h} that is the name of this operation.
   */
  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * @return an instance of {@link String} that is the ID for this operation
   */
  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * @return an instance of {@link m} that knows how to read the response data for this operation.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Builds a new mapper on each call, and each Data.Mapper creates its own OnUpdateUser.Mapper.
    return new Data.Mapper();
  }

  /**
   * @return the given data unchanged.
   */
  @Override
  public Data wrapData(final Data data) {
    // Data is both the raw and the wrapped result type, so no conversion takes place.
    return data;
  }

  /**
   * @return an instance of {@link Variables} that holds the parameters used for this operation
   */
  @Override
  public Variables variables() {
    return variables;
  }

  /**
   * Top-level response holder; onUpdateUser may be null.
   */
  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    public Data(@Nullable final OnUpdateUser onUpdateUser) {
      this.onUpdateUser = onUpdateUser;
    }

    @Nullable
    final OnUpdateUser onUpdateUser;

    /**
     * Single field descriptor whose argument map binds each of the five field arguments to the
     * variable of the same name (kind Variable); the true flag marks the field as optional.
     */
    static final ResponseField[] $responseFields = {
            ResponseField.forObject("onUpdateUser", "onUpdateUser", new UnmodifiableMapBuilder<String, Object>(5)
                    .put("report_reason", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "report_reason").build())
                    .put("photo_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "photo_id").build())
                    .put("participant_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "participant_id").build())
                    .put("operation", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "operation").build())
                    .put("username", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "username").build())
                    .build(), true, Collections.emptyList())
    };

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(final ResponseWriter writer) {
          // Passes a null marshaller when onUpdateUser is null, so the writer decides how to
          // handle the null case.
          writer.writeObject($responseFields[0], onUpdateUser != null ? onUpdateUser.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Builds the string on first use only. The volatile field is not locked, so two threads may
      // each build it, and they produce equal strings.
      if ($toString == null) {
        $toString = "Data{"
          + "onUpdateUser=" + onUpdateUser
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
        // Null-aware comparison: two Data objects whose onUpdateUser is null are equal.
        return ((this.onUpdateUser == null) ? (that.onUpdateUser == null) : this.onUpdateUser.equals(that.onUpdateUser));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Example: with onUpdateUser null, h = 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (onUpdateUser == null) ? 0 : onUpdateUser.hashCode();
        $hashCode = h;
        // Set after $hashCode is written, and both fields are volatile, so a thread that sees the
        // flag as true also sees the stored hash.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused on every map call.
       */
      final OnUpdateUser.Mapper onUpdateUserFieldMapper = new OnUpdateUser.Mapper();

      @Override
      public Data map(final ResponseReader reader) {
        // The inner read method's reader parameter shadows the outer one; it is the reader passed
        // in for the nested onUpdateUser object.
        final OnUpdateUser onUpdateUser = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OnUpdateUser>() {
          @Override
          public OnUpdateUser read(final ResponseReader reader) {
            return onUpdateUserFieldMapper.map(reader);
          }
        });
        return new Data(onUpdateUser);
      }
    }
  }

  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
     /**
      * Keeps insertion order, so valueMap() lists operation, participant_id, photo_id,
      * report_reason, username in that order; transient excludes it from Java serialization.
      */
     private transient Map<String, Object> valueMap = new LinkedHashMap<>();


    @Nullable
    private String operation;

    @Nullable
    private String participant_id;

    @Nullable
    private String photo_id;

    @Nullable
    private String report_reason;

    @Nullable
    private String username;

    /**
     * Leaves every field null and the map empty. The five-argument constructor called with nulls
     * instead stores five null-valued keys; the marshaller writes five nulls in both cases.
     */
    public Variables() {

    }

    Variables(@Nullable String operation, @Nullable String participant_id, @Nullable String photo_id,
        @Nullable String report_reason, @Nullable String username) {
      this.operation = operation;
      this.participant_id = participant_id;
      this.photo_id = photo_id;
      this.report_reason = report_reason;
      this.username = username;
      // Each key is stored even when its value is null, so after this constructor valueMap() has
      // exactly five entries.
      valueMap.put("operation", operation);
      valueMap.put("participant_id", participant_id);
      valueMap.put("photo_id", photo_id);
      valueMap.put("report_reason", report_reason);
      valueMap.put("username", username);
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view over the live map, not a copy.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Every variable is written, nulls included, in the same order as the map keys.
          writer.writeString("operation", operation != null ? operation : null);
          writer.writeString("participant_id", participant_id != null ? participant_id : null);
          writer.writeString("photo_id", photo_id != null ? photo_id : null);
          writer.writeString("report_reason", report_reason != null ? report_reason : null);
          writer.writeString("username", username != null ? username : null);
        }
      };
    }
  }

  public static final class Builder {

    Builder() {
  
    }

  }

  /**
   * Payload of one update event; all three fields are required.
   */
  public static class OnUpdateUser {
    public OnUpdateUser(@Nonnull final String __typename, @Nonnull final String message_id, @Nonnull final String status) {
      // checkNotNull throws with the given message on a null value, so a payload missing any of
      // these fields fails in Mapper.map instead of producing a partial object.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.message_id = Utils.checkNotNull(message_id, "message_id == null");
      this.status = Utils.checkNotNull(status, "status == null");
    }

    @Nonnull
    final String __typename;

    @Nonnull
    final String message_id;

    @Nonnull
    final String status;

    /**
     * The order of this array fixes the indices used by the marshaller and Mapper: 0 is
     * __typename, 1 is message_id, 2 is status. The false flag marks each field as non-optional.
     */
    static final ResponseField[] $responseFields = {
            ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
            ResponseField.forString("message_id", "message_id", null, false, Collections.emptyList()),
            ResponseField.forString("status", "status", null, false, Collections.emptyList())
    };

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(final ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], message_id);
          writer.writeString($responseFields[2], status);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "OnUpdateUser{"
          + "__typename=" + __typename + ", "
          + "message_id=" + message_id + ", "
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
      if (o instanceof OnUpdateUser) {
        OnUpdateUser that = (OnUpdateUser) o;
        return this.__typename.equals(that.__typename)
         && this.message_id.equals(that.message_id)
         && this.status.equals(that.status);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // After this line h = 1000003. Each later field multiplies by 1000003 before its XOR, so
        // the field order changes the result.
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= message_id.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<OnUpdateUser> {
      @Override
      public OnUpdateUser map(final ResponseReader reader) {
        // Reads the fields by descriptor, in the same index order the marshaller writes them.
        final String __typename = reader.readString($responseFields[0]);
        final String message_id = reader.readString($responseFields[1]);
        final String status = reader.readString($responseFields[2]);
        return new OnUpdateUser(__typename, message_id, status);
      }
    }
  }
}
