/*
 * Wraps the UpdateAppPreference GraphQL mutation, whose result is a single scalar Boolean with no
 * selection set. The constructor takes a required AppPreferenceInput and wraps it in Variables for
 * sending. Data.Mapper reads the reply straight into Data, with no nested response type to map.
 * Data caches its toString and hashCode after first use.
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
import com.apollographql.apollo.api.internal.Utils;

import com.amazonaws.amplify.generated.graphql.type.AppPreferenceInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateAppPreferenceMutation implements Mutation<UpdateAppPreferenceMutation.Data, UpdateAppPreferenceMutation.Data, UpdateAppPreferenceMutation.Variables> {
  public static final String OPERATION_ID = "53b8ed53ac8375c0133f052413f9a5b1678f252c7f2c646f660e86dcd2919f83";

  /**
   * The call has no braces after it because the field returns a scalar, which is why Data holds a
   * Boolean rather than a nested object.
   */
  public static final String QUERY_DOCUMENT = "mutation UpdateAppPreference($input: AppPreferenceInput!) {\n"
      + "  updateAppPreference(input: $input)\n"
      + "}";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateAppPreference";
    }
  };

  private UpdateAppPreferenceMutation.Variables variables;

  public UpdateAppPreferenceMutation(@Nonnull AppPreferenceInput input) {
    // Fails on a null input, so Variables can call input.marshaller() without a guard.
    Utils.checkNotNull(input, "input == null");
    variables = new UpdateAppPreferenceMutation.Variables(input);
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
    // The mapper is stateless, so a fresh one per call shares nothing between responses.
    return new Data.Mapper();
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    Builder() {
    }
  }

  public static class Data implements Operation.Data {
    /**
     * forBoolean with optional set to true: the server may return null, so the field uses the
     * boxed Boolean. The argument map binds the field's input argument to the operation variable
     * named input.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("updateAppPreference", "updateAppPreference", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(1)
      .put("input", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(2)
      .put("kind", "Variable")
      .put("variableName", "input")
      .build())
      .build(), true, Collections.emptyList())
    };

    final @Nullable Boolean updateAppPreference;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable Boolean updateAppPreference) {
      this.updateAppPreference = updateAppPreference;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the Boolean as it is, including null.
          writer.writeBoolean($responseFields[0], updateAppPreference);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "updateAppPreference=" + updateAppPreference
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
        // Null-aware comparison, because the Boolean may be absent.
        return ((this.updateAppPreference == null) ? (that.updateAppPreference == null) : this.updateAppPreference.equals(that.updateAppPreference));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // A null result leaves h at 1000003. A false result XORs in Boolean's hash of 1237, and a
        // true result XORs in 1231. The value is computed once and then cached.
        h ^= (updateAppPreference == null) ? 0 : updateAppPreference.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // Reads the boxed value directly, keeping null when the server returns none.
        final Boolean updateAppPreference = reader.readBoolean($responseFields[0]);
        return new Data(updateAppPreference);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    private @Nonnull AppPreferenceInput input;

    /**
     * Ordered map mirroring the single input variable; transient keeps it out of default Java
     * serialization.
     */
    private transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull AppPreferenceInput input) {
      this.input = input;
      valueMap.put("input", input);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeObject("input", input.marshaller());
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view, so callers see the variable but cannot change it.
      return Collections.unmodifiableMap(valueMap);
    }
  }
}
