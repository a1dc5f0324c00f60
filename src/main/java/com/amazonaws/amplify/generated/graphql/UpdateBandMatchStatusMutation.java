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

import com.amazonaws.amplify.generated.graphql.type.UpdateBandMatchStatusInput;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateBandMatchStatusMutation implements f_2<UpdateBandMatchStatusMutation.Data, UpdateBandMatchStatusMutation.Data, UpdateBandMatchStatusMutation.Variables> {
  public static final String OPERATION_ID = "f9dde402ba557997b6b6e4e618654c7715b81a6b06dbacaae118ca04c9116946";

  public static final String QUERY_DOCUMENT = "mutation UpdateBandMatchStatus($input: UpdateBandMatchStatusInput) {\n"
      + "  updateBandMatchStatus(input: $input) {\n"
      + "    __typename\n"
      + "    is_public\n"
      + "  }\n"
      + "}";

  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "UpdateBandMatchStatus";
    }
  };

  private UpdateBandMatchStatusMutation.Variables variables;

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

  public static class Data implements c.a.a.f.g.a {
    static final l[] $responseFields = {
      l.h("updateBandMatchStatus", "updateBandMatchStatus", new c.a.a.f.w.f_2(1)
      .b("input", new c.a.a.f.w.f_2(2)
      .b("kind", "Variable")
      .b("variableName", "input")
      .a())
      .a(), true, Collections.emptyList())
    };

    final @Nullable UpdateBandMatchStatus updateBandMatchStatus;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateBandMatchStatus updateBandMatchStatus) {
      this.updateBandMatchStatus = updateBandMatchStatus;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], updateBandMatchStatus != null ? updateBandMatchStatus.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "updateBandMatchStatus=" + updateBandMatchStatus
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
        return ((this.updateBandMatchStatus == null) ? (that.updateBandMatchStatus == null) : this.updateBandMatchStatus.equals(that.updateBandMatchStatus));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (updateBandMatchStatus == null) ? 0 : updateBandMatchStatus.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final UpdateBandMatchStatus.Mapper updateBandMatchStatusFieldMapper = new UpdateBandMatchStatus.Mapper();

      @Override
      public Data map(o reader) {
        final UpdateBandMatchStatus updateBandMatchStatus = reader.e($responseFields[0], new o.c_2<UpdateBandMatchStatus>() {
          @Override
          public UpdateBandMatchStatus read(o reader) {
            return updateBandMatchStatusFieldMapper.map(reader);
          }
        });
        return new Data(updateBandMatchStatus);
      }
    }
  }

  public static class UpdateBandMatchStatus {
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.d("is_public", "is_public", null, false, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final boolean is_public;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UpdateBandMatchStatus(@Nonnull String __typename, boolean is_public) {
      this.__typename = g.b(__typename, "__typename == null");
      this.is_public = is_public;
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.b($responseFields[1], is_public);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UpdateBandMatchStatus{"
          + "__typename=" + __typename + ", "
          + "is_public=" + is_public
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdateBandMatchStatus) {
        UpdateBandMatchStatus that = (UpdateBandMatchStatus) o;
        return this.__typename.equals(that.__typename)
         && this.is_public == that.is_public;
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
        h ^= Boolean.valueOf(is_public).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<UpdateBandMatchStatus> {
      @Override
      public UpdateBandMatchStatus map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final boolean is_public = reader.d($responseFields[1]);
        return new UpdateBandMatchStatus(__typename, is_public);
      }
    }
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    private @Nullable UpdateBandMatchStatusInput input;

    private transient Map<String, Object> valueMap;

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
}
