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

import com.amazonaws.amplify.generated.graphql.type.UpdateFriendInput;
import com.amazonaws.amplify.generated.graphql.type.UpdateFriendStatus;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateFriendMutation implements f_2<UpdateFriendMutation.Data, UpdateFriendMutation.Data, UpdateFriendMutation.Variables> {
  private static final String OPERATION_ID = "e9bcc58a0e3939111d4cab2f9727b68093fed1ff963f0df1d2786eaeccc8564d";

  private static final String QUERY_DOCUMENT = "mutation UpdateFriend($input: UpdateFriendInput) {\n"
      + "  updateFriend(input: $input) {\n"
      + "    __typename\n"
      + "    match_type\n"
      + "    participant_id\n"
      + "    status\n"
      + "  }\n"
      + "}";

  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "UpdateFriend";
    }
  };

  private final Variables variables;

  public UpdateFriendMutation(@Nullable UpdateFriendInput input) {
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
    private @Nullable UpdateFriendInput input;

    Builder() {
    }

    public Builder input(@Nullable UpdateFriendInput input) {
      this.input = input;
      return this;
    }

    public UpdateFriendMutation build() {
      return new UpdateFriendMutation(input);
    }
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    private final @Nullable UpdateFriendInput input;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nullable UpdateFriendInput input) {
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
      l.h("updateFriend", "updateFriend", new c.a.a.f.w.f_2(1)
      .b("input", new c.a.a.f.w.f_2(2)
        .b("kind", "Variable")
        .b("variableName", "input")
      .a())
    .a(), true, Collections.emptyList())
    };

    final @Nullable UpdateFriend updateFriend;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateFriend updateFriend) {
      this.updateFriend = updateFriend;
    }

    public @Nullable UpdateFriend updateFriend() {
      return this.updateFriend;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], updateFriend != null ? updateFriend.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "updateFriend=" + updateFriend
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
        return ((this.updateFriend == null) ? (that.updateFriend == null) : this.updateFriend.equals(that.updateFriend));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (updateFriend == null) ? 0 : updateFriend.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final UpdateFriend.Mapper updateFriendFieldMapper = new UpdateFriend.Mapper();

      @Override
      public Data map(o reader) {
        final UpdateFriend updateFriend = reader.e($responseFields[0], new o.c_2<UpdateFriend>() {
          @Override
          public UpdateFriend read(o reader) {
            return updateFriendFieldMapper.map(reader);
          }
        });
        return new Data(updateFriend);
      }
    }
  }

  public static class UpdateFriend {
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.i("match_type", "match_type", null, true, Collections.emptyList()),
      l.i("participant_id", "participant_id", null, false, Collections.emptyList()),
      l.i("status", "status", null, false, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String match_type;

    final @Nonnull String participant_id;

    final @Nonnull UpdateFriendStatus status;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UpdateFriend(@Nonnull String __typename, @Nullable String match_type,
        @Nonnull String participant_id, @Nonnull UpdateFriendStatus status) {
      this.__typename = g.b(__typename, "__typename == null");
      this.match_type = match_type;
      this.participant_id = g.b(participant_id, "participant_id == null");
      this.status = g.b(status, "status == null");
    }

    public @Nonnull String participant_id() {
      return this.participant_id;
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.f($responseFields[1], match_type);
          writer.f($responseFields[2], participant_id);
          writer.f($responseFields[3], status.name());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UpdateFriend{"
          + "__typename=" + __typename + ", "
          + "match_type=" + match_type + ", "
          + "participant_id=" + participant_id + ", "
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
      if (o instanceof UpdateFriend) {
        UpdateFriend that = (UpdateFriend) o;
        return this.__typename.equals(that.__typename)
         && ((this.match_type == null) ? (that.match_type == null) : this.match_type.equals(that.match_type))
         && this.participant_id.equals(that.participant_id)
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
        h ^= (match_type == null) ? 0 : match_type.hashCode();
        h *= 1000003;
        h ^= participant_id.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<UpdateFriend> {
      @Override
      public UpdateFriend map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String match_type = reader.b($responseFields[1]);
        final String participant_id = reader.b($responseFields[2]);
        final UpdateFriendStatus status;
        String statusStr = reader.b($responseFields[3]);
        status = statusStr == null ? null : UpdateFriendStatus.valueOf(statusStr);
        return new UpdateFriend(__typename, match_type, participant_id, status);
      }
    }
  }
}
