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

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class RefreshTokenMutation implements f_2<RefreshTokenMutation.Data, RefreshTokenMutation.Data, RefreshTokenMutation.Variables> {
  public static final String OPERATION_ID = "cd7cc1297d34b41dc69ddce1230aec71cdf458476fcc2b4f992def704579f0ec";

  public static final String QUERY_DOCUMENT = "mutation RefreshToken($participant_id: String, $sentAt: String) {\n"
      + "  refreshToken(participant_id: $participant_id, sentAt: $sentAt) {\n"
      + "    __typename\n"
      + "    participant_id\n"
      + "    sentAt\n"
      + "  }\n"
      + "}";

  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "RefreshToken";
    }
  };

  private RefreshTokenMutation.Variables variables;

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
  public RefreshTokenMutation.Variables variables() {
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

  public static class Data implements c.a.a.f.g.a {
    static final l[] $responseFields = {
      l.h("refreshToken", "refreshToken", new c.a.a.f.w.f_2(2)
        .b("participant_id", new c.a.a.f.w.f_2(2)
          .b("kind", "Variable")
          .b("variableName", "participant_id")
        .a())
        .b("sentAt", new c.a.a.f.w.f_2(2)
          .b("kind", "Variable")
          .b("variableName", "sentAt")
        .a())
      .a(), true, Collections.emptyList())
    };

    final @Nullable RefreshToken refreshToken;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable RefreshToken refreshToken) {
      this.refreshToken = refreshToken;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], refreshToken != null ? refreshToken.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "refreshToken=" + refreshToken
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
        return ((this.refreshToken == null) ? (that.refreshToken == null) : this.refreshToken.equals(that.refreshToken));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (refreshToken == null) ? 0 : refreshToken.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final RefreshToken.Mapper refreshTokenFieldMapper = new RefreshToken.Mapper();

      @Override
      public Data map(o reader) {
        final RefreshToken refreshToken = reader.e($responseFields[0], new o.c_2<RefreshToken>() {
          @Override
          public RefreshToken read(o reader) {
            return refreshTokenFieldMapper.map(reader);
          }
        });
        return new Data(refreshToken);
      }
    }
  }

  public static class RefreshToken {
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.i("participant_id", "participant_id", null, false, Collections.emptyList()),
      l.i("sentAt", "sentAt", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String participant_id;

    final @Nullable String sentAt;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public RefreshToken(@Nonnull String __typename, @Nonnull String participant_id, @Nullable String sentAt) {
      this.__typename = g.b(__typename, "__typename == null");
      this.participant_id = g.b(participant_id, "participant_id == null");
      this.sentAt = sentAt;
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.f($responseFields[1], participant_id);
          writer.f($responseFields[2], sentAt);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "RefreshToken{"
          + "__typename=" + __typename + ", "
          + "participant_id=" + participant_id + ", "
          + "sentAt=" + sentAt
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof RefreshToken) {
        RefreshToken that = (RefreshToken) o;
        return this.__typename.equals(that.__typename)
         && this.participant_id.equals(that.participant_id)
         && ((this.sentAt == null) ? (that.sentAt == null) : this.sentAt.equals(that.sentAt));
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
        h ^= participant_id.hashCode();
        h *= 1000003;
        h ^= (sentAt == null) ? 0 : sentAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<RefreshToken> {
      @Override
      public RefreshToken map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String participant_id = reader.b($responseFields[1]);
        final String sentAt = reader.b($responseFields[2]);
        return new RefreshToken(__typename, participant_id, sentAt);
      }
    }
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    private @Nullable String participant_id;

    private @Nullable String sentAt;

    private transient Map<String, Object> valueMap;

    @Override
    public c_2 marshaller() {
      return new c_2() {
        @Override
        public void marshal(d_2 writer) {
          writer.d("participant_id", participant_id);
          writer.d("sentAt", sentAt);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static final class Builder {
    Builder() {
    }
  }
}
