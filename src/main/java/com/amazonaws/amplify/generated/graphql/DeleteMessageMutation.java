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

import com.amazonaws.amplify.generated.graphql.type.DeleteMessageInput;
import com.amazonaws.amplify.generated.graphql.type.MessageStatus;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class DeleteMessageMutation implements f_2<DeleteMessageMutation.Data, DeleteMessageMutation.Data, DeleteMessageMutation.Variables> {
  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "DeleteMessage";
    }
  };

  private DeleteMessageMutation.Variables variables;

  @Override
  public String operationId() {
    return "eb32ac07638daf6fbd8b617a05dccc5014fd8601daa3ff7985a452b2b1610cc7";
  }

  @Override
  public String queryDocument() {
    return "mutation DeleteMessage($input: DeleteMessageInput!) {\n"
      + "  deleteMessage(input: $input) {\n"
      + "    __typename\n"
      + "    message_id\n"
      + "    status\n"
      + "  }\n"
      + "}";
  }

  @Override
  public DeleteMessageMutation.Data wrapData(DeleteMessageMutation.Data data) {
    return data;
  }

  @Override
  public DeleteMessageMutation.Variables variables() {
    return variables;
  }

  @Override
  public m<DeleteMessageMutation.Data> responseFieldMapper() {
    return new DeleteMessageMutation.Data.Mapper();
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
    private @Nonnull DeleteMessageInput input;

    private transient Map<String, Object> valueMap;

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
      l.h("deleteMessage", "deleteMessage", new c.a.a.f.w.f_2<>(1)
          .b("input", new c.a.a.f.w.f_2<>(2)
              .b("kind", "Variable")
              .b("variableName", "input")
              .a())
          .a(), true, Collections.emptyList())
    };

    final @Nullable DeleteMessage deleteMessage;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable DeleteMessage deleteMessage) {
      this.deleteMessage = deleteMessage;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], deleteMessage != null ? deleteMessage.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "deleteMessage=" + deleteMessage
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeleteMessageMutation.Data) {
        DeleteMessageMutation.Data that = (DeleteMessageMutation.Data) o;
        return ((this.deleteMessage == null) ? (that.deleteMessage == null) : this.deleteMessage.equals(that.deleteMessage));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (deleteMessage == null) ? 0 : deleteMessage.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final DeleteMessage.Mapper deleteMessageFieldMapper = new DeleteMessage.Mapper();

      @Override
      public Data map(o reader) {
        final DeleteMessage deleteMessage = reader.e($responseFields[0], new o.c_2<DeleteMessage>() {
          @Override
          public DeleteMessage read(o reader) {
            return deleteMessageFieldMapper.map(reader);
          }
        });

        return new Data(deleteMessage);
      }
    }
  }

  public static class DeleteMessage {
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.i("message_id", "message_id", null, false, Collections.emptyList()),
      l.i("status", "status", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String message_id;

    final @Nullable MessageStatus status;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public DeleteMessage(@Nonnull String __typename, @Nonnull String message_id,
        @Nullable MessageStatus status) {
      this.__typename = g.b(__typename, "__typename == null");
      this.message_id = g.b(message_id, "message_id == null");
      this.status = status;
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.f($responseFields[1], message_id);
          writer.f($responseFields[2], status != null ? status.name() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "DeleteMessage{"
          + "__typename=" + __typename + ", "
          + "message_id=" + message_id + ", "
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
      if (o instanceof DeleteMessageMutation.DeleteMessage) {
        DeleteMessageMutation.DeleteMessage that = (DeleteMessageMutation.DeleteMessage) o;
        return this.__typename.equals(that.__typename)
         && this.message_id.equals(that.message_id)
         && ((this.status == null) ? (that.status == null) : this.status.equals(that.status));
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
        h ^= this.message_id.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<DeleteMessage> {
      @Override
      public DeleteMessage map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String message_id = reader.b($responseFields[1]);
        final String statusStr = reader.b($responseFields[2]);
        return new DeleteMessage(__typename, message_id, statusStr != null ? MessageStatus.valueOf(statusStr) : null);
      }
    }
  }
}
