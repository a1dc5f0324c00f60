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

import com.amazonaws.amplify.generated.graphql.type.SyncNudgeMatchInput;
import com.amazonaws.amplify.generated.graphql.type.UpdateFriendStatus;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class SyncNudgeMatchMutation implements f_2<SyncNudgeMatchMutation.Data, SyncNudgeMatchMutation.Data, SyncNudgeMatchMutation.Variables> {
  public static final String OPERATION_ID = "39b7b0fd1ee75afa1f208241ce278a2ab9f9d8537269d71fe0ef48b6f259bf9c";

  public static final String QUERY_DOCUMENT = "mutation SyncNudgeMatch($input: SyncNudgeMatchInput!) {\n"
      + "  syncNudgeMatch(input: $input) {\n"
      + "    __typename\n"
      + "    match_type\n"
      + "    participant_id\n"
      + "    status\n"
      + "  }\n"
      + "}";

  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "SyncNudgeMatch";
    }
  };

  private final SyncNudgeMatchMutation.Variables variables;

  public SyncNudgeMatchMutation(@Nonnull SyncNudgeMatchInput input) {
    g.b(input, "input == null");
    variables = new SyncNudgeMatchMutation.Variables(input);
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
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public h name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private @Nonnull SyncNudgeMatchInput input;

    Builder() {
    }

    public Builder input(@Nonnull SyncNudgeMatchInput input) {
      this.input = input;
      return this;
    }

    public SyncNudgeMatchMutation build() {
      g.b(input, "input == null");
      return new SyncNudgeMatchMutation(input);
    }
  }

  public static class Data implements c.a.a.f.g.a {
    static final l[] $responseFields = {
      l.h("syncNudgeMatch", "syncNudgeMatch", new c.a.a.f.w.f_2(1)
      .b("input", new c.a.a.f.w.f_2(2)
      .b("kind", "Variable")
      .b("variableName", "input")
      .a())
      .a(), true, Collections.emptyList())
    };

    final @Nullable SyncNudgeMatch syncNudgeMatch;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable SyncNudgeMatch syncNudgeMatch) {
      this.syncNudgeMatch = syncNudgeMatch;
    }

    public @Nullable SyncNudgeMatch syncNudgeMatch() {
      return this.syncNudgeMatch;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], syncNudgeMatch != null ? syncNudgeMatch.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "syncNudgeMatch=" + syncNudgeMatch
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
        return ((this.syncNudgeMatch == null) ? (that.syncNudgeMatch == null) : this.syncNudgeMatch.equals(that.syncNudgeMatch));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (syncNudgeMatch == null) ? 0 : syncNudgeMatch.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final SyncNudgeMatch.Mapper syncNudgeMatchFieldMapper = new SyncNudgeMatch.Mapper();

      @Override
      public Data map(o reader) {
        final SyncNudgeMatch syncNudgeMatch = reader.e($responseFields[0], new o.c_2<SyncNudgeMatch>() {
          @Override
          public SyncNudgeMatch read(o reader) {
            return syncNudgeMatchFieldMapper.map(reader);
          }
        });
        return new Data(syncNudgeMatch);
      }
    }
  }

  public static class SyncNudgeMatch {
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

    public SyncNudgeMatch(@Nonnull String __typename, @Nullable String match_type,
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
        $toString = "SyncNudgeMatch{"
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
      if (o instanceof SyncNudgeMatch) {
        SyncNudgeMatch that = (SyncNudgeMatch) o;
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

    public static final class Mapper implements m<SyncNudgeMatch> {
      @Override
      public SyncNudgeMatch map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String match_type = reader.b($responseFields[1]);
        final String participant_id = reader.b($responseFields[2]);
        final UpdateFriendStatus status;
        String statusString = reader.b($responseFields[3]);
        status = statusString == null ? null : UpdateFriendStatus.valueOf(statusString);
        return new SyncNudgeMatch(__typename, match_type, participant_id, status);
      }
    }
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    private final @Nonnull SyncNudgeMatchInput input;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<String, Object>();

    Variables(@Nonnull SyncNudgeMatchInput input) {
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
}
