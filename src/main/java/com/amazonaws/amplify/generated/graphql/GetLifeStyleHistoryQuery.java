package com.amazonaws.amplify.generated.graphql;

import c.a.a.f.c_2;
import c.a.a.f.d_2;
import c.a.a.f.h;
import c.a.a.f.i;
import c.a.a.f.l;
import c.a.a.f.m;
import c.a.a.f.n;
import c.a.a.f.o;
import c.a.a.f.p;
import c.a.a.f.w.f_2;
import c.a.a.f.w.g;

import com.amazonaws.amplify.generated.graphql.type.CustomType;
import com.amazonaws.amplify.generated.graphql.type.MessageType;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class GetLifeStyleHistoryQuery implements i<GetLifeStyleHistoryQuery.Data, GetLifeStyleHistoryQuery.Data, GetLifeStyleHistoryQuery.Variables> {
  public static final String OPERATION_ID = "e991fe9ec7cc1184146d9ea0cb60852a894bdf40db7d5b1380b7bf7265bed1a7";

  public static final String QUERY_DOCUMENT = "query GetLifeStyleHistory($messageId: String!) {\n"
      + "  getLifeStyleHistory(messageId: $messageId) {\n"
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
      return "GetLifeStyleHistory";
    }
  };

  private GetLifeStyleHistoryQuery.Variables variables;

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetLifeStyleHistoryQuery.Data wrapData(GetLifeStyleHistoryQuery.Data data) {
    return data;
  }

  @Override
  public GetLifeStyleHistoryQuery.Variables variables() {
    return variables;
  }

  @Override
  public m<GetLifeStyleHistoryQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public h name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    Builder() {
    }
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    private @Nonnull String messageId;

    private transient Map<String, Object> valueMap;

    @Override
    public c_2 marshaller() {
      return new c_2() {
        @Override
        public void marshal(d_2 writer) {
          writer.d("messageId", messageId);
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
      l.h("getLifeStyleHistory", "getLifeStyleHistory", new f_2<>(1)
        .b("messageId", new f_2<>(2)
          .b("kind", "Variable")
          .b("variableName", "messageId")
        .a())
      .a(), true, Collections.emptyList())
    };

    final @Nullable GetLifeStyleHistory getLifeStyleHistory;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetLifeStyleHistory getLifeStyleHistory) {
      this.getLifeStyleHistory = getLifeStyleHistory;
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], getLifeStyleHistory != null ? getLifeStyleHistory.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getLifeStyleHistory=" + getLifeStyleHistory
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
        return ((this.getLifeStyleHistory == null) ? (that.getLifeStyleHistory == null) : this.getLifeStyleHistory.equals(that.getLifeStyleHistory));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getLifeStyleHistory == null) ? 0 : getLifeStyleHistory.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final GetLifeStyleHistory.Mapper getLifeStyleHistoryFieldMapper = new GetLifeStyleHistory.Mapper();

      @Override
      public Data map(o reader) {
        final GetLifeStyleHistory getLifeStyleHistory = reader.e($responseFields[0], new o.c_2<GetLifeStyleHistory>() {
          @Override
          public GetLifeStyleHistory read(o reader) {
            return getLifeStyleHistoryFieldMapper.map(reader);
          }
        });
        return new Data(getLifeStyleHistory);
      }
    }
  }

  public static class GetLifeStyleHistory {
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

    public GetLifeStyleHistory(@Nonnull String __typename, @Nonnull String messageId, @Nullable String messageJson,
        @Nullable MessageType messageType, @Nullable String participantId, @Nullable String readAt,
        @Nullable Integer unreadCount, @Nullable String updatedAt) {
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
        $toString = "GetLifeStyleHistory{"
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
      if (o instanceof GetLifeStyleHistory) {
        GetLifeStyleHistory that = (GetLifeStyleHistory) o;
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

    public static final class Mapper implements m<GetLifeStyleHistory> {
      @Override
      public GetLifeStyleHistory map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String messageId = reader.b($responseFields[1]);
        final String messageJson = (String) reader.c((l.c_2) $responseFields[2]);
        final String messageTypeStr = reader.b($responseFields[3]);
        final MessageType messageType = messageTypeStr != null ? MessageType.valueOf(messageTypeStr) : null;
        final String participantId = reader.b($responseFields[4]);
        final String readAt = reader.b($responseFields[5]);
        final Integer unreadCount = reader.a($responseFields[6]);
        final String updatedAt = reader.b($responseFields[7]);
        return new GetLifeStyleHistory(__typename, messageId, messageJson, messageType, participantId, readAt, unreadCount, updatedAt);
      }
    }
  }
}
