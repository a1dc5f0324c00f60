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

import com.amazonaws.amplify.generated.graphql.type.MessageContentType;
import com.amazonaws.amplify.generated.graphql.type.MessageStatus;
import com.amazonaws.amplify.generated.graphql.type.SendMessageInput;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class SendMessageMutation implements f_2<SendMessageMutation.Data, SendMessageMutation.Data, SendMessageMutation.Variables> {
  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "SendMessage";
    }
  };

  private final Variables variables;

  public SendMessageMutation(@Nonnull SendMessageInput input) {
    g.b(input, "input == null");
    variables = new Variables(input);
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public h name() {
    return OPERATION_NAME;
  }

  @Override
  public m<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public Variables variables() {
    return variables;
  }

  @Override
  public String operationId() {
    return "5ccc4467af14751833b4151e399a6524acb576b17caa69c8edd05c407da212d7";
  }

  @Override
  public String queryDocument() {
    return "mutation SendMessage($input: SendMessageInput!) {\n"
        + "  sendMessage(input: $input) {\n"
        + "    __typename\n"
        + "    content\n"
        + "    content_type\n"
        + "    conversationId\n"
        + "    createdAt\n"
        + "    height\n"
        + "    messageId\n"
        + "    participant_id\n"
        + "    senderId\n"
        + "    sender_participant_id\n"
        + "    status\n"
        + "    updatedAt\n"
        + "    width\n"
        + "  }\n"
        + "}";
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final @Nonnull SendMessageInput input;

    Variables(@Nonnull SendMessageInput input) {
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
      l.h("sendMessage", "sendMessage", new c.a.a.f.w.f_2<>(1).b("input", new c.a.a.f.w.f_2<>(2).b("kind", "Variable").b("variableName", "input").a()).a(), true, Collections.emptyList())
    };

    final @Nullable SendMessage sendMessage;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable SendMessage sendMessage) {
      this.sendMessage = sendMessage;
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], sendMessage != null ? sendMessage.marshaller() : null);
        }
      };
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.sendMessage == null) ? (that.sendMessage == null) : this.sendMessage.equals(that.sendMessage));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (sendMessage == null) ? 0 : sendMessage.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "sendMessage=" + sendMessage
          + "}";
      }
      return $toString;
    }

    public static final class Mapper implements m<Data> {
      final SendMessage.Mapper sendMessageFieldMapper = new SendMessage.Mapper();

      @Override
      public Data map(o reader) {
        final SendMessage sendMessage = reader.e($responseFields[0], new o.c_2<SendMessage>() {
          @Override
          public SendMessage read(o reader) {
            return sendMessageFieldMapper.map(reader);
          }
        });
        return new Data(sendMessage);
      }
    }
  }

  /**
   * Represents a sent message
   */
  public static class SendMessage {
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.i("content", "content", null, false, Collections.emptyList()),
      l.i("content_type", "content_type", null, false, Collections.emptyList()),
      l.i("conversationId", "conversationId", null, false, Collections.emptyList()),
      l.i("createdAt", "createdAt", null, false, Collections.emptyList()),
      l.i("height", "height", null, true, Collections.emptyList()),
      l.i("messageId", "messageId", null, false, Collections.emptyList()),
      l.i("participant_id", "participant_id", null, false, Collections.emptyList()),
      l.i("senderId", "senderId", null, false, Collections.emptyList()),
      l.i("sender_participant_id", "sender_participant_id", null, false, Collections.emptyList()),
      l.i("status", "status", null, false, Collections.emptyList()),
      l.i("updatedAt", "updatedAt", null, false, Collections.emptyList()),
      l.i("width", "width", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String content;

    final @Nonnull MessageContentType content_type;

    final @Nonnull String conversationId;

    final @Nonnull String createdAt;

    final @Nullable String height;

    final @Nonnull String messageId;

    final @Nonnull String participant_id;

    final @Nonnull String senderId;

    final @Nonnull String sender_participant_id;

    final @Nonnull MessageStatus status;

    final @Nonnull String updatedAt;

    final @Nullable String width;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public SendMessage(@Nonnull String __typename, @Nonnull String content,
        @Nonnull MessageContentType content_type, @Nonnull String conversationId,
        @Nonnull String createdAt, @Nullable String height, @Nonnull String messageId,
        @Nonnull String participant_id, @Nonnull String senderId,
        @Nonnull String sender_participant_id, @Nonnull MessageStatus status,
        @Nonnull String updatedAt, @Nullable String width) {
      this.__typename = g.b(__typename, "__typename == null");
      this.content = g.b(content, "content == null");
      this.content_type = g.b(content_type, "content_type == null");
      this.conversationId = g.b(conversationId, "conversationId == null");
      this.createdAt = g.b(createdAt, "createdAt == null");
      this.height = height;
      this.messageId = g.b(messageId, "messageId == null");
      this.participant_id = g.b(participant_id, "participant_id == null");
      this.senderId = g.b(senderId, "senderId == null");
      this.sender_participant_id = g.b(sender_participant_id, "sender_participant_id == null");
      this.status = g.b(status, "status == null");
      this.updatedAt = g.b(updatedAt, "updatedAt == null");
      this.width = width;
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.f($responseFields[1], content);
          writer.f($responseFields[2], content_type.name());
          writer.f($responseFields[3], conversationId);
          writer.f($responseFields[4], createdAt);
          writer.f($responseFields[5], height);
          writer.f($responseFields[6], messageId);
          writer.f($responseFields[7], participant_id);
          writer.f($responseFields[8], senderId);
          writer.f($responseFields[9], sender_participant_id);
          writer.f($responseFields[10], status.name());
          writer.f($responseFields[11], updatedAt);
          writer.f($responseFields[12], width);
        }
      };
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SendMessage) {
        SendMessage that = (SendMessage) o;
        return (this.__typename.equals(that.__typename))
         && (this.content.equals(that.content))
         && (this.content_type.equals(that.content_type))
         && (this.conversationId.equals(that.conversationId))
         && (this.createdAt.equals(that.createdAt))
         && ((this.height == null) ? (that.height == null) : this.height.equals(that.height))
         && (this.messageId.equals(that.messageId))
         && (this.participant_id.equals(that.participant_id))
         && (this.senderId.equals(that.senderId))
         && (this.sender_participant_id.equals(that.sender_participant_id))
         && (this.status.equals(that.status))
         && (this.updatedAt.equals(that.updatedAt))
         && ((this.width == null) ? (that.width == null) : this.width.equals(that.width));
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
        h ^= content.hashCode();
        h *= 1000003;
        h ^= content_type.hashCode();
        h *= 1000003;
        h ^= conversationId.hashCode();
        h *= 1000003;
        h ^= createdAt.hashCode();
        h *= 1000003;
        h ^= (height == null) ? 0 : height.hashCode();
        h *= 1000003;
        h ^= messageId.hashCode();
        h *= 1000003;
        h ^= participant_id.hashCode();
        h *= 1000003;
        h ^= senderId.hashCode();
        h *= 1000003;
        h ^= sender_participant_id.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        h *= 1000003;
        h ^= updatedAt.hashCode();
        h *= 1000003;
        h ^= (width == null) ? 0 : width.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SendMessage{"
          + "__typename=" + __typename + ", "
          + "content=" + content + ", "
          + "content_type=" + content_type + ", "
          + "conversationId=" + conversationId + ", "
          + "createdAt=" + createdAt + ", "
          + "height=" + height + ", "
          + "messageId=" + messageId + ", "
          + "participant_id=" + participant_id + ", "
          + "senderId=" + senderId + ", "
          + "sender_participant_id=" + sender_participant_id + ", "
          + "status=" + status + ", "
          + "updatedAt=" + updatedAt + ", "
          + "width=" + width
          + "}";
      }
      return $toString;
    }

    public static final class Mapper implements m<SendMessage> {
      @Override
      public SendMessage map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String content = reader.b($responseFields[1]);
        final String contentTypeName = reader.b($responseFields[2]);
        final MessageContentType content_type = contentTypeName != null ? MessageContentType.valueOf(contentTypeName) : null;
        final String conversationId = reader.b($responseFields[3]);
        final String createdAt = reader.b($responseFields[4]);
        final String height = reader.b($responseFields[5]);
        final String messageId = reader.b($responseFields[6]);
        final String participant_id = reader.b($responseFields[7]);
        final String senderId = reader.b($responseFields[8]);
        final String sender_participant_id = reader.b($responseFields[9]);
        final String statusName = reader.b($responseFields[10]);
        final MessageStatus status = statusName != null ? MessageStatus.valueOf(statusName) : null;
        final String updatedAt = reader.b($responseFields[11]);
        final String width = reader.b($responseFields[12]);
        return new SendMessage(__typename, content, content_type, conversationId, createdAt, height, messageId, participant_id, senderId, sender_participant_id, status, updatedAt, width);
      }
    }
  }

  public static final class Builder {
    private @Nonnull SendMessageInput input;

    Builder() {
    }

    public Builder input(@Nonnull SendMessageInput input) {
      this.input = input;
      return this;
    }

    public SendMessageMutation build() {
      g.b(input, "input == null");
      return new SendMessageMutation(input);
    }
  }
}
