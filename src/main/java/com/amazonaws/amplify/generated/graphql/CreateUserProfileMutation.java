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

import com.amazonaws.amplify.generated.graphql.type.CreateUserProfileInput;
import com.amazonaws.amplify.generated.graphql.type.TestType;
import com.amazonaws.amplify.generated.graphql.type.UserType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings("all")
public final class CreateUserProfileMutation implements f_2<CreateUserProfileMutation.Data, CreateUserProfileMutation.Data, CreateUserProfileMutation.Variables> {
  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "CreateUserProfile";
    }
  };

  private final Variables variables;

  public CreateUserProfileMutation(@Nonnull CreateUserProfileInput input) {
    g.b(input, "input == null");
    variables = new Variables(input);
  }

  @Override
  public String operationId() {
    return "da1e0b706f9b0f1785a7a6bebad57ac0c60f16365ca6bb92c58c839ca7278f25";
  }

  @Override
  public String queryDocument() {
    return "mutation CreateUserProfile($input: CreateUserProfileInput!) {\n"
        + "  createUserProfile(input: $input) {\n"
        + "    __typename\n"
        + "    bandMatchCount\n"
        + "    band_match_values {\n"
        + "      __typename\n"
        + "      match_value\n"
        + "      test_type\n"
        + "    }\n"
        + "    bio\n"
        + "    blocked_users {\n"
        + "      __typename\n"
        + "      block_type\n"
        + "      displayName\n"
        + "      participant_id\n"
        + "      photoId\n"
        + "      user_type\n"
        + "      username\n"
        + "    }\n"
        + "    cognito_id\n"
        + "    displayName\n"
        + "    isPrivate\n"
        + "    p100MatchCount\n"
        + "    p100MatchTotal\n"
        + "    participant_id\n"
        + "    photoId\n"
        + "    user_type\n"
        + "    username\n"
        + "  }\n"
        + "}";
  }

  @Override
  public Data wrapData(Data data) {
    return data;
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
  public h name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    Builder() {
    }
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private final @Nonnull CreateUserProfileInput input;

    Variables(@Nonnull CreateUserProfileInput input) {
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

  /**
   * <p>Data class for the GraphQL Query Document</p>
   */
  public static class Data implements c.a.a.f.g.a {
    static final l[] $responseFields = {
      l.h("createUserProfile", "createUserProfile", new c.a.a.f.w.f_2<String, Object>(1).b("input", new c.a.a.f.w.f_2(2).b("kind", "Variable").b("variableName", "input").a()).a(), true, Collections.emptyList())
    };

    final @Nullable CreateUserProfile createUserProfile;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable CreateUserProfile createUserProfile) {
      this.createUserProfile = createUserProfile;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], createUserProfile != null ? createUserProfile.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "createUserProfile=" + createUserProfile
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
        return ((this.createUserProfile == null) ? (that.createUserProfile == null) : this.createUserProfile.equals(that.createUserProfile));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (createUserProfile == null) ? 0 : createUserProfile.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final CreateUserProfile.Mapper createUserProfileFieldMapper = new CreateUserProfile.Mapper();

      @Override
      public Data map(o reader) {
        final CreateUserProfile createUserProfile = reader.e($responseFields[0], new o.c_2<CreateUserProfile>() {
          @Override
          public CreateUserProfile read(o reader) {
            return createUserProfileFieldMapper.map(reader);
          }
        });
        return new Data(createUserProfile);
      }
    }
  }

  public static class CreateUserProfile {
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.f("bandMatchCount", "bandMatchCount", null, false, Collections.emptyList()),
      l.g("band_match_values", "band_match_values", null, true, Collections.emptyList()),
      l.i("bio", "bio", null, false, Collections.emptyList()),
      l.g("blocked_users", "blocked_users", null, true, Collections.emptyList()),
      l.i("cognito_id", "cognito_id", null, false, Collections.emptyList()),
      l.i("displayName", "displayName", null, true, Collections.emptyList()),
      l.d("isPrivate", "isPrivate", null, false, Collections.emptyList()),
      l.f("p100MatchCount", "p100MatchCount", null, false, Collections.emptyList()),
      l.f("p100MatchTotal", "p100MatchTotal", null, false, Collections.emptyList()),
      l.i("participant_id", "participant_id", null, false, Collections.emptyList()),
      l.i("photoId", "photoId", null, false, Collections.emptyList()),
      l.i("user_type", "user_type", null, true, Collections.emptyList()),
      l.i("username", "username", null, false, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final int bandMatchCount;

    final @Nullable List<Band_match_value> band_match_values;

    final @Nonnull String bio;

    final @Nullable List<Blocked_user> blocked_users;

    final @Nonnull String cognito_id;

    final @Nullable String displayName;

    final boolean isPrivate;

    final int p100MatchCount;

    final int p100MatchTotal;

    final @Nonnull String participant_id;

    final @Nonnull String photoId;

    final @Nullable UserType user_type;

    final @Nonnull String username;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public CreateUserProfile(@Nonnull String __typename, int bandMatchCount,
        @Nullable List<Band_match_value> band_match_values, @Nonnull String bio,
        @Nullable List<Blocked_user> blocked_users, @Nonnull String cognito_id,
        @Nullable String displayName, boolean isPrivate, int p100MatchCount, int p100MatchTotal,
        @Nonnull String participant_id, @Nonnull String photoId, @Nullable UserType user_type,
        @Nonnull String username) {
      this.__typename = g.b(__typename, "__typename == null");
      this.bandMatchCount = bandMatchCount;
      this.band_match_values = band_match_values;
      this.bio = g.b(bio, "bio == null");
      this.blocked_users = blocked_users;
      this.cognito_id = g.b(cognito_id, "cognito_id == null");
      this.displayName = displayName;
      this.isPrivate = isPrivate;
      this.p100MatchCount = p100MatchCount;
      this.p100MatchTotal = p100MatchTotal;
      this.participant_id = g.b(participant_id, "participant_id == null");
      this.photoId = g.b(photoId, "photoId == null");
      this.user_type = user_type;
      this.username = g.b(username, "username == null");
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.a($responseFields[1], bandMatchCount);
          writer.c($responseFields[2], band_match_values, new p.b_2() {
            @Override
            public void write(Object value, p.a listItemWriter) {
              listItemWriter.a(((Band_match_value) value).marshaller());
            }
          });
          writer.f($responseFields[3], bio);
          writer.c($responseFields[4], blocked_users, new p.b_2() {
            @Override
            public void write(Object value, p.a listItemWriter) {
              listItemWriter.a(((Blocked_user) value).marshaller());
            }
          });
          writer.f($responseFields[5], cognito_id);
          writer.f($responseFields[6], displayName);
          writer.b($responseFields[7], isPrivate);
          writer.a($responseFields[8], p100MatchCount);
          writer.a($responseFields[9], p100MatchTotal);
          writer.f($responseFields[10], participant_id);
          writer.f($responseFields[11], photoId);
          writer.f($responseFields[12], user_type != null ? user_type.name() : null);
          writer.f($responseFields[13], username);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "CreateUserProfile{"
          + "__typename=" + __typename + ", "
          + "bandMatchCount=" + bandMatchCount + ", "
          + "band_match_values=" + band_match_values + ", "
          + "bio=" + bio + ", "
          + "blocked_users=" + blocked_users + ", "
          + "cognito_id=" + cognito_id + ", "
          + "displayName=" + displayName + ", "
          + "isPrivate=" + isPrivate + ", "
          + "p100MatchCount=" + p100MatchCount + ", "
          + "p100MatchTotal=" + p100MatchTotal + ", "
          + "participant_id=" + participant_id + ", "
          + "photoId=" + photoId + ", "
          + "user_type=" + user_type + ", "
          + "username=" + username
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreateUserProfile) {
        CreateUserProfile that = (CreateUserProfile) o;
        return this.__typename.equals(that.__typename)
         && this.bandMatchCount == that.bandMatchCount
         && ((this.band_match_values == null) ? (that.band_match_values == null) : this.band_match_values.equals(that.band_match_values))
         && this.bio.equals(that.bio)
         && ((this.blocked_users == null) ? (that.blocked_users == null) : this.blocked_users.equals(that.blocked_users))
         && this.cognito_id.equals(that.cognito_id)
         && ((this.displayName == null) ? (that.displayName == null) : this.displayName.equals(that.displayName))
         && this.isPrivate == that.isPrivate
         && this.p100MatchCount == that.p100MatchCount
         && this.p100MatchTotal == that.p100MatchTotal
         && this.participant_id.equals(that.participant_id)
         && this.photoId.equals(that.photoId)
         && ((this.user_type == null) ? (that.user_type == null) : this.user_type.equals(that.user_type))
         && this.username.equals(that.username);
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
        h ^= bandMatchCount;
        h *= 1000003;
        h ^= (band_match_values == null) ? 0 : band_match_values.hashCode();
        h *= 1000003;
        h ^= bio.hashCode();
        h *= 1000003;
        h ^= (blocked_users == null) ? 0 : blocked_users.hashCode();
        h *= 1000003;
        h ^= cognito_id.hashCode();
        h *= 1000003;
        h ^= (displayName == null) ? 0 : displayName.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(isPrivate).hashCode();
        h *= 1000003;
        h ^= p100MatchCount;
        h *= 1000003;
        h ^= p100MatchTotal;
        h *= 1000003;
        h ^= participant_id.hashCode();
        h *= 1000003;
        h ^= photoId.hashCode();
        h *= 1000003;
        h ^= (user_type == null) ? 0 : user_type.hashCode();
        h *= 1000003;
        h ^= username.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<CreateUserProfile> {
      final Band_match_value.Mapper band_match_valueFieldMapper = new Band_match_value.Mapper();

      final Blocked_user.Mapper blocked_userFieldMapper = new Blocked_user.Mapper();

      @Override
      public CreateUserProfile map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final int bandMatchCount = reader.a($responseFields[1]);
        final List<Band_match_value> band_match_values = reader.f($responseFields[2], new o.b_2<Band_match_value>() {
          @Override
          public Band_match_value read(o.a listItemReader) {
            return listItemReader.a(new o.c_2<Band_match_value>() {
              @Override
              public Band_match_value read(o reader) {
                return band_match_valueFieldMapper.map(reader);
              }
            });
          }
        });
        final String bio = reader.b($responseFields[3]);
        final List<Blocked_user> blocked_users = reader.f($responseFields[4], new o.b_2<Blocked_user>() {
          @Override
          public Blocked_user read(o.a listItemReader) {
            return listItemReader.a(new o.c_2<Blocked_user>() {
              @Override
              public Blocked_user read(o reader) {
                return blocked_userFieldMapper.map(reader);
              }
            });
          }
        });
        final String cognito_id = reader.b($responseFields[5]);
        final String displayName = reader.b($responseFields[6]);
        final boolean isPrivate = reader.d($responseFields[7]);
        final int p100MatchCount = reader.a($responseFields[8]);
        final int p100MatchTotal = reader.a($responseFields[9]);
        final String participant_id = reader.b($responseFields[10]);
        final String photoId = reader.b($responseFields[11]);
        final String user_type = reader.b($responseFields[12]);
        final String username = reader.b($responseFields[13]);
        return new CreateUserProfile(__typename, bandMatchCount, band_match_values, bio, blocked_users, cognito_id, displayName, isPrivate, p100MatchCount, p100MatchTotal, participant_id, photoId, user_type != null ? UserType.valueOf(user_type) : null, username);
      }
    }
  }

  public static class Band_match_value {
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.i("match_value", "match_value", null, false, Collections.emptyList()),
      l.i("test_type", "test_type", null, false, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String match_value;

    final @Nonnull TestType test_type;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Band_match_value(@Nonnull String __typename, @Nonnull String match_value,
        @Nonnull TestType test_type) {
      this.__typename = g.b(__typename, "__typename == null");
      this.match_value = g.b(match_value, "match_value == null");
      this.test_type = g.b(test_type, "test_type == null");
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.f($responseFields[1], match_value);
          writer.f($responseFields[2], test_type.name());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Band_match_value{"
          + "__typename=" + __typename + ", "
          + "match_value=" + match_value + ", "
          + "test_type=" + test_type
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Band_match_value) {
        Band_match_value that = (Band_match_value) o;
        return this.__typename.equals(that.__typename)
         && this.match_value.equals(that.match_value)
         && this.test_type.equals(that.test_type);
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
        h ^= match_value.hashCode();
        h *= 1000003;
        h ^= test_type.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Band_match_value> {
      @Override
      public Band_match_value map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String match_value = reader.b($responseFields[1]);
        final String test_type = reader.b($responseFields[2]);
        return new Band_match_value(__typename, match_value, test_type != null ? TestType.valueOf(test_type) : null);
      }
    }
  }

  public static class Blocked_user {
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.i("block_type", "block_type", null, true, Collections.emptyList()),
      l.i("displayName", "displayName", null, true, Collections.emptyList()),
      l.i("participant_id", "participant_id", null, true, Collections.emptyList()),
      l.i("photoId", "photoId", null, true, Collections.emptyList()),
      l.i("user_type", "user_type", null, true, Collections.emptyList()),
      l.i("username", "username", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String block_type;

    final @Nullable String displayName;

    final @Nullable String participant_id;

    final @Nullable String photoId;

    final @Nullable UserType user_type;

    final @Nullable String username;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Blocked_user(@Nonnull String __typename, @Nullable String block_type,
        @Nullable String displayName, @Nullable String participant_id, @Nullable String photoId,
        @Nullable UserType user_type, @Nullable String username) {
      this.__typename = g.b(__typename, "__typename == null");
      this.block_type = block_type;
      this.displayName = displayName;
      this.participant_id = participant_id;
      this.photoId = photoId;
      this.user_type = user_type;
      this.username = username;
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.f($responseFields[1], block_type);
          writer.f($responseFields[2], displayName);
          writer.f($responseFields[3], participant_id);
          writer.f($responseFields[4], photoId);
          writer.f($responseFields[5], user_type != null ? user_type.name() : null);
          writer.f($responseFields[6], username);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Blocked_user{"
          + "__typename=" + __typename + ", "
          + "block_type=" + block_type + ", "
          + "displayName=" + displayName + ", "
          + "participant_id=" + participant_id + ", "
          + "photoId=" + photoId + ", "
          + "user_type=" + user_type + ", "
          + "username=" + username
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Blocked_user) {
        Blocked_user that = (Blocked_user) o;
        return this.__typename.equals(that.__typename)
         && ((this.block_type == null) ? (that.block_type == null) : this.block_type.equals(that.block_type))
         && ((this.displayName == null) ? (that.displayName == null) : this.displayName.equals(that.displayName))
         && ((this.participant_id == null) ? (that.participant_id == null) : this.participant_id.equals(that.participant_id))
         && ((this.photoId == null) ? (that.photoId == null) : this.photoId.equals(that.photoId))
         && ((this.user_type == null) ? (that.user_type == null) : this.user_type.equals(that.user_type))
         && ((this.username == null) ? (that.username == null) : this.username.equals(that.username));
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
        h ^= (block_type == null) ? 0 : block_type.hashCode();
        h *= 1000003;
        h ^= (displayName == null) ? 0 : displayName.hashCode();
        h *= 1000003;
        h ^= (participant_id == null) ? 0 : participant_id.hashCode();
        h *= 1000003;
        h ^= (photoId == null) ? 0 : photoId.hashCode();
        h *= 1000003;
        h ^= (user_type == null) ? 0 : user_type.hashCode();
        h *= 1000003;
        h ^= (username == null) ? 0 : username.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Blocked_user> {
      @Override
      public Blocked_user map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final String block_type = reader.b($responseFields[1]);
        final String displayName = reader.b($responseFields[2]);
        final String participant_id = reader.b($responseFields[3]);
        final String photoId = reader.b($responseFields[4]);
        final String user_type = reader.b($responseFields[5]);
        final String username = reader.b($responseFields[6]);
        return new Blocked_user(__typename, block_type, displayName, participant_id, photoId, user_type != null ? UserType.valueOf(user_type) : null, username);
      }
    }
  }
}
