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

import com.amazonaws.amplify.generated.graphql.type.CustomType;
import com.amazonaws.amplify.generated.graphql.type.MessageType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class OnUpdateLifeStyleHistoryV2Subscription implements u<OnUpdateLifeStyleHistoryV2Subscription.Data, OnUpdateLifeStyleHistoryV2Subscription.Data, OnUpdateLifeStyleHistoryV2Subscription.Variables> {
  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "OnUpdateLifeStyleHistoryV2";
    }
  };

  private final OnUpdateLifeStyleHistoryV2Subscription.Variables variables;

  public OnUpdateLifeStyleHistoryV2Subscription(@Nonnull String participantId) {
    g.b(participantId, "participantId == null");
    variables = new OnUpdateLifeStyleHistoryV2Subscription.Variables(participantId);
  }

  @Override
  public String operationId() {
    return "f4f5126c091305425d0f6124ed9da87b847e5661d453ce4ee72e9e323681f4a5";
  }

  @Override
  public String queryDocument() {
    return "subscription OnUpdateLifeStyleHistoryV2($participantId: String!) {\n"
        + "  onUpdateLifeStyleHistoryV2(participantId: $participantId) {\n"
        + "    __typename\n"
        + "    messageId\n"
        + "    messageJson\n"
        + "    messageType\n"
        + "    participantId\n"
        + "    readAt\n"
        + "    unreadCount\n"
        + "    updatedAt\n"
        + "  }\n"
        + "}";
  }

  @Override
  public OnUpdateLifeStyleHistoryV2Subscription.Data wrapData(
      OnUpdateLifeStyleHistoryV2Subscription.Data data) {
    return data;
  }

  @Override
  public OnUpdateLifeStyleHistoryV2Subscription.Variables variables() {
    return variables;
  }

  @Override
  public m<OnUpdateLifeStyleHistoryV2Subscription.Data> responseFieldMapper() {
    return new OnUpdateLifeStyleHistoryV2Subscription.Data.Mapper();
  }

  @Override
  public h name() {
    return OPERATION_NAME;
  }

  public static OnUpdateLifeStyleHistoryV2Subscription.Builder builder() {
    return new OnUpdateLifeStyleHistoryV2Subscription.Builder();
  }

  public static final class Builder {
    private @Nonnull String participantId;

    Builder() {
    }

    public Builder participantId(@Nonnull String participantId) {
      this.participantId = participantId;
      return this;
    }

    public OnUpdateLifeStyleHistoryV2Subscription build() {
      g.b(participantId, "participantId == null");
      return new OnUpdateLifeStyleHistoryV2Subscription(participantId);
    }
  }

  public static class OnUpdateLifeStyleHistoryV2 {
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.i("messageId", "messageId", null, false, Collections.emptyList()), l.e("messageJson", "messageJson", null, true, CustomType.AWSJSON, Collections.emptyList()),
      l.i("messageType", "messageType", null, true, Collections.emptyList()),
      l.i("participantId", "participantId", null, true, Collections.emptyList()),
      l.i("readAt", "readAt", null, true, Collections.emptyList()),
      l.f("unreadCount", "unreadCount", null, true, Collections.emptyList()),
      l.i("updatedAt", "updatedAt", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String messageId;

    final @Nullable String messageJson;

    final @Nullable MessageType messageType;

    final @Nullable String participantId;

    final @Nullable String readAt;

    final @Nullable Integer unreadCount;

    final @Nullable String updatedAt;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public OnUpdateLifeStyleHistoryV2(@Nonnull String __typename, @Nonnull String messageId,
        @Nullable String messageJson, @Nullable MessageType messageType,
        @Nullable String participantId, @Nullable String readAt, @Nullable Integer unreadCount,
        @Nullable String updatedAt) {
      this.__typename = g.b(__typename, "__typename == null");
      this.messageId = g.b(messageId, "messageId == null");
      this.messageJson = messageJson;
      this.messageType = messageType;
      this.participantId = participantId;
      this.readAt = readAt;
      this.unreadCount = unreadCount;
      this.updatedAt = updatedAt;
    }

    public @Nonnull String messageId() {
      return this.messageId;
    }

    public @Nullable String messageJson() {
      return this.messageJson;
    }

    public @Nullable MessageType messageType() {
      return this.messageType;
    }

    public @Nullable String participantId() {
      return this.participantId;
    }

    public @Nullable String readAt() {
      return this.readAt;
    }

    public @Nullable Integer unreadCount() {
      return this.unreadCount;
    }

    public @Nullable String updatedAt() {
      return this.updatedAt;
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.f($responseFields[1], messageId);
          writer.d((l.c_2)$responseFields[2], messageJson);
          writer.f($responseFields[3], messageType != null ? messageType.name() : null);
          writer.f($responseFields[4], participantId);
          writer.f($responseFields[5], readAt);
          writer.a($responseFields[6], unreadCount);
          writer.f($responseFields[7], updatedAt);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "OnUpdateLifeStyleHistoryV2{"
          + "__typename=" + __typename + ", "
          + "messageId=" + messageId + ", "
          + "messageJson=" + messageJson + ", "
          + "messageType=" + messageType + ", "
          + "participantId=" + participantId + ", "
          + "readAt=" + readAt + ", "
          + "unreadCount=" + unreadCount + ", "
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
      if (o instanceof OnUpdateLifeStyleHistoryV2) {
        OnUpdateLifeStyleHistoryV2 that = (OnUpdateLifeStyleHistoryV2) o;
        return this.__typename.equals(that.__typename)
         && this.messageId.equals(that.messageId)
         && (this.messageJson == null ? that.messageJson == null : this.messageJson.equals(that.messageJson))
         && (this.messageType == null ? that.messageType == null : this.messageType.equals(that.messageType))
         && (this.participantId == null ? that.participantId == null : this.participantId.equals(that.participantId))
         && (this.readAt == null ? that.readAt == null : this.readAt.equals(that.readAt))
         && (this.unreadCount == null ? that.unreadCount == null : this.unreadCount.equals(that.unreadCount))
         && (this.updatedAt == null ? that.updatedAt == null : this.updatedAt.equals(that.updatedAt));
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
        h ^= messageId.hashCode();
        h *= 1000003;
        h ^= (messageJson == null) ? 0 : messageJson.hashCode();
        h *= 1000003;
        h ^= (messageType == null) ? 0 : messageType.hashCode();
        h *= 1000003;
        h ^= (participantId == null) ? 0 : participantId.hashCode();
        h *= 1000003;
        h ^= (readAt == null) ? 0 : readAt.hashCode();
        h *= 1000003;
        h ^= (unreadCount == null) ? 0 : unreadCount.hashCode();
        h *= 1000003;
        h ^= (updatedAt == null) ? 0 : updatedAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<OnUpdateLifeStyleHistoryV2> {
      @Override
      public OnUpdateLifeStyleHistoryV2 map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String messageId = reader.b($responseFields[1]);
        final String messageJson = (String) reader.c((l.c_2) $responseFields[2]);
        final String messageType = reader.b($responseFields[3]);
        final String participantId = reader.b($responseFields[4]);
        final String readAt = reader.b($responseFields[5]);
        final Integer unreadCount = reader.a($responseFields[6]);
        final String updatedAt = reader.b($responseFields[7]);
        return new OnUpdateLifeStyleHistoryV2(__typename, messageId, messageJson, messageType != null ? MessageType.valueOf(messageType) : null, participantId, readAt, unreadCount, updatedAt);
      }
    }
  }

  public static class Data implements c.a.a.f.g.a {
    static final l[] $responseFields = {
      l.h("onUpdateLifeStyleHistoryV2", "onUpdateLifeStyleHistoryV2", new f_2<>(1)
        .b("participantId", new f_2<>(2)
          .b("kind", "Variable")
          .b("variableName", "participantId")
        .a())
      .a(), true, Collections.emptyList())
    };

    final @Nullable OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2 onUpdateLifeStyleHistoryV2;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2 onUpdateLifeStyleHistoryV2) {
      this.onUpdateLifeStyleHistoryV2 = onUpdateLifeStyleHistoryV2;
    }

    public @Nullable OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2 onUpdateLifeStyleHistoryV2() {
      return this.onUpdateLifeStyleHistoryV2;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], onUpdateLifeStyleHistoryV2 != null ? onUpdateLifeStyleHistoryV2.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onUpdateLifeStyleHistoryV2=" + onUpdateLifeStyleHistoryV2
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
        return (this.onUpdateLifeStyleHistoryV2 == null ? that.onUpdateLifeStyleHistoryV2 == null : this.onUpdateLifeStyleHistoryV2.equals(that.onUpdateLifeStyleHistoryV2));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (onUpdateLifeStyleHistoryV2 == null) ? 0 : onUpdateLifeStyleHistoryV2.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<OnUpdateLifeStyleHistoryV2Subscription.Data> {
      final OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2.Mapper onUpdateLifeStyleHistoryV2FieldMapper = new OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2.Mapper();

      @Override
      public OnUpdateLifeStyleHistoryV2Subscription.Data map(o reader) {
        final OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2 onUpdateLifeStyleHistoryV2 = reader.e($responseFields[0], new o.c_2<OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2>() {
          @Override
          public OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2 read(o reader) {
            return onUpdateLifeStyleHistoryV2FieldMapper.map(reader);
          }
        });
        return new OnUpdateLifeStyleHistoryV2Subscription.Data(onUpdateLifeStyleHistoryV2);
      }
    }
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    private final @Nonnull String participantId;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull String participantId) {
      this.participantId = participantId;
      this.valueMap.put("participantId", participantId);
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
          writer.d("participantId", participantId);
        }
      };
    }
  }
}
