package com.amazonaws.amplify.generated.graphql;

import c.a.a.f.g;
import c.a.a.f.h;
import c.a.a.f.l;
import c.a.a.f.m;
import c.a.a.f.n;
import c.a.a.f.o;
import c.a.a.f.p;
import c.a.a.f.u;

import com.amazonaws.amplify.generated.graphql.type.CustomType;
import com.amazonaws.amplify.generated.graphql.type.MessageType;

import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class OnUpdateLifeStyleHistorySubscription implements u<OnUpdateLifeStyleHistorySubscription.Data, OnUpdateLifeStyleHistorySubscription.Data, g.b_2> {
  private static final String OPERATION_ID = "98ee6a595d8e3cd33279aacd87944bb73640076b27aba4bbabcb15a133e4ca62";

  private static final String QUERY_DOCUMENT = "subscription OnUpdateLifeStyleHistory {\n"
      + "  onUpdateLifeStyleHistory {\n"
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
      return "OnUpdateLifeStyleHistory";
    }
  };

  private final g.b_2 variables = g.a;

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public g.b_2 variables() {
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

  public static class Data implements g.a {
    static final l[] $responseFields = {
      l.h("onUpdateLifeStyleHistory", "onUpdateLifeStyleHistory", null, true, Collections.emptyList())
    };

    final @Nullable OnUpdateLifeStyleHistory onUpdateLifeStyleHistory;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnUpdateLifeStyleHistory onUpdateLifeStyleHistory) {
      this.onUpdateLifeStyleHistory = onUpdateLifeStyleHistory;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], onUpdateLifeStyleHistory != null ? onUpdateLifeStyleHistory.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onUpdateLifeStyleHistory=" + onUpdateLifeStyleHistory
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
        return ((this.onUpdateLifeStyleHistory == null) ? (that.onUpdateLifeStyleHistory == null) : this.onUpdateLifeStyleHistory.equals(that.onUpdateLifeStyleHistory));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (onUpdateLifeStyleHistory == null) ? 0 : onUpdateLifeStyleHistory.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final OnUpdateLifeStyleHistory.Mapper onUpdateLifeStyleHistoryFieldMapper = new OnUpdateLifeStyleHistory.Mapper();

      @Override
      public Data map(o reader) {
        final OnUpdateLifeStyleHistory onUpdateLifeStyleHistory = reader.e($responseFields[0], new o.c_2<OnUpdateLifeStyleHistory>() {
          @Override
          public OnUpdateLifeStyleHistory read(o reader) {
            return onUpdateLifeStyleHistoryFieldMapper.map(reader);
          }
        });
        return new Data(onUpdateLifeStyleHistory);
      }
    }
  }

  public static class OnUpdateLifeStyleHistory {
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

    public OnUpdateLifeStyleHistory(@Nonnull String __typename, @Nonnull String messageId,
        @Nullable String messageJson, @Nullable MessageType messageType,
        @Nullable String participantId, @Nullable String readAt, @Nullable Integer unreadCount,
        @Nullable String updatedAt) {
      this.__typename = c.a.a.f.w.g.b(__typename, "__typename == null");
      this.messageId = c.a.a.f.w.g.b(messageId, "messageId == null");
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
        $toString = "OnUpdateLifeStyleHistory{"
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
      if (o instanceof OnUpdateLifeStyleHistory) {
        OnUpdateLifeStyleHistory that = (OnUpdateLifeStyleHistory) o;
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

    public static final class Mapper implements m<OnUpdateLifeStyleHistory> {
      @Override
      public OnUpdateLifeStyleHistory map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String messageId = reader.b($responseFields[1]);
        final String messageJson = (String) reader.c((l.c_2) $responseFields[2]);
        final MessageType messageType;
        String messageTypeStr = reader.b($responseFields[3]);
        messageType = messageTypeStr != null ? MessageType.valueOf(messageTypeStr) : null;
        final String participantId = reader.b($responseFields[4]);
        final String readAt = reader.b($responseFields[5]);
        final Integer unreadCount = reader.a($responseFields[6]);
        final String updatedAt = reader.b($responseFields[7]);
        return new OnUpdateLifeStyleHistory(__typename, messageId, messageJson, messageType, participantId, readAt, unreadCount, updatedAt);
      }
    }
  }

  public static final class Builder {
    Builder() {
    }
  }
}
