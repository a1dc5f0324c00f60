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

import com.amazonaws.amplify.generated.graphql.type.UpdateUserInput;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateUserMutation implements f_2<UpdateUserMutation.Data, UpdateUserMutation.Data, UpdateUserMutation.Variables> {
  private static final String OPERATION_ID = "787fce71181c0396a9617f55342742d7c95afe554373bb07d1e40441529d0e53";

  private static final String QUERY_DOCUMENT = "mutation UpdateUser($input: UpdateUserInput) {\n"
      + "  updateUser(input: $input) {\n"
      + "    __typename\n"
      + "    message_id\n"
      + "    status\n"
      + "  }\n"
      + "}";

  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "UpdateUser";
    }
  };

  private final Variables variables;

  public UpdateUserMutation(@Nullable UpdateUserInput input) {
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
  public Variables variables() {
    return variables;
  }

  @Override
  public m<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public h name() {
    return OPERATION_NAME;
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private @Nullable UpdateUserInput input;

    Builder() {
    }

    public Builder input(@Nullable UpdateUserInput input) {
      this.input = input;
      return this;
    }

    public UpdateUserMutation build() {
      return new UpdateUserMutation(input);
    }
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final @Nullable UpdateUserInput input;

    Variables(@Nullable UpdateUserInput input) {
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

  public static class Data implements c.a.a.f.g.a {
    static final l[] $responseFields = {
      l.h("updateUser", "updateUser", new c.a.a.f.w.f_2<>(1).b("input", new c.a.a.f.w.f_2<>(2)
      .b("kind", "Variable")
      .b("variableName", "input")
      .a()).a(), true, Collections.emptyList())
    };

    final @Nullable UpdateUser updateUser;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateUser updateUser) {
      this.updateUser = updateUser;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], updateUser != null ? updateUser.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "updateUser=" + updateUser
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
        return ((this.updateUser == null) ? (that.updateUser == null) : this.updateUser.equals(that.updateUser));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (updateUser == null) ? 0 : updateUser.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final UpdateUser.Mapper updateUserFieldMapper = new UpdateUser.Mapper();

      @Override
      public Data map(o reader) {
        final UpdateUser updateUser = reader.e($responseFields[0], new o.c_2<UpdateUser>() {
          @Override
          public UpdateUser read(o reader) {
            return updateUserFieldMapper.map(reader);
          }
        });
        return new Data(updateUser);
      }
    }
  }

  public static class UpdateUser {
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.i("message_id", "message_id", null, false, Collections.emptyList()),
      l.i("status", "status", null, false, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String message_id;

    final @Nonnull String status;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UpdateUser(@Nonnull String __typename, @Nonnull String message_id,
        @Nonnull String status) {
      this.__typename = g.b(__typename, "__typename == null");
      this.message_id = g.b(message_id, "message_id == null");
      this.status = g.b(status, "status == null");
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.f($responseFields[1], message_id);
          writer.f($responseFields[2], status);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UpdateUser{"
          + "__typename=" + __typename + ", "
          + "message_id=" + message_id + ", "
          + "status=" + status
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdateUser) {
        UpdateUser that = (UpdateUser) o;
        return this.__typename.equals(that.__typename)
         && this.message_id.equals(that.message_id)
         && this.status.equals(that.status);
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
        h ^= message_id.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<UpdateUser> {
      @Override
      public UpdateUser map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String message_id = reader.b($responseFields[1]);
        final String status = reader.b($responseFields[2]);
        return new UpdateUser(__typename, message_id, status);
      }
    }
  }
}
