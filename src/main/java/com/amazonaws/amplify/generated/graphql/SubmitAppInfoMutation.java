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

import com.amazonaws.amplify.generated.graphql.type.SubmitAppInfoInput;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

public final class SubmitAppInfoMutation implements f_2<SubmitAppInfoMutation.Data, SubmitAppInfoMutation.Data, SubmitAppInfoMutation.Variables> {
  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "SubmitAppInfo";
    }
  };

  private final Variables variables;

  public SubmitAppInfoMutation(@Nullable SubmitAppInfoInput input) {
    this.variables = new Variables(input);
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public h name() {
    return OPERATION_NAME;
  }

  @Override
  public m<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public String operationId() {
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

  public static final class Variables extends g.b_2 {
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final @Nullable SubmitAppInfoInput input;

    Variables(@Nullable SubmitAppInfoInput input) {
      this.input = input;
      this.valueMap.put("input", input);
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

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Data implements g.a {
    static final l[] $responseFields = {
      l.d("submitAppInfo", "submitAppInfo", new c.a.a.f.w.f_2<>(1).b("input", new c.a.a.f.w.f_2<>(2).b("kind", "Variable").b("variableName", "input").a()).a(), true, Collections.emptyList())
    };

    final @Nullable Boolean submitAppInfo;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable Boolean submitAppInfo) {
      this.submitAppInfo = submitAppInfo;
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.b($responseFields[0], submitAppInfo);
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
        return ((this.submitAppInfo == null) ? (that.submitAppInfo == null) : this.submitAppInfo.equals(that.submitAppInfo));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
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
      if ($toString == null) {
        $toString = "Data{"
          + "submitAppInfo=" + submitAppInfo
          + "}";
      }
      return $toString;
    }

    public static final class Mapper implements m<Data> {
      @Override
      public Data map(o reader) {
        final Boolean submitAppInfo = reader.d($responseFields[0]);
        return new Data(submitAppInfo);
      }
    }
  }

  public static final class Builder {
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
