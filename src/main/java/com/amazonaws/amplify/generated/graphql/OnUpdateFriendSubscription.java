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

import com.amazonaws.amplify.generated.graphql.type.UpdateFriendStatus;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Auto generated GraphQL subscription for OnUpdateFriend updates.
 */
public final class OnUpdateFriendSubscription implements u<OnUpdateFriendSubscription.Data, OnUpdateFriendSubscription.Data, OnUpdateFriendSubscription.Variables> {

  public static final class Builder {
    Builder() {
    }
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    private @Nonnull String participant_id;

    private transient Map<String, Object> valueMap;

    @Override
    public c_2 marshaller() {
      return new c_2() {
        @Override
        public void marshal(d_2 writer) {
          writer.d("participant_id", participant_id);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Data implements c.a.a.f.g.a  {
    
    static final l[] $responseFields = {
      l.h("onUpdateFriend", "onUpdateFriend", new f_2<String, Object>(1)
        .b("participant_id", new f_2<String, Object>(2)
          .b("kind", "Variable")
          .b("variableName", "participant_id")
        .a())
      .a(), true, Collections.emptyList())
    };

    final @Nullable OnUpdateFriend onUpdateFriend;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnUpdateFriend onUpdateFriend) {
      this.onUpdateFriend = onUpdateFriend;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], onUpdateFriend != null ? onUpdateFriend.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onUpdateFriend=" + onUpdateFriend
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
        return ((this.onUpdateFriend == null) ? (that.onUpdateFriend == null) : this.onUpdateFriend.equals(that.onUpdateFriend));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (onUpdateFriend == null) ? 0 : onUpdateFriend.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final OnUpdateFriend.Mapper onUpdateFriendFieldMapper = new OnUpdateFriend.Mapper();

      @Override
      public Data map(o reader) {
        final OnUpdateFriend onUpdateFriend = reader.e($responseFields[0], new o.c_2<OnUpdateFriend>() {
          @Override
          public OnUpdateFriend read(o reader) {
            return onUpdateFriendFieldMapper.map(reader);
          }
        });
        return new Data(onUpdateFriend);
      }
    }
  }

  public static class OnUpdateFriend {
    
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.i("match_type", "match_type", null, true, Collections.emptyList()),
      l.i("participant_id", "participant_id", null, false, Collections.emptyList()),
      l.i("status", "status", null, false, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String match_type;

    final @Nonnull String participant_id;

    final @Nonnull UpdateFriendStatus status;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public OnUpdateFriend(@Nonnull String __typename, @Nullable String match_type,
        @Nonnull String participant_id, @Nonnull UpdateFriendStatus status) {
      this.__typename = g.b(__typename, "__typename == null");
      this.match_type = match_type;
      this.participant_id = g.b(participant_id, "participant_id == null");
      this.status = g.b(status, "status == null");
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.f($responseFields[1], match_type);
          writer.f($responseFields[2], participant_id);
          writer.f($responseFields[3], status.name());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "OnUpdateFriend{"
          + "__typename=" + __typename + ", "
          + "match_type=" + match_type + ", "
          + "participant_id=" + participant_id + ", "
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
      if (o instanceof OnUpdateFriend) {
        OnUpdateFriend that = (OnUpdateFriend) o;
        return this.__typename.equals(that.__typename)
         && ((this.match_type == null) ? (that.match_type == null) : this.match_type.equals(that.match_type))
         && this.participant_id.equals(that.participant_id)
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
        h ^= (match_type == null) ? 0 : match_type.hashCode();
        h *= 1000003;
        h ^= participant_id.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<OnUpdateFriend> {
      @Override
      public OnUpdateFriend map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String match_type = reader.b($responseFields[1]);
        final String participant_id = reader.b($responseFields[2]);
        final String statusStr = reader.b($responseFields[3]);
        final UpdateFriendStatus status = statusStr != null ? UpdateFriendStatus.valueOf(statusStr) : null;
        return new OnUpdateFriend(__typename, match_type, participant_id, status);
      }
    }
  }

  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "OnUpdateFriend";
    }
  };

  private Variables variables;

  @Override
  public String operationId() {
    return "3eebac7de32ed099f67bfb81afe880e32fdcd9e65c86586f056313c8e57b6086";
  }

  @Override
  public String queryDocument() {
    return "subscription OnUpdateFriend($participant_id: String!) {\n"
      + "  onUpdateFriend(participant_id: $participant_id) {\n"
      + "    __typename\n"
      + "    match_type\n"
      + "    participant_id\n"
      + "    status\n"
      + "  }\n"
      + "}";
  }

  @Override
  public Data wrapData(Data data) {
    return data;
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
  public h name() {
    return OPERATION_NAME;
  }
}
