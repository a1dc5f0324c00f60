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
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class OnDeleteLifeStyleHistoryV2Subscription implements u<OnDeleteLifeStyleHistoryV2Subscription.Data, OnDeleteLifeStyleHistoryV2Subscription.Data, OnDeleteLifeStyleHistoryV2Subscription.Variables> {
  private static final String OPERATION_ID = "348ffe2ddf898c6e6d7f0c2f0c6c7dc13af9a7f447596d0ec8bb87b0eb9ad3b3";

  private static final String QUERY_DOCUMENT = "subscription OnDeleteLifeStyleHistoryV2($participantId: String!) {\n"
      + "  onDeleteLifeStyleHistoryV2(participantId: $participantId) {\n"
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

  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "OnDeleteLifeStyleHistoryV2";
    }
  };

  private Variables variables;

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
      l.h("onDeleteLifeStyleHistoryV2", "onDeleteLifeStyleHistoryV2", new f_2<String, Object>(1).b("participantId", new f_2<String, Object>(2)
      .b("kind", "Variable")
      .b("variableName", "participantId")
      .a()).a(), true, Collections.emptyList())
    };

    @Nullable
    final OnDeleteLifeStyleHistoryV2 onDeleteLifeStyleHistoryV2;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnDeleteLifeStyleHistoryV2 onDeleteLifeStyleHistoryV2) {
      this.onDeleteLifeStyleHistoryV2 = onDeleteLifeStyleHistoryV2;
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], onDeleteLifeStyleHistoryV2 != null ? onDeleteLifeStyleHistoryV2.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onDeleteLifeStyleHistoryV2=" + onDeleteLifeStyleHistoryV2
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
        return ((this.onDeleteLifeStyleHistoryV2 == null) ? (that.onDeleteLifeStyleHistoryV2 == null) : this.onDeleteLifeStyleHistoryV2.equals(that.onDeleteLifeStyleHistoryV2));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (onDeleteLifeStyleHistoryV2 == null) ? 0 : onDeleteLifeStyleHistoryV2.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final OnDeleteLifeStyleHistoryV2.Mapper onDeleteLifeStyleHistoryV2FieldMapper = new OnDeleteLifeStyleHistoryV2.Mapper();

      @Override
      public Data map(o reader) {
        final OnDeleteLifeStyleHistoryV2 onDeleteLifeStyleHistoryV2 = reader.e($responseFields[0], new o.c_2<OnDeleteLifeStyleHistoryV2>() {
          @Override
          public OnDeleteLifeStyleHistoryV2 read(o reader) {
            return onDeleteLifeStyleHistoryV2FieldMapper.map(reader);
          }
        });
        return new Data(onDeleteLifeStyleHistoryV2);
      }
    }
  }

  public static class OnDeleteLifeStyleHistoryV2 {
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.i("messageId", "messageId", null, false, Collections.emptyList()),
      l.e("messageJson", "messageJson", null, true, CustomType.AWSJSON, Collections.emptyList()),
      l.i("messageType", "messageType", null, true, Collections.emptyList()),
      l.i("participantId", "participantId", null, true, Collections.emptyList()),
      l.i("readAt", "readAt", null, true, Collections.emptyList()),
      l.f("unreadCount", "unreadCount", null, true, Collections.emptyList()),
      l.i("updatedAt", "updatedAt", null, true, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    @Nonnull
    final String messageId;

    @Nullable
    final String messageJson;

    @Nullable
    final MessageType messageType;

    @Nullable
    final String participantId;

    @Nullable
    final String readAt;

    @Nullable
    final Integer unreadCount;

    @Nullable
    final String updatedAt;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public OnDeleteLifeStyleHistoryV2(@Nonnull String __typename, @Nonnull String messageId, @Nullable String messageJson, @Nullable MessageType messageType, @Nullable String participantId,
        @Nullable String readAt, @Nullable Integer unreadCount, @Nullable String updatedAt) {
      this.__typename = g.b(__typename, "__typename == null");
      this.messageId = g.b(messageId, "messageId == null");
      this.messageJson = messageJson;
      this.messageType = messageType;
      this.participantId = participantId;
      this.readAt = readAt;
      this.unreadCount = unreadCount;
      this.updatedAt = updatedAt;
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.f($responseFields[1], messageId);
          writer.d((l.c_2) $responseFields[2], messageJson);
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
        $toString = "OnDeleteLifeStyleHistoryV2{"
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
      if (o instanceof OnDeleteLifeStyleHistoryV2) {
        OnDeleteLifeStyleHistoryV2 that = (OnDeleteLifeStyleHistoryV2) o;
        return this.__typename.equals(that.__typename)
         && this.messageId.equals(that.messageId)
         && ((this.messageJson == null) ? (that.messageJson == null) : this.messageJson.equals(that.messageJson))
         && ((this.messageType == null) ? (that.messageType == null) : this.messageType.equals(that.messageType))
         && ((this.participantId == null) ? (that.participantId == null) : this.participantId.equals(that.participantId))
         && ((this.readAt == null) ? (that.readAt == null) : this.readAt.equals(that.readAt))
         && ((this.unreadCount == null) ? (that.unreadCount == null) : this.unreadCount.equals(that.unreadCount))
         && ((this.updatedAt == null) ? (that.updatedAt == null) : this.updatedAt.equals(that.updatedAt));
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
        h ^= this.messageId.hashCode();
        h *= 1000003;
        h ^= (messageJson == null) ? 0 : this.messageJson.hashCode();
        h *= 1000003;
        h ^= (messageType == null) ? 0 : this.messageType.hashCode();
        h *= 1000003;
        h ^= (participantId == null) ? 0 : this.participantId.hashCode();
        h *= 1000003;
        h ^= (readAt == null) ? 0 : this.readAt.hashCode();
        h *= 1000003;
        h ^= (unreadCount == null) ? 0 : this.unreadCount.hashCode();
        h *= 1000003;
        h ^= (updatedAt == null) ? 0 : this.updatedAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<OnDeleteLifeStyleHistoryV2> {
      @Override
      public OnDeleteLifeStyleHistoryV2 map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String messageId = reader.b($responseFields[1]);
        final String messageJson = reader.c((l.c_2) $responseFields[2]);
        final String messageTypeStr = reader.b($responseFields[3]);
        final MessageType messageType = messageTypeStr != null ? MessageType.valueOf(messageTypeStr) : null;
        final String participantId = reader.b($responseFields[4]);
        final String readAt = reader.b($responseFields[5]);
        final Integer unreadCount = reader.a($responseFields[6]);
        final String updatedAt = reader.b($responseFields[7]);
        return new OnDeleteLifeStyleHistoryV2(__typename, messageId, messageJson, messageType, participantId, readAt, unreadCount, updatedAt);
      }
    }
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    @Nonnull
    private String participantId;

    private transient Map<String, Object> valueMap;

    @Override
    public c_2 marshaller() {
      return new c_2() {
        @Override
        public void marshal(d_2 writer) {
          writer.d("participantId", participantId);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }
}
