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

import com.amazonaws.amplify.generated.graphql.type.DeleteConversationInput;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class DeleteConversationMutation implements f_2<DeleteConversationMutation.Data, DeleteConversationMutation.Data, DeleteConversationMutation.Variables> {
  private static final h OPERATION_NAME = new h() {
    public String name() {
      return "DeleteConversation";
    }
  };

  private final Variables variables;

  public DeleteConversationMutation(@Nonnull DeleteConversationInput input) {
    g.b(input, "input == null");
    this.variables = new Variables(input);
  }

  public h name() {
    return OPERATION_NAME;
  }

  public String operationId() {
    return "cf8af3340c380d8dcaede3e011e2eab15f306013dc2d0f9f4b0a11b712a923b0";
  }

  public String queryDocument() {
    return "mutation DeleteConversation($input: DeleteConversationInput!) {\n"
        + "  deleteConversation(input: $input) {\n"
        + "    __typename\n"
        + "    conversation_id\n"
        + "    status\n"
        + "    statusCode\n"
        + "  }\n"
        + "}";
  }

  public Variables variables() {
    return variables;
  }

  public m<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  public Data wrapData(Data data) {
    return data;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private @Nonnull DeleteConversationInput input;

    Builder() {
    }

    public Builder input(@Nonnull DeleteConversationInput input) {
      this.input = input;
      return this;
    }

    public DeleteConversationMutation build() {
      g.b(input, "input == null");
      return new DeleteConversationMutation(input);
    }
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    private final @Nonnull DeleteConversationInput input;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull DeleteConversationInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    public c_2 marshaller() {
      return new c_2() {
        public void marshal(d_2 writer) {
          writer.a("input", input.marshaller());
        }
      };
    }

    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Data implements c.a.a.f.g.a {
    static final l[] $responseFields = {
      l.h("deleteConversation", "deleteConversation", new c.a.a.f.w.f_2<String, Object>(1)
        .b("input", new c.a.a.f.w.f_2<String, Object>(2)
          .b("kind", "Variable")
          .b("variableName", "input")
        .a())
      .a(), true, Collections.emptyList())
    };

    final @Nullable DeleteConversation deleteConversation;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable DeleteConversation deleteConversation) {
      this.deleteConversation = deleteConversation;
    }

    public @Nullable DeleteConversation deleteConversation() {
      return this.deleteConversation;
    }

    public n marshaller() {
      return new n() {
        public void marshal(p writer) {
          writer.e($responseFields[0], deleteConversation != null ? deleteConversation.marshaller() : null);
        }
      };
    }

    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "deleteConversation=" + deleteConversation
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
        return ((this.deleteConversation == null) ? (that.deleteConversation == null) : this.deleteConversation.equals(that.deleteConversation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (deleteConversation == null) ? 0 : deleteConversation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final DeleteConversation.Mapper deleteConversationFieldMapper = new DeleteConversation.Mapper();

      public Data map(o reader) {
        DeleteConversation deleteConversation = reader.e($responseFields[0], new o.c_2<DeleteConversation>() {
          @Override
          public DeleteConversation read(o reader) {
            return deleteConversationFieldMapper.map(reader);
          }
        });
        return new Data(deleteConversation);
      }
    }
  }

  public static class DeleteConversation {
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.i("conversation_id", "conversation_id", null, false, Collections.emptyList()),
      l.i("status", "status", null, true, Collections.emptyList()),
      l.i("statusCode", "statusCode", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String conversation_id;

    final @Nullable String status;

    final @Nullable String statusCode;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public DeleteConversation(@Nonnull String __typename, @Nonnull String conversation_id, @Nullable String status,
        @Nullable String statusCode) {
      this.__typename = g.b(__typename, "__typename == null");
      this.conversation_id = g.b(conversation_id, "conversation_id == null");
      this.status = status;
      this.statusCode = statusCode;
    }

    public @Nonnull String conversation_id() {
      return this.conversation_id;
    }

    public n marshaller() {
      return new n() {
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.f($responseFields[1], conversation_id);
          writer.f($responseFields[2], status);
          writer.f($responseFields[3], statusCode);
        }
      };
    }

    public String toString() {
      if ($toString == null) {
        $toString = "DeleteConversation{"
          + "__typename=" + __typename + ", "
          + "conversation_id=" + conversation_id + ", "
          + "status=" + status + ", "
          + "statusCode=" + statusCode
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeleteConversation) {
        DeleteConversation that = (DeleteConversation) o;
        return this.__typename.equals(that.__typename)
         && this.conversation_id.equals(that.conversation_id)
         && ((this.status == null) ? (that.status == null) : this.status.equals(that.status))
         && ((this.statusCode == null) ? (that.statusCode == null) : this.statusCode.equals(that.statusCode));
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
        h ^= conversation_id.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : status.hashCode();
        h *= 1000003;
        h ^= (statusCode == null) ? 0 : statusCode.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<DeleteConversation> {
      public DeleteConversation map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String conversation_id = reader.b($responseFields[1]);
        final String status = reader.b($responseFields[2]);
        final String statusCode = reader.b($responseFields[3]);
        return new DeleteConversation(__typename, conversation_id, status, statusCode);
      }
    }
  }
}
