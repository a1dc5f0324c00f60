package com.amazonaws.amplify.generated.graphql;

import c.a.a.f.c_2;
import c.a.a.f.d_2;
import c.a.a.f.f_2;
import c.a.a.f.h;
import c.a.a.f.l;
import c.a.a.f.m;
import c.a.a.f.n;
import c.a.a.f.o;
import c.a.a.f.p;
import c.a.a.f.w.g;

import com.amazonaws.amplify.generated.graphql.type.UpdateGreenDnaBarInput;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateGreenDnaBarMutation implements f_2<UpdateGreenDnaBarMutation.Data, UpdateGreenDnaBarMutation.Data, UpdateGreenDnaBarMutation.Variables> {
  private static final String OPERATION_ID = "08033bbd5bb4e49ddb7c9ad91a69ca3e2b6a323228ed08f3bfa7a54dfafbe9ac";

  private static final String QUERY_DOCUMENT = "mutation UpdateGreenDnaBar($input: UpdateGreenDnaBarInput) {\n"
      + "  updateGreenDnaBar(input: $input) {\n"
      + "    __typename\n"
      + "    blocked\n"
      + "    percentage\n"
      + "    updatedAt\n"
      + "  }\n"
      + "}";

  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "UpdateGreenDnaBar";
    }
  };

  private final Variables variables;

  public UpdateGreenDnaBarMutation(@Nullable UpdateGreenDnaBarInput input) {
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
  public h name() {
    return OPERATION_NAME;
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public m<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public Variables variables() {
    return variables;
  }

  public static Builder builder() {
    return new Builder();
  }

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

  public static final class Variables extends c.a.a.f.g.b_2 {
    private final @Nullable UpdateGreenDnaBarInput input;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nullable UpdateGreenDnaBarInput input) {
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

  public static class Data implements c.a.a.f.g.a {
    static final l[] $responseFields = {
      l.h("updateGreenDnaBar", "updateGreenDnaBar", new c.a.a.f.w.f_2(1)
      .b("input", new c.a.a.f.w.f_2(2)
        .b("kind", "Variable")
        .b("variableName", "input")
      .a())
    .a(), true, Collections.emptyList())
    };

    final @Nullable UpdateGreenDnaBar updateGreenDnaBar;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateGreenDnaBar updateGreenDnaBar) {
      this.updateGreenDnaBar = updateGreenDnaBar;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], updateGreenDnaBar != null ? updateGreenDnaBar.marshaller() : null);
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
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (updateGreenDnaBar == null) ? 0 : updateGreenDnaBar.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final UpdateGreenDnaBar.Mapper updateGreenDnaBarFieldMapper = new UpdateGreenDnaBar.Mapper();

      @Override
      public Data map(o reader) {
        final UpdateGreenDnaBar updateGreenDnaBar = reader.e($responseFields[0], new o.c_2<UpdateGreenDnaBar>() {
          @Override
          public UpdateGreenDnaBar read(o reader) {
            return updateGreenDnaBarFieldMapper.map(reader);
          }
        });
        return new Data(updateGreenDnaBar);
      }
    }
  }

  public static class UpdateGreenDnaBar {
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.d("blocked", "blocked", null, true, Collections.emptyList()),
      l.f("percentage", "percentage", null, true, Collections.emptyList()),
      l.i("updatedAt", "updatedAt", null, true, Collections.emptyList())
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
      this.__typename = g.b(__typename, "__typename == null");
      this.blocked = blocked;
      this.percentage = percentage;
      this.updatedAt = updatedAt;
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.b($responseFields[1], blocked);
          writer.a($responseFields[2], percentage);
          writer.f($responseFields[3], updatedAt);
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
        return this.__typename.equals(that.__typename)
         && ((this.blocked == null) ? (that.blocked == null) : this.blocked.equals(that.blocked))
         && ((this.percentage == null) ? (that.percentage == null) : this.percentage.equals(that.percentage))
         && ((this.updatedAt == null) ? (that.updatedAt == null) : this.updatedAt.equals(that.updatedAt));
      }
      return false;
    }

    @Override
    public int hashCode() {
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

    public static final class Mapper implements m<UpdateGreenDnaBar> {
      @Override
      public UpdateGreenDnaBar map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final Boolean blocked = reader.d($responseFields[1]);
        final Integer percentage = reader.a($responseFields[2]);
        final String updatedAt = reader.b($responseFields[3]);
        return new UpdateGreenDnaBar(__typename, blocked, percentage, updatedAt);
      }
    }
  }
}
