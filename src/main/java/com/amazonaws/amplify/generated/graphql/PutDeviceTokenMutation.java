/*
 * Defines a GraphQL mutation that sends one optional PutDeviceTokenInput object and receives a
 * single nullable string result. The outer class returns the fixed query text, name and operation
 * ID. Variables holds the input both in a one-entry map and as a marshaller that writes it as a
 * nested object through the input's own marshaller. The static builder() returns a Builder whose
 * input setter chains and whose build() calls the public constructor. Data.Mapper reads the
 * putDeviceToken string into Data, whose marshaller writes it back, and Data caches its toString
 * and hashCode.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;

import com.amazonaws.amplify.generated.graphql.type.PutDeviceTokenInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * GraphQL mutation for the PutDeviceToken operation.
 */
public final class PutDeviceTokenMutation implements Mutation<PutDeviceTokenMutation.Data, PutDeviceTokenMutation.Data, PutDeviceTokenMutation.Variables> {
  private static final String OPERATION_ID = "602aaab73018cef8ea79866510a0df18a4c4327abe4140d8ee407439265f5146";

  /**
   * The result is a scalar with no selection set, so Data stores it directly as a String and needs
   * no nested type.
   */
  private static final String QUERY_DOCUMENT = "mutation PutDeviceToken($input: PutDeviceTokenInput) {\n"
      + "  putDeviceToken(input: $input)\n"
      + "}";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "PutDeviceToken";
    }
  };

  /**
   * Set once in the constructor; the mutation holds no other state.
   */
  private final Variables variables;

  public PutDeviceTokenMutation(@Nullable final PutDeviceTokenInput input) {
    // A null input still yields a Variables whose map has an "input" key with a null value.
    variables = new Variables(input);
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
    return new Data.Mapper();
  }

  /**
   * @return the given data unchanged.
   */
  @Override
  public Data wrapData(final Data data) {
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
   * @return a new {@link Builder} for this mutation.
   */
  public static Builder builder() {
    // Each call returns a fresh Builder with input unset.
    return new Builder();
  }

  public static class Data implements Operation.Data {
    public Data(@Nullable final String putDeviceToken) {
      this.putDeviceToken = putDeviceToken;
    }

    @Nullable
    final String putDeviceToken;

    /**
     * The argument map binds the field's input argument to the variable named input; true marks
     * the result as optional, which matches the nullable putDeviceToken.
     */
    static final ResponseField[] $responseFields = {
            ResponseField.forString("putDeviceToken", "putDeviceToken", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(1)
                    .put("input", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "input").build())
                    .build(), true, Collections.emptyList())
    };

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(final ResponseWriter writer) {
          writer.writeString($responseFields[0], putDeviceToken);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "putDeviceToken=" + putDeviceToken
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
        // Two Data objects whose results are both null are equal.
        return ((this.putDeviceToken == null) ? (that.putDeviceToken == null) : this.putDeviceToken.equals(that.putDeviceToken));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Example: for a null result h stays 1000003; otherwise h is 1000003 XOR the string's
        // hash.
        h *= 1000003;
        h ^= (putDeviceToken == null) ? 0 : putDeviceToken.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(final ResponseReader reader) {
        // Wraps whatever readString returns for the field, which may be null, without any check.
        final String putDeviceToken = reader.readString($responseFields[0]);
        return new Data(putDeviceToken);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    @Nullable
    private final PutDeviceTokenInput input;

    /**
     * Keeps insertion order and is transient; once the constructor has run it holds exactly one
     * entry.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nullable final PutDeviceTokenInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Passes a null marshaller when input is null; otherwise the input's own marshaller
          // writes its fields nested under input.
          writer.writeObject("input", input != null ? input.marshaller() : null);
        }
      };
    }
  }

  public static final class Builder {
    @Nullable
    private PutDeviceTokenInput input;

    Builder() {

    }

    /**
     * Returns this so calls can chain; calling it again replaces the earlier value.
     */
    public Builder input(@Nullable PutDeviceTokenInput input) {
      this.input = input;
      return this;
    }

    public PutDeviceTokenMutation build() {
      // If input was never set, the mutation's only variable is null.
      return new PutDeviceTokenMutation(input);
    }
  }
}
