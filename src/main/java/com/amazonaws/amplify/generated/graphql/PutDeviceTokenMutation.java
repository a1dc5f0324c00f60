package com.amazonaws.amplify.generated.graphql;

import c.a.a.f.c_2;
import c.a.a.f.d_2;
import c.a.a.f.f_2;
import c.a.a.f.g;
import c.a.a.f.h;
import c.a.a.f.l;
import c.a.a.f.m;
import c.a.a.f.n;
import c.a.a.f.o;
import c.a.a.f.p;

import com.amazonaws.amplify.generated.graphql.type.PutDeviceTokenInput;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * GraphQL mutation for the PutDeviceToken operation.
 */
public final class PutDeviceTokenMutation implements f_2<PutDeviceTokenMutation.Data, PutDeviceTokenMutation.Data, PutDeviceTokenMutation.Variables> {
  private static final String OPERATION_ID = "602aaab73018cef8ea79866510a0df18a4c4327abe4140d8ee407439265f5146";

  private static final String QUERY_DOCUMENT = "mutation PutDeviceToken($input: PutDeviceTokenInput) {\n"
      + "  putDeviceToken(input: $input)\n"
      + "}";

  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "PutDeviceToken";
    }
  };

  private final Variables variables;

  public PutDeviceTokenMutation(@Nullable final PutDeviceTokenInput input) {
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
  public h name() {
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
  public m<Data> responseFieldMapper() {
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
    return new Builder();
  }

  public static class Data implements g.a {
    public Data(@Nullable final String putDeviceToken) {
      this.putDeviceToken = putDeviceToken;
    }

    @Nullable
    final String putDeviceToken;

    static final l[] $responseFields = {
            l.i("putDeviceToken", "putDeviceToken", new c.a.a.f.w.f_2<>(1)
                    .b("input", new c.a.a.f.w.f_2<>(2).b("kind", "Variable").b("variableName", "input").a())
                    .a(), true, Collections.emptyList())
    };

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(final p writer) {
          writer.f($responseFields[0], putDeviceToken);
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
        return ((this.putDeviceToken == null) ? (that.putDeviceToken == null) : this.putDeviceToken.equals(that.putDeviceToken));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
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

    public static final class Mapper implements m<Data> {
      @Override
      public Data map(final o reader) {
        final String putDeviceToken = reader.b($responseFields[0]);
        return new Data(putDeviceToken);
      }
    }
  }

  public static final class Variables extends g.b_2 {
    @Nullable
    private final PutDeviceTokenInput input;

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
    public c_2 marshaller() {
      return new c_2() {
        @Override
        public void marshal(d_2 writer) {
          writer.a("input", input != null ? input.marshaller() : null);
        }
      };
    }
  }

  public static final class Builder {
    @Nullable
    private PutDeviceTokenInput input;

    Builder() {

    }

    public Builder input(@Nullable PutDeviceTokenInput input) {
      this.input = input;
      return this;
    }

    public PutDeviceTokenMutation build() {
      return new PutDeviceTokenMutation(input);
    }
  }
}
