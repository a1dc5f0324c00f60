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

import com.amazonaws.amplify.generated.graphql.type.AppPreferenceInput;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateAppPreferenceMutation implements f_2<UpdateAppPreferenceMutation.Data, UpdateAppPreferenceMutation.Data, UpdateAppPreferenceMutation.Variables> {
  public static final String OPERATION_ID = "53b8ed53ac8375c0133f052413f9a5b1678f252c7f2c646f660e86dcd2919f83";

  public static final String QUERY_DOCUMENT = "mutation UpdateAppPreference($input: AppPreferenceInput!) {\n"
      + "  updateAppPreference(input: $input)\n"
      + "}";

  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "UpdateAppPreference";
    }
  };

  private UpdateAppPreferenceMutation.Variables variables;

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
  public m<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public h name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    Builder() {
    }
  }

  public static class Data implements g.a {
    static final l[] $responseFields = {
      l.d("updateAppPreference", "updateAppPreference", new c.a.a.f.w.f_2(1)
      .b("input", new c.a.a.f.w.f_2(2)
      .b("kind", "Variable")
      .b("variableName", "input")
      .a())
      .a(), true, Collections.emptyList())
    };

    final @Nullable Boolean updateAppPreference;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable Boolean updateAppPreference) {
      this.updateAppPreference = updateAppPreference;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.b($responseFields[0], updateAppPreference);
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
        return ((this.updateAppPreference == null) ? (that.updateAppPreference == null) : this.updateAppPreference.equals(that.updateAppPreference));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (updateAppPreference == null) ? 0 : updateAppPreference.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      @Override
      public Data map(o reader) {
        final Boolean updateAppPreference = reader.d($responseFields[0]);
        return new Data(updateAppPreference);
      }
    }
  }

  public static final class Variables extends g.b_2 {
    private @Nonnull AppPreferenceInput input;

    private transient Map<String, Object> valueMap;

    @Override
    public c_2 marshaller() {
      return new c_2() {
        @Override
        public void marshal(d_2 writer) {
          writer.a("input", input.marshaller());
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }
}
