/*
 * Defines the client side of a GraphQL mutation that sends one InitNudgeMatchInput and reads back
 * an object with a type name, an optional match type, a participant id and a status. A caller
 * builds the operation either through its constructor or through Builder, and both paths reject a
 * null input. The input is kept in Variables, which writes it under the name "input" when the
 * request is serialized. When a response arrives, Data.Mapper reads the "initNudgeMatch" object
 * and hands it to InitNudgeMatch.Mapper, which reads the four string fields in order and turns the
 * status string back into an UpdateFriendStatus. Each Data and InitNudgeMatch marshaller writes
 * its fields back in the same order and under the same descriptors.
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

import com.amazonaws.amplify.generated.graphql.type.InitNudgeMatchInput;
import com.amazonaws.amplify.generated.graphql.type.UpdateFriendStatus;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class InitNudgeMatchMutation implements Mutation<InitNudgeMatchMutation.Data, InitNudgeMatchMutation.Data, InitNudgeMatchMutation.Variables> {
  /**
   * Fixed identifier returned by operationId() with this operation's query text.
   */
  private static final String OPERATION_ID = "f53c9f23b7a4511a5a2ca2cbcbe35d8d4a5136d568fb8d1705a6b3618c8c0144";

  /**
   * Selects exactly the four fields that InitNudgeMatch.$responseFields describes, so the document
   * and the descriptors must be edited together.
   */
  private static final String QUERY_DOCUMENT = "mutation InitNudgeMatch($input: InitNudgeMatchInput!) {\n"
      + "  initNudgeMatch(input: $input) {\n"
      + "    __typename\n"
      + "    match_type\n"
      + "    participant_id\n"
      + "    status\n"
      + "  }\n"
      + "}";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "InitNudgeMatch";
    }
  };

  private final InitNudgeMatchMutation.Variables variables;

  /**
   * Only Builder.build() and direct callers reach this, and both check input, so Variables never
   * holds null.
   */
  public InitNudgeMatchMutation(@Nonnull InitNudgeMatchInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new InitNudgeMatchMutation.Variables(input);
  }

  public static Builder builder() {
    return new Builder();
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
  public InitNudgeMatchMutation.Data wrapData(InitNudgeMatchMutation.Data data) {
    return data;
  }

  @Override
  public InitNudgeMatchMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<InitNudgeMatchMutation.Data> responseFieldMapper() {
    return new InitNudgeMatchMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    /**
     * LinkedHashMap keeps insertion order. It is transient and rebuilt only by the constructor, so
     * a deserialized copy would have an empty map.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nonnull
    private final InitNudgeMatchInput input;

    Variables(@Nonnull InitNudgeMatchInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Serializes the input under the same name as the $input variable in QUERY_DOCUMENT.
          writer.writeObject("input", input.marshaller());
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot add or remove variables.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * Single descriptor for the top-level result. The argument map says the field's "input"
     * argument comes from the operation variable named "input", and the true flag marks the object
     * as optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("initNudgeMatch", "initNudgeMatch", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "input")
        .build())
      .build(), true, Collections.emptyList())
    };

    @Nullable
    final InitNudgeMatchMutation.InitNudgeMatch initNudgeMatch;

    public Data(@Nullable InitNudgeMatchMutation.InitNudgeMatch initNudgeMatch) {
      this.initNudgeMatch = initNudgeMatch;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null result is written as a null object instead of calling a marshaller.
          writer.writeObject($responseFields[0], initNudgeMatch != null ? initNudgeMatch.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // The text is built once and cached. Because every field is final, a second build in a race
      // yields the same string.
      if ($toString == null) {
        $toString = "Data{"
          + "initNudgeMatch=" + initNudgeMatch
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof InitNudgeMatchMutation.Data) {
        InitNudgeMatchMutation.Data that = (InitNudgeMatchMutation.Data) o;
        // Two Data objects are equal when both results are null or when their results are equal.
        return ((this.initNudgeMatch == null) ? (that.initNudgeMatch == null) : this.initNudgeMatch.equals(that.initNudgeMatch));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed on first call and cached. For a null result, h = 1 * 1000003 = 1000003, and XOR
      // with 0 leaves 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (initNudgeMatch == null) ? 0 : initNudgeMatch.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Set only after $hashCode is stored, so a thread that sees true also sees the stored hash
     * through the volatile write order.
     */
    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<InitNudgeMatchMutation.Data> {
      /**
       * One nested mapper per Data.Mapper, reused for every response it maps.
       */
      final InitNudgeMatchMutation.InitNudgeMatch.Mapper initNudgeMatchFieldMapper = new InitNudgeMatchMutation.InitNudgeMatch.Mapper();

      @Override
      public InitNudgeMatchMutation.Data map(ResponseReader reader) {
        // readObject calls the anonymous reader only for a present object, and the reader passes
        // it on to the nested mapper.
        final InitNudgeMatchMutation.InitNudgeMatch initNudgeMatch = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<InitNudgeMatchMutation.InitNudgeMatch>() {
          @Override
          public InitNudgeMatchMutation.InitNudgeMatch read(ResponseReader reader) {
            return initNudgeMatchFieldMapper.map(reader);
          }
        });
        return new InitNudgeMatchMutation.Data(initNudgeMatch);
      }
    }
  }

  public static class InitNudgeMatch {
    /**
     * The descriptors follow the order of the selection set. Only match_type has the optional flag
     * set to true, and the constructor enforces the other three as non-null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("match_type", "match_type", null, true, Collections.emptyList()),
      ResponseField.forString("participant_id", "participant_id", null, false, Collections.emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final String match_type;

    @Nonnull
    final String participant_id;

    @Nonnull
    final UpdateFriendStatus status;

    public InitNudgeMatch(@Nonnull String __typename, @Nullable String match_type,
        @Nonnull String participant_id, @Nonnull UpdateFriendStatus status) {
      // These checks make a missing __typename, participant_id or status fail at construction,
      // while match_type may stay null.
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
          // Writes the constant's name, which is the same form the Mapper passes to
          // UpdateFriendStatus.valueOf when reading.
          writer.writeString($responseFields[3], status.name());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "InitNudgeMatch{"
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
      if (o instanceof InitNudgeMatchMutation.InitNudgeMatch) {
        InitNudgeMatchMutation.InitNudgeMatch that = (InitNudgeMatchMutation.InitNudgeMatch) o;
        // __typename, participant_id and status are compared directly because the constructor
        // rejects null for them. match_type needs the null-aware comparison.
        return this.__typename.equals(that.__typename)
         && ((this.match_type == null) ? (that.match_type == null) : this.match_type.equals(that.match_type))
         && this.participant_id.equals(that.participant_id)
         && this.status.equals(that.status);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same multiply-then-XOR scheme as Data. Each field is folded in after multiplying
      // by 1000003, and a null match_type adds 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= (match_type == null) ? 0 : match_type.hashCode();
        h *= 1000003;
        h ^= this.participant_id.hashCode();
        h *= 1000003;
        h ^= this.status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<InitNudgeMatchMutation.InitNudgeMatch> {
      @Override
      public InitNudgeMatchMutation.InitNudgeMatch map(ResponseReader reader) {
        // Reads the fields in the same order as their descriptors.
        final String $__typename = reader.readString($responseFields[0]);
        final String match_type = reader.readString($responseFields[1]);
        final String participant_id = reader.readString($responseFields[2]);
        final String statusStr = reader.readString($responseFields[3]);
        // A missing status yields null here, and the constructor then throws from its null check
        // instead of creating an object without a status.
        final UpdateFriendStatus status = statusStr != null ? UpdateFriendStatus.valueOf(statusStr) : null;
        return new InitNudgeMatchMutation.InitNudgeMatch($__typename, match_type, participant_id, status);
      }
    }
  }

  public static final class Builder {
    /**
     * The annotation is not enforced here, since the field stays null until input() is called.
     */
    @Nonnull
    private InitNudgeMatchInput input;

    Builder() {
    }

    /**
     * Returns the same builder so calls can be chained. A later call replaces an earlier input.
     */
    public Builder input(@Nonnull InitNudgeMatchInput input) {
      this.input = input;
      return this;
    }

    public InitNudgeMatchMutation build() {
      // Fails fast when input() was never called, before the constructor repeats the same check.
      Utils.checkNotNull(input, "input == null");
      return new InitNudgeMatchMutation(input);
    }
  }
}
