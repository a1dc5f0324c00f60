package com.amazonaws.amplify.generated.graphql;

import c.a.a.f.c_2;
import c.a.a.f.d_2;
import c.a.a.f.h;
import c.a.a.f.l;
import c.a.a.f.m;
import c.a.a.f.n;
import c.a.a.f.o;
import c.a.a.f.p;
import c.a.a.f.u;
import c.a.a.f.w.f_2;
import c.a.a.f.w.g;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class OnRefreshTokenSubscription implements u<OnRefreshTokenSubscription.Data, OnRefreshTokenSubscription.Data, OnRefreshTokenSubscription.Variables> {
  private static final h OPERATION_NAME = new h() {
    public String name() {
      return "OnRefreshToken";
    }
  };

  private final Variables variables;

  public OnRefreshTokenSubscription(@Nullable String participant_id) {
    this.variables = new Variables(participant_id);
  }

  public String operationId() {
    return "1e6af5d15c27de5afbe8876eba36b432027eddb67c5be161ed12bb0d75d1d550";
  }

  public String queryDocument() {
    return "subscription OnRefreshToken($participant_id: String) {\n  onRefreshToken(participant_id: $participant_id) {\n    __typename\n    participant_id\n    sentAt\n  }\n}";
  }

  public Data wrapData(Data data) {
    return data;
  }

  public Variables variables() {
    return variables;
  }

  public m<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  public h name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private @Nullable String participant_id;

    Builder() {
    }

    public Builder participant_id(@Nullable String participant_id) {
      this.participant_id = participant_id;
      return this;
    }

    public OnRefreshTokenSubscription build() {
      return new OnRefreshTokenSubscription(participant_id);
    }
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    private final @Nullable String participant_id;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nullable String participant_id) {
      this.participant_id = participant_id;
      this.valueMap.put("participant_id", participant_id);
    }

    public c_2 marshaller() {
      return new c_2() {
        public void marshal(d_2 writer) {
          writer.d("participant_id", participant_id);
        }
      };
    }

    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class OnRefreshToken {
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

    public OnRefreshToken(@Nonnull String __typename, @Nonnull String participant_id,
        @Nullable String sentAt) {
      this.__typename = g.b(__typename, "__typename == null");
      this.participant_id = g.b(participant_id, "participant_id == null");
      this.sentAt = sentAt;
    }

    public n marshaller() {
      return new n() {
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
        $toString = "OnRefreshToken{"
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
        if (o instanceof OnRefreshToken) {
          OnRefreshToken that = (OnRefreshToken) o;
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

      public static final class Mapper implements m<OnRefreshToken> {
        @Override
        public OnRefreshToken map(o reader) {
          final String __typename = reader.b($responseFields[0]);
          final String participant_id = reader.b($responseFields[1]);
          final String sentAt = reader.b($responseFields[2]);
          return new OnRefreshToken(__typename, participant_id, sentAt);
        }
      }
    }

    public static class Data implements c.a.a.f.g.a {
      static final l[] $responseFields = {
        l.h("onRefreshToken", "onRefreshToken", new f_2<String, Object>(1)
          .b("participant_id", new f_2<String, Object>(2)
            .b("kind", "Variable")
            .b("variableName", "participant_id")
          .a())
        .a(), true, Collections.emptyList())
      };

      final @Nullable OnRefreshToken onRefreshToken;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Data(@Nullable OnRefreshToken onRefreshToken) {
        this.onRefreshToken = onRefreshToken;
      }

      public n marshaller() {
        return new n() {
          public void marshal(p writer) {
            writer.e($responseFields[0], onRefreshToken != null ? onRefreshToken.marshaller() : null);
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Data{"
            + "onRefreshToken=" + onRefreshToken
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
            return ((this.onRefreshToken == null) ? (that.onRefreshToken == null) : this.onRefreshToken.equals(that.onRefreshToken));
          }
          return false;
        }

        @Override
        public int hashCode() {
          if (!$hashCodeMemoized) {
            int h = 1;
            h *= 1000003;
            h ^= (onRefreshToken == null) ? 0 : onRefreshToken.hashCode();
            $hashCode = h;
            $hashCodeMemoized = true;
          }
          return $hashCode;
        }

        public static final class Mapper implements m<Data> {
          final OnRefreshToken.Mapper onRefreshTokenFieldMapper = new OnRefreshToken.Mapper();

          @Override
          public Data map(o reader) {
            final OnRefreshToken onRefreshToken = reader.e($responseFields[0], new o.c_2<OnRefreshToken>() {
              @Override
              public OnRefreshToken read(o reader) {
                return onRefreshTokenFieldMapper.map(reader);
              }
            });
            return new Data(onRefreshToken);
          }
        }
      }
    }
