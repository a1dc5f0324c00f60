/*
 * Defines the UpdateFriend GraphQL mutation for the Apollo client: it pairs a fixed mutation text
 * and operation id with one optional input variable, and turns the server reply back into typed
 * objects. A caller builds the operation through the constructor or Builder, which wraps the input
 * in Variables, and Variables writes it under the key "input" when the request is sent. For the
 * reply, responseFieldMapper hands back Data.Mapper, which reads the "updateFriend" object and
 * delegates its four scalar fields to UpdateFriend.Mapper. Data and UpdateFriend are immutable and
 * cache their string and hash values after the first call.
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

import com.amazonaws.amplify.generated.graphql.type.UpdateFriendInput;
import com.amazonaws.amplify.generated.graphql.type.UpdateFriendStatus;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateFriendMutation implements Mutation<UpdateFriendMutation.Data, UpdateFriendMutation.Data, UpdateFriendMutation.Variables> {
  /**
   * Returned unchanged by operationId(); nothing in this class derives it from QUERY_DOCUMENT at
   * run time, so the two are kept in step by hand.
   */
  private static final String OPERATION_ID = "e9bcc58a0e3939111d4cab2f9727b68093fed1ff963f0df1d2786eaeccc8564d";

  /**
   * The selection set here must match UpdateFriend.$responseFields, because the mapper reads
   * exactly those four fields; a field added only to this text is never read into the result.
   */
  private static final String QUERY_DOCUMENT = "mutation UpdateFriend($input: UpdateFriendInput) {\n"
      + "  updateFriend(input: $input) {\n"
      + "    __typename\n"
      + "    match_type\n"
      + "    participant_id\n"
      + "    status\n"
      + "  }\n"
      + "}";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateFriend";
    }
  };

  private final Variables variables;

  public UpdateFriendMutation(@Nullable UpdateFriendInput input) {
    // The input may be null; Variables still records the "input" key with a null value.
    variables = new Variables(input);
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
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Data is both the raw and the wrapped result type, so no conversion is needed and the same
   * object is handed back.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Each call creates a new mapper, and each mapper holds its own nested UpdateFriend.Mapper.
    return new Data.Mapper();
  }

  @Override
  public Variables variables() {
    return variables;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the input until build(); each build() creates a new operation from the input set last,
   * and build() without input() gives a null input.
   */
  public static final class Builder {
    private @Nullable UpdateFriendInput input;

    Builder() {
    }

    public Builder input(@Nullable UpdateFriendInput input) {
      this.input = input;
      return this;
    }

    public UpdateFriendMutation build() {
      return new UpdateFriendMutation(input);
    }
  }

  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private final @Nullable UpdateFriendInput input;

    /**
     * Insertion-ordered map behind valueMap(); transient keeps it out of Java serialisation, and
     * it is filled once in the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nullable UpdateFriendInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // A null input is written as a null object under "input" rather than being skipped.
          writer.writeObject("input", input != null ? input.marshaller() : null);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view, so callers cannot add or remove variables through it.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * Describes the single "updateFriend" response field, marked optional, whose "input" argument
     * is bound to the operation variable $input rather than to a literal value.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("updateFriend", "updateFriend", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(1)
      .put("input", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(2)
        .put("kind", "Variable")
        .put("variableName", "input")
      .build())
    .build(), true, Collections.emptyList())
    };

    final @Nullable UpdateFriend updateFriend;

    /**
     * Lazily filled caches, volatile so a value written by one thread is seen by others; two
     * threads may both compute them, which gives the same result because updateFriend is final.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateFriend updateFriend) {
      this.updateFriend = updateFriend;
    }

    public @Nullable UpdateFriend updateFriend() {
      return this.updateFriend;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // When updateFriend is null, a null object is written for the field instead of calling
          // marshaller() on null.
          writer.writeObject($responseFields[0], updateFriend != null ? updateFriend.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "updateFriend=" + updateFriend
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
        return ((this.updateFriend == null) ? (that.updateFriend == null) : this.updateFriend.equals(that.updateFriend));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: with updateFriend null, h = (1 * 1000003) ^ 0 = 1000003. $hashCode is stored
      // before the volatile flag is set, so a thread that sees the flag true also sees the stored
      // hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (updateFriend == null) ? 0 : updateFriend.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final UpdateFriend.Mapper updateFriendFieldMapper = new UpdateFriend.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous reader delegates to the field mapper above, so one UpdateFriend.Mapper is
        // reused for every call of this Data.Mapper.
        final UpdateFriend updateFriend = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UpdateFriend>() {
          @Override
          public UpdateFriend read(ResponseReader reader) {
            return updateFriendFieldMapper.map(reader);
          }
        });
        return new Data(updateFriend);
      }
    }
  }

  public static class UpdateFriend {
    /**
     * Order matters: marshaller and Mapper address these entries by index 0 to 3, so reordering or
     * inserting an entry means updating both. Only match_type is marked optional; the other three
     * are required.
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

    public UpdateFriend(@Nonnull String __typename, @Nullable String match_type,
        @Nonnull String participant_id, @Nonnull UpdateFriendStatus status) {
      // checkNotNull throws with the given message when a required value is null, so a reply
      // missing __typename, participant_id or status fails here instead of yielding a partial
      // object.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.match_type = match_type;
      this.participant_id = Utils.checkNotNull(participant_id, "participant_id == null");
      this.status = Utils.checkNotNull(status, "status == null");
    }

    public @Nonnull String participant_id() {
      return this.participant_id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], match_type);
          writer.writeString($responseFields[2], participant_id);
          // The enum is written by its constant name, the same form that Mapper turns back into a
          // constant with valueOf.
          writer.writeString($responseFields[3], status.name());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UpdateFriend{"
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
      if (o instanceof UpdateFriend) {
        UpdateFriend that = (UpdateFriend) o;
        // __typename, participant_id and status are non-null after the constructor, so they are
        // compared directly; only match_type needs the null check.
        return this.__typename.equals(that.__typename)
         && ((this.match_type == null) ? (that.match_type == null) : this.match_type.equals(that.match_type))
         && this.participant_id.equals(that.participant_id)
         && this.status.equals(that.status);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field folds in as h = (h * 1000003) ^ fieldHash, with 0 for a null match_type, so the
      // order of the fields changes the result.
      if (!$hashCodeMemoized) {
        int h = 1;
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

    public static final class Mapper implements ResponseFieldMapper<UpdateFriend> {
      @Override
      public UpdateFriend map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String match_type = reader.readString($responseFields[1]);
        final String participant_id = reader.readString($responseFields[2]);
        final UpdateFriendStatus status;
        String statusStr = reader.readString($responseFields[3]);
        // A missing status stays null and is then rejected by the constructor's check; a string
        // that is not a constant name of UpdateFriendStatus makes valueOf throw
        // IllegalArgumentException.
        status = statusStr == null ? null : UpdateFriendStatus.valueOf(statusStr);
        return new UpdateFriend(__typename, match_type, participant_id, status);
      }
    }
  }
}
