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

import com.amazonaws.amplify.generated.graphql.type.InitNudgeMatchInput;
import com.amazonaws.amplify.generated.graphql.type.UpdateFriendStatus;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class InitNudgeMatchMutation implements f_2<InitNudgeMatchMutation.Data, InitNudgeMatchMutation.Data, InitNudgeMatchMutation.Variables> {
  private static final String OPERATION_ID = "f53c9f23b7a4511a5a2ca2cbcbe35d8d4a5136d568fb8d1705a6b3618c8c0144";

  private static final String QUERY_DOCUMENT = "mutation InitNudgeMatch($input: InitNudgeMatchInput!) {\n"
      + "  initNudgeMatch(input: $input) {\n"
      + "    __typename\n"
      + "    match_type\n"
      + "    participant_id\n"
      + "    status\n"
      + "  }\n"
      + "}";

  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "InitNudgeMatch";
    }
  };

  private final InitNudgeMatchMutation.Variables variables;

  public InitNudgeMatchMutation(@Nonnull InitNudgeMatchInput input) {
    g.b(input, "input == null");
    variables = new InitNudgeMatchMutation.Variables(input);
  }

  public static Builder builder() {
    return new Builder();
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
  public InitNudgeMatchMutation.Data wrapData(InitNudgeMatchMutation.Data data) {
    return data;
  }

  @Override
  public InitNudgeMatchMutation.Variables variables() {
    return variables;
  }

  @Override
  public m<InitNudgeMatchMutation.Data> responseFieldMapper() {
    return new InitNudgeMatchMutation.Data.Mapper();
  }

  @Override
  public h name() {
    return OPERATION_NAME;
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nonnull
    private final InitNudgeMatchInput input;

    Variables(@Nonnull InitNudgeMatchInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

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

  public static class Data implements c.a.a.f.g.a {
    static final l[] $responseFields = {
      l.h("initNudgeMatch", "initNudgeMatch", new c.a.a.f.w.f_2<String, Object>(1)
        .b("input", new c.a.a.f.w.f_2<String, Object>(2)
          .b("kind", "Variable")
          .b("variableName", "input")
        .a())
      .a(), true, Collections.emptyList())
    };

    @Nullable
    final InitNudgeMatchMutation.InitNudgeMatch initNudgeMatch;

    public Data(@Nullable InitNudgeMatchMutation.InitNudgeMatch initNudgeMatch) {
      this.initNudgeMatch = initNudgeMatch;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], initNudgeMatch != null ? initNudgeMatch.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "initNudgeMatch=" + initNudgeMatch
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof InitNudgeMatchMutation.Data) {
        InitNudgeMatchMutation.Data that = (InitNudgeMatchMutation.Data) o;
        return ((this.initNudgeMatch == null) ? (that.initNudgeMatch == null) : this.initNudgeMatch.equals(that.initNudgeMatch));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (initNudgeMatch == null) ? 0 : initNudgeMatch.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements m<InitNudgeMatchMutation.Data> {
      final InitNudgeMatchMutation.InitNudgeMatch.Mapper initNudgeMatchFieldMapper = new InitNudgeMatchMutation.InitNudgeMatch.Mapper();

      @Override
      public InitNudgeMatchMutation.Data map(o reader) {
        final InitNudgeMatchMutation.InitNudgeMatch initNudgeMatch = reader.e($responseFields[0], new o.c_2<InitNudgeMatchMutation.InitNudgeMatch>() {
          @Override
          public InitNudgeMatchMutation.InitNudgeMatch read(o reader) {
            return initNudgeMatchFieldMapper.map(reader);
          }
        });
        return new InitNudgeMatchMutation.Data(initNudgeMatch);
      }
    }
  }

  public static class InitNudgeMatch {
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.i("match_type", "match_type", null, true, Collections.emptyList()),
      l.i("participant_id", "participant_id", null, false, Collections.emptyList()),
      l.i("status", "status", null, false, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final String match_type;

    @Nonnull
    final String participant_id;

    @Nonnull
    final UpdateFriendStatus status;

    public InitNudgeMatch(@Nonnull String __typename, @Nullable String match_type,
        @Nonnull String participant_id, @Nonnull UpdateFriendStatus status) {
      this.__typename = g.b(__typename, "__typename == null");
      this.match_type = match_type;
      this.participant_id = g.b(participant_id, "participant_id == null");
      this.status = g.b(status, "status == null");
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
        $toString = "InitNudgeMatch{"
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
      if (o instanceof InitNudgeMatchMutation.InitNudgeMatch) {
        InitNudgeMatchMutation.InitNudgeMatch that = (InitNudgeMatchMutation.InitNudgeMatch) o;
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
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= (match_type == null) ? 0 : match_type.hashCode();
        h *= 1000003;
        h ^= this.participant_id.hashCode();
        h *= 1000003;
        h ^= this.status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements m<InitNudgeMatchMutation.InitNudgeMatch> {
      @Override
      public InitNudgeMatchMutation.InitNudgeMatch map(o reader) {
        final String $__typename = reader.b($responseFields[0]);
        final String match_type = reader.b($responseFields[1]);
        final String participant_id = reader.b($responseFields[2]);
        final String statusStr = reader.b($responseFields[3]);
        final UpdateFriendStatus status = statusStr != null ? UpdateFriendStatus.valueOf(statusStr) : null;
        return new InitNudgeMatchMutation.InitNudgeMatch($__typename, match_type, participant_id, status);
      }
    }
  }

  public static final class Builder {
    @Nonnull
    private InitNudgeMatchInput input;

    Builder() {
    }

    public Builder input(@Nonnull InitNudgeMatchInput input) {
      this.input = input;
      return this;
    }

    public InitNudgeMatchMutation build() {
      g.b(input, "input == null");
      return new InitNudgeMatchMutation(input);
    }
  }
}
