/*
 * Wraps the DeleteConversation GraphQL mutation so the Apollo client can send it and turn the
 * reply into Java objects. A caller supplies a DeleteConversationInput to the constructor or
 * through Builder. Variables holds that input and exposes it both as a name-to-value map and as a
 * marshaller that writes it under the variable name "input". The client sends queryDocument with
 * those variables, then uses responseFieldMapper: Data.Mapper reads the deleteConversation object
 * and hands it to DeleteConversation.Mapper. Data and DeleteConversation are immutable and lazily
 * cache their toString and hashCode results in volatile fields.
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

import com.amazonaws.amplify.generated.graphql.type.DeleteConversationInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class DeleteConversationMutation implements Mutation<DeleteConversationMutation.Data, DeleteConversationMutation.Data, DeleteConversationMutation.Variables> {
  /**
   * One shared instance serves every mutation object, and the name it returns matches the
   * operation name written in queryDocument.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    public String name() {
      return "DeleteConversation";
    }
  };

  private final Variables variables;

  /**
   * A null input fails here with the message "input == null", so Variables never holds a null
   * input.
   */
  public DeleteConversationMutation(@Nonnull DeleteConversationInput input) {
    Utils.checkNotNull(input, "input == null");
    this.variables = new Variables(input);
  }

  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Returns a fixed identifier string for this operation that does not vary with the variables.
   */
  public String operationId() {
    return "cf8af3340c380d8dcaede3e011e2eab15f306013dc2d0f9f4b0a11b712a923b0";
  }

  /**
   * The selection set must stay in step with DeleteConversation.$responseFields, because the
   * mapper reads exactly those four fields by name; a field added here without a matching
   * ResponseField is never read. The variable name "$input" must match the key used by Variables
   * and the argument map in Data.$responseFields.
   */
  public String queryDocument() {
    return "mutation DeleteConversation($input: DeleteConversationInput!) {\n"
        + "  deleteConversation(input: $input) {\n"
        + "    __typename\n"
        + "    conversation_id\n"
        + "    status\n"
        + "    statusCode\n"
        + "  }\n"
        + "}";
  }

  public Variables variables() {
    return variables;
  }

  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * The raw and wrapped data types are both Data, so the parsed value passes through unchanged.
   */
  public Data wrapData(Data data) {
    return data;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the input until build. Setting it is optional, but build throws if it is still null, and
   * the constructor repeats the same check.
   */
  public static final class Builder {
    private @Nonnull DeleteConversationInput input;

    Builder() {
    }

    public Builder input(@Nonnull DeleteConversationInput input) {
      this.input = input;
      return this;
    }

    public DeleteConversationMutation build() {
      Utils.checkNotNull(input, "input == null");
      return new DeleteConversationMutation(input);
    }
  }

  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private final @Nonnull DeleteConversationInput input;

    /**
     * Only the key "input" is ever put here. LinkedHashMap keeps insertion order, and transient
     * keeps the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull DeleteConversationInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        // Delegates to the input's own marshaller, so its fields are written nested under "input";
        // an IOException from the writer propagates to the caller.
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeObject("input", input.marshaller());
        }
      };
    }

    public Map<String, Object> valueMap() {
      // Callers get a read-only view, and attempts to change it throw
      // UnsupportedOperationException.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * The single field reads deleteConversation and passes the argument "input" as a reference to
     * the variable of that name rather than as a literal value. The true flag marks the field as
     * optional, so a null reply is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("deleteConversation", "deleteConversation", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "input")
        .build())
      .build(), true, Collections.emptyList())
    };

    /**
     * Null when the server returned null for deleteConversation.
     */
    final @Nullable DeleteConversation deleteConversation;

    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Set only after $hashCode is written, so a thread that sees true also sees the stored hash.
     * Two racing threads each compute the same value, because every field is final.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable DeleteConversation deleteConversation) {
      this.deleteConversation = deleteConversation;
    }

    public @Nullable DeleteConversation deleteConversation() {
      return this.deleteConversation;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          // An absent result is written as null instead of calling a marshaller on it.
          writer.writeObject($responseFields[0], deleteConversation != null ? deleteConversation.marshaller() : null);
        }
      };
    }

    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "deleteConversation=" + deleteConversation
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
        return ((this.deleteConversation == null) ? (that.deleteConversation == null) : this.deleteConversation.equals(that.deleteConversation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // A null result gives 1 * 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (deleteConversation == null) ? 0 : deleteConversation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * The nested mapper keeps no state, so this one instance is reused for every response this
       * Mapper reads.
       */
      final DeleteConversation.Mapper deleteConversationFieldMapper = new DeleteConversation.Mapper();

      public Data map(ResponseReader reader) {
        // The ObjectReader hands the nested object to the DeleteConversation mapper; the result,
        // possibly null, becomes the only field of Data.
        DeleteConversation deleteConversation = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<DeleteConversation>() {
          @Override
          public DeleteConversation read(ResponseReader reader) {
            return deleteConversationFieldMapper.map(reader);
          }
        });
        return new Data(deleteConversation);
      }
    }
  }

  public static class DeleteConversation {
    /**
     * The marshaller and the mapper address these entries by index 0 to 3, so order matters. The
     * false flag makes __typename and conversation_id required, while status and statusCode are
     * optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("conversation_id", "conversation_id", null, false, Collections.emptyList()),
      ResponseField.forString("status", "status", null, true, Collections.emptyList()),
      ResponseField.forString("statusCode", "statusCode", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String conversation_id;

    final @Nullable String status;

    final @Nullable String statusCode;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public DeleteConversation(@Nonnull String __typename, @Nonnull String conversation_id, @Nullable String status,
        @Nullable String statusCode) {
      // A reply lacking __typename or conversation_id fails here, instead of producing an object
      // whose required field is null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.conversation_id = Utils.checkNotNull(conversation_id, "conversation_id == null");
      this.status = status;
      this.statusCode = statusCode;
    }

    public @Nonnull String conversation_id() {
      return this.conversation_id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          // Fields are written in the same index order as $responseFields, and a null status or
          // statusCode is passed to the writer as null.
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], conversation_id);
          writer.writeString($responseFields[2], status);
          writer.writeString($responseFields[3], statusCode);
        }
      };
    }

    public String toString() {
      if ($toString == null) {
        $toString = "DeleteConversation{"
          + "__typename=" + __typename + ", "
          + "conversation_id=" + conversation_id + ", "
          + "status=" + status + ", "
          + "statusCode=" + statusCode
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeleteConversation) {
        DeleteConversation that = (DeleteConversation) o;
        // The two required fields are compared directly, since the constructor guarantees they are
        // non-null; the optional ones use a null-safe comparison.
        return this.__typename.equals(that.__typename)
         && this.conversation_id.equals(that.conversation_id)
         && ((this.status == null) ? (that.status == null) : this.status.equals(that.status))
         && ((this.statusCode == null) ? (that.statusCode == null) : this.statusCode.equals(that.statusCode));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each round multiplies by 1000003 and XORs in one field's hash, using 0 for a null
        // optional field. Int overflow wraps silently, and swapping two fields changes the result.
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= conversation_id.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : status.hashCode();
        h *= 1000003;
        h ^= (statusCode == null) ? 0 : statusCode.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DeleteConversation> {
      public DeleteConversation map(ResponseReader reader) {
        // Reads by index in the order of $responseFields; the constructor then enforces the two
        // required fields.
        final String __typename = reader.readString($responseFields[0]);
        final String conversation_id = reader.readString($responseFields[1]);
        final String status = reader.readString($responseFields[2]);
        final String statusCode = reader.readString($responseFields[3]);
        return new DeleteConversation(__typename, conversation_id, status, statusCode);
      }
    }
  }
}
