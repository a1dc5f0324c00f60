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
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * GraphQL subscription for the OnUpdateUser operation.
 */
public final class OnUpdateUserSubscription implements u<OnUpdateUserSubscription.Data, OnUpdateUserSubscription.Data, OnUpdateUserSubscription.Variables> {
  private static final String OPERATION_ID = "7a7422386172c77e1fff1e5a55627689b81cd78687d0adf998dfd43b42e8bcb2";

  private static final String QUERY_DOCUMENT = "subscription OnUpdateUser($operation: String, $participant_id: String, $photo_id: String, $report_reason: String, $username: String) {\n"
      + "  onUpdateUser(operation: $operation, participant_id: $participant_id, photo_id: $photo_id, report_reason: $report_reason, username: $username) {\n"
      + "    __typename\n"
      + "    message_id\n"
      + "    status\n"
      + "  }\n"
      + "}";

  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "OnUpdateUser";
    }
  };

  private Variables variables;

  public OnUpdateUserSubscription() {
    
  }

  /**
   * @return the query document for this operation.
   */
  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * @return an instance of {@link h} that is the name of this operation.
   */
  @Override
  public h name() {
    return OPERATION_NAME;
  }

  /**
   * @return an instance of {@link String} that is the ID for this operation
   */
  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  /**
   * @return an instance of {@link m} that knows how to read the response data for this operation.
   */
  @Override
  public m<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * @return the given data unchanged.
   */
  @Override
  public Data wrapData(final Data data) {
    return data;
  }

  /**
   * @return an instance of {@link Variables} that holds the parameters used for this operation
   */
  @Override
  public Variables variables() {
    return variables;
  }

  public static class Data implements c.a.a.f.g.a {
    public Data(@Nullable final OnUpdateUser onUpdateUser) {
      this.onUpdateUser = onUpdateUser;
    }

    @Nullable
    final OnUpdateUser onUpdateUser;

    static final l[] $responseFields = {
            l.h("onUpdateUser", "onUpdateUser", new f_2<>(5)
                    .b("report_reason", new f_2<>(2).b("kind", "Variable").b("variableName", "report_reason").a())
                    .b("photo_id", new f_2<>(2).b("kind", "Variable").b("variableName", "photo_id").a())
                    .b("participant_id", new f_2<>(2).b("kind", "Variable").b("variableName", "participant_id").a())
                    .b("operation", new f_2<>(2).b("kind", "Variable").b("variableName", "operation").a())
                    .b("username", new f_2<>(2).b("kind", "Variable").b("variableName", "username").a())
                    .a(), true, Collections.emptyList())
    };

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(final p writer) {
          writer.e($responseFields[0], onUpdateUser != null ? onUpdateUser.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onUpdateUser=" + onUpdateUser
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
        return ((this.onUpdateUser == null) ? (that.onUpdateUser == null) : this.onUpdateUser.equals(that.onUpdateUser));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (onUpdateUser == null) ? 0 : onUpdateUser.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements m<Data> {
      final OnUpdateUser.Mapper onUpdateUserFieldMapper = new OnUpdateUser.Mapper();

      @Override
      public Data map(final o reader) {
        final OnUpdateUser onUpdateUser = reader.e($responseFields[0], new o.c_2<OnUpdateUser>() {
          @Override
          public OnUpdateUser read(final o reader) {
            return onUpdateUserFieldMapper.map(reader);
          }
        });
        return new Data(onUpdateUser);
      }
    }
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
     private transient Map<String, Object> valueMap;


    @Nullable
    private String operation;

    @Nullable
    private String participant_id;

    @Nullable
    private String photo_id;

    @Nullable
    private String report_reason;

    @Nullable
    private String username;

    public Variables() {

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
          writer.d("operation", operation != null ? operation : null);
          writer.d("participant_id", participant_id != null ? participant_id : null);
          writer.d("photo_id", photo_id != null ? photo_id : null);
          writer.d("report_reason", report_reason != null ? report_reason : null);
          writer.d("username", username != null ? username : null);
        }
      };
    }
  }

  public static final class Builder {

    Builder() {
  
    }

  }

  public static class OnUpdateUser {
    public OnUpdateUser(@Nonnull final String __typename, @Nonnull final String message_id, @Nonnull final String status) {
      this.__typename = g.b(__typename, "__typename == null");
      this.message_id = g.b(message_id, "message_id == null");
      this.status = g.b(status, "status == null");
    }

    @Nonnull
    final String __typename;

    @Nonnull
    final String message_id;

    @Nonnull
    final String status;

    static final l[] $responseFields = {
            l.i("__typename", "__typename", null, false, Collections.emptyList()),
            l.i("message_id", "message_id", null, false, Collections.emptyList()),
            l.i("status", "status", null, false, Collections.emptyList())
    };

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(final p writer) {
          writer.f($responseFields[0], __typename);
          writer.f($responseFields[1], message_id);
          writer.f($responseFields[2], status);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "OnUpdateUser{"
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
      if (o instanceof OnUpdateUser) {
        OnUpdateUser that = (OnUpdateUser) o;
        return this.__typename.equals(that.__typename)
         && this.message_id.equals(that.message_id)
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
        h ^= message_id.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public static final class Mapper implements m<OnUpdateUser> {
      @Override
      public OnUpdateUser map(final o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String message_id = reader.b($responseFields[1]);
        final String status = reader.b($responseFields[2]);
        return new OnUpdateUser(__typename, message_id, status);
      }
    }
  }
}
