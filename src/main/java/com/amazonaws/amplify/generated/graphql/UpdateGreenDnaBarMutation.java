/*
 * Defines the UpdateGreenDnaBar GraphQL mutation for the Apollo client: it pairs a fixed mutation
 * text and operation id with one optional input variable, and maps the reply into typed objects.
 * The operation is made through the constructor or Builder, which wrap the input in Variables; at
 * send time Variables writes it under the key "input". When the reply arrives, responseFieldMapper
 * supplies Data.Mapper, which reads the "updateGreenDnaBar" object and lets
 * UpdateGreenDnaBar.Mapper fill a boolean, an integer and two strings. Both result classes are
 * immutable and compute their string and hash values once, on first use.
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

import com.amazonaws.amplify.generated.graphql.type.UpdateGreenDnaBarInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateGreenDnaBarMutation implements Mutation<UpdateGreenDnaBarMutation.Data, UpdateGreenDnaBarMutation.Data, UpdateGreenDnaBarMutation.Variables> {
  /**
   * Returned as is by operationId(); nothing here recomputes it from QUERY_DOCUMENT, so any change
   * to the text has to be matched here by hand.
   */
  private static final String OPERATION_ID = "08033bbd5bb4e49ddb7c9ad91a69ca3e2b6a323228ed08f3bfa7a54dfafbe9ac";

  /**
   * Must list the same fields as UpdateGreenDnaBar.$responseFields; the mapper reads only those
   * four, so an extra field in this text never reaches the result.
   */
  private static final String QUERY_DOCUMENT = "mutation UpdateGreenDnaBar($input: UpdateGreenDnaBarInput) {\n"
      + "  updateGreenDnaBar(input: $input) {\n"
      + "    __typename\n"
      + "    blocked\n"
      + "    percentage\n"
      + "    updatedAt\n"
      + "  }\n"
      + "}";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateGreenDnaBar";
    }
  };

  private final Variables variables;

  public UpdateGreenDnaBarMutation(@Nullable UpdateGreenDnaBarInput input) {
    // A null input is accepted; Variables still stores the "input" key, with a null value.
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
   * The wrapped type is the same Data class, so the reply object passes through unchanged.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A fresh mapper per call, each with its own nested UpdateGreenDnaBar.Mapper.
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
   * Collects the input until build(); every build() makes a new operation from the latest input,
   * and with no input() call the input is null.
   */
  public static final class Builder {
    private @Nullable UpdateGreenDnaBarInput input;

    Builder() {
    }

    public Builder input(@Nullable UpdateGreenDnaBarInput input) {
      this.input = input;
      return this;
    }

    public UpdateGreenDnaBarMutation build() {
      return new UpdateGreenDnaBarMutation(input);
    }
  }

  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private final @Nullable UpdateGreenDnaBarInput input;

    /**
     * Keeps the variables in insertion order for valueMap(); it is excluded from Java
     * serialisation by transient and written only in the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nullable UpdateGreenDnaBarInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // With no input, a null object is written under "input" instead of omitting the key.
          writer.writeObject("input", input != null ? input.marshaller() : null);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so the variable set cannot be changed by callers.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * The only response field read at this level is optional, and its "input" argument refers to
     * the variable $input instead of carrying a literal.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("updateGreenDnaBar", "updateGreenDnaBar", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(1)
      .put("input", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(2)
        .put("kind", "Variable")
        .put("variableName", "input")
      .build())
    .build(), true, Collections.emptyList())
    };

    final @Nullable UpdateGreenDnaBar updateGreenDnaBar;

    /**
     * Caches filled on first use; volatile makes a written value visible to other threads, and a
     * duplicate computation by two threads gives the same result since the field is final.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateGreenDnaBar updateGreenDnaBar) {
      this.updateGreenDnaBar = updateGreenDnaBar;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null updateGreenDnaBar writes a null object rather than dereferencing it for a
          // marshaller.
          writer.writeObject($responseFields[0], updateGreenDnaBar != null ? updateGreenDnaBar.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "updateGreenDnaBar=" + updateGreenDnaBar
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
        return ((this.updateGreenDnaBar == null) ? (that.updateGreenDnaBar == null) : this.updateGreenDnaBar.equals(that.updateGreenDnaBar));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: with updateGreenDnaBar null, h = (1 * 1000003) ^ 0 = 1000003. The hash is stored
      // before the volatile flag, so a reader that sees the flag set also sees the hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (updateGreenDnaBar == null) ? 0 : updateGreenDnaBar.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Reused by the anonymous reader below on every call, so only one nested mapper is created
       * per Data.Mapper.
       */
      final UpdateGreenDnaBar.Mapper updateGreenDnaBarFieldMapper = new UpdateGreenDnaBar.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final UpdateGreenDnaBar updateGreenDnaBar = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UpdateGreenDnaBar>() {
          @Override
          public UpdateGreenDnaBar read(ResponseReader reader) {
            return updateGreenDnaBarFieldMapper.map(reader);
          }
        });
        return new Data(updateGreenDnaBar);
      }
    }
  }

  public static class UpdateGreenDnaBar {
    /**
     * Entries are addressed by position 0 to 3 in both marshaller and Mapper, so their order must
     * not change on its own. Only __typename is required; blocked, percentage and updatedAt are
     * marked optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forBoolean("blocked", "blocked", null, true, Collections.emptyList()),
      ResponseField.forInt("percentage", "percentage", null, true, Collections.emptyList()),
      ResponseField.forString("updatedAt", "updatedAt", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable Boolean blocked;

    final @Nullable Integer percentage;

    final @Nullable String updatedAt;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UpdateGreenDnaBar(@Nonnull String __typename, @Nullable Boolean blocked,
        @Nullable Integer percentage, @Nullable String updatedAt) {
      // Only __typename is checked; the other three may be null, matching their optional response
      // fields.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.blocked = blocked;
      this.percentage = percentage;
      this.updatedAt = updatedAt;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The boxed values are passed as they are, nulls included.
          writer.writeBoolean($responseFields[1], blocked);
          writer.writeInt($responseFields[2], percentage);
          writer.writeString($responseFields[3], updatedAt);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UpdateGreenDnaBar{"
          + "__typename=" + __typename + ", "
          + "blocked=" + blocked + ", "
          + "percentage=" + percentage + ", "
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
      if (o instanceof UpdateGreenDnaBar) {
        UpdateGreenDnaBar that = (UpdateGreenDnaBar) o;
        // __typename is non-null after the constructor and is compared directly; the three
        // optional fields use a null-safe comparison, so two nulls count as equal.
        return this.__typename.equals(that.__typename)
         && ((this.blocked == null) ? (that.blocked == null) : this.blocked.equals(that.blocked))
         && ((this.percentage == null) ? (that.percentage == null) : this.percentage.equals(that.percentage))
         && ((this.updatedAt == null) ? (that.updatedAt == null) : this.updatedAt.equals(that.updatedAt));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each step is h = (h * 1000003) ^ fieldHash with 0 for a null field; if blocked, percentage
      // and updatedAt are all null, the last three steps only multiply by 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (blocked == null) ? 0 : blocked.hashCode();
        h *= 1000003;
        h ^= (percentage == null) ? 0 : percentage.hashCode();
        h *= 1000003;
        h ^= (updatedAt == null) ? 0 : updatedAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UpdateGreenDnaBar> {
      @Override
      public UpdateGreenDnaBar map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Boxed types let a null reply value stay null instead of becoming false or 0, and the
        // constructor accepts null for all three.
        final Boolean blocked = reader.readBoolean($responseFields[1]);
        final Integer percentage = reader.readInt($responseFields[2]);
        final String updatedAt = reader.readString($responseFields[3]);
        return new UpdateGreenDnaBar(__typename, blocked, percentage, updatedAt);
      }
    }
  }
}
