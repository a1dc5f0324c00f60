/*
 * Describes a GraphQL mutation that submits app information and reads back a single nullable
 * Boolean. The input is optional: the constructor and Builder both accept null, Variables stores
 * it as given, and its marshaller writes an explicit null in that case. Data.Mapper reads the
 * "submitAppInfo" Boolean directly with no nested mapper. Data caches its hash code and string
 * form after first use.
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

import com.amazonaws.amplify.generated.graphql.type.SubmitAppInfoInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public final class SubmitAppInfoMutation implements Mutation<SubmitAppInfoMutation.Data, SubmitAppInfoMutation.Data, SubmitAppInfoMutation.Variables> {
  /**
   * The name returned here matches the mutation name in queryDocument.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "SubmitAppInfo";
    }
  };

  private final Variables variables;

  /**
   * There is no null check because the query declares $input without "!", so a null input is
   * allowed.
   */
  public SubmitAppInfoMutation(@Nullable SubmitAppInfoInput input) {
    this.variables = new Variables(input);
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public String operationId() {
    // Returns a fixed identifier string for this operation; it is not computed from the query text
    // at run time.
    return "68839c2d1defcb99f1387122f866a982c0839fe5dede4a4de3c78089ffd55d89";
  }

  @Override
  public String queryDocument() {
    return "mutation SubmitAppInfo($input: SubmitAppInfoInput) {\n"
        + "  submitAppInfo(input: $input)\n"
        + "}";
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  public static final class Variables extends Operation.Variables {
    /**
     * A null input is still stored under "input", so valueMap has exactly one entry either way.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final @Nullable SubmitAppInfoInput input;

    Variables(@Nullable SubmitAppInfoInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // A null input is written as an explicit null object rather than calling a marshaller on
          // it.
          writer.writeObject("input", input != null ? input.marshaller() : null);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single response field is a Boolean whose "input" argument is bound to the "input"
     * variable. It is marked optional, so a null result is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("submitAppInfo", "submitAppInfo", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(1).put("input", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "input").build()).build(), true, Collections.emptyList())
    };

    final @Nullable Boolean submitAppInfo;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable Boolean submitAppInfo) {
      this.submitAppInfo = submitAppInfo;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeBoolean($responseFields[0], submitAppInfo);
        }
      };
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        // The comparison is null-safe: two Data instances with a null submitAppInfo are equal.
        return ((this.submitAppInfo == null) ? (that.submitAppInfo == null) : this.submitAppInfo.equals(that.submitAppInfo));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Worked example: null gives h = 1000003. Boolean.TRUE, whose hashCode is 1231, gives
        // 1000003 ^ 1231 = 1001100.
        int h = 1;
        h *= 1000003;
        h ^= (submitAppInfo == null) ? 0 : submitAppInfo.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    @Override
    public String toString() {
      // The string is built on first call and cached; submitAppInfo is final, so the cached text
      // never goes stale.
      if ($toString == null) {
        $toString = "Data{"
          + "submitAppInfo=" + submitAppInfo
          + "}";
      }
      return $toString;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      @Override
      public Data map(ResponseReader reader) {
        // The Boolean read here may be null and is stored without conversion.
        final Boolean submitAppInfo = reader.readBoolean($responseFields[0]);
        return new Data(submitAppInfo);
      }
    }
  }

  public static final class Builder {
    /**
     * input defaults to null and build() performs no check, so calling build() without setting
     * input yields a mutation with a null input.
     */
    private @Nullable SubmitAppInfoInput input;

    Builder() {
    }

    public Builder input(@Nullable SubmitAppInfoInput input) {
      this.input = input;
      return this;
    }

    public SubmitAppInfoMutation build() {
      return new SubmitAppInfoMutation(input);
    }
  }
}
