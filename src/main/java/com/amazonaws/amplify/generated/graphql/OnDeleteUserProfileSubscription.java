/*
 * Describes one GraphQL subscription for the Apollo client: the subscription text, its five
 * optional arguments, and typed, immutable objects for each profile delivered in a subscription
 * payload. The client sends QUERY_DOCUMENT with the values and writer from Variables. Each
 * incoming payload is parsed by Data.Mapper, which hands the onDeleteUserProfile object to
 * OnDeleteUserProfile.Mapper, which in turn maps every list entry with the Band_match_value and
 * Blocked_user mappers. Writing runs the other way through the nested marshallers. Each response
 * class keeps a static $responseFields array whose index order must match both its mapper's reads
 * and its marshaller's writes, and each value class caches its toString and hashCode in volatile
 * fields after first use.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.Subscription;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import com.amazonaws.amplify.generated.graphql.type.TestType;
import com.amazonaws.amplify.generated.graphql.type.UserType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Data is used as both the raw and the wrapped result type, which is why wrapData can return its
 * argument unchanged; an instance holds only the Variables built in its constructor.
 */
public final class OnDeleteUserProfileSubscription implements Subscription<OnDeleteUserProfileSubscription.Data, OnDeleteUserProfileSubscription.Data, OnDeleteUserProfileSubscription.Variables> {
  /**
   * Constant returned by operationId(); it stays the same whatever variable values a subscription
   * object carries.
   */
  public static final String OPERATION_ID = "35fcbdd0262c7e3cce6b67fbcce5ae16e264bdf8d2550bffc0c4cdf8189a63ef";

  /**
   * The selection order here matches the index order of the $responseFields arrays below: profile
   * fields from __typename to username at indexes 0 to 13, band_match_values entries at 0 to 2 and
   * blocked_users entries at 0 to 6. Adding or removing a field means changing this text, the
   * array, the mapper and the marshaller together.
   */
  public static final String QUERY_DOCUMENT = "subscription OnDeleteUserProfile($cognito_id: String, $isPrivate: Boolean, $participant_id: String, $photoId: String, $username: String) {\n"
      + "  onDeleteUserProfile(cognito_id: $cognito_id, isPrivate: $isPrivate, participant_id: $participant_id, photoId: $photoId, username: $username) {\n"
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

  /**
   * Returns the same operation name that follows the subscription keyword in QUERY_DOCUMENT; one
   * shared instance serves every subscription object.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "OnDeleteUserProfile";
    }
  };

  private Variables variables;

  /**
   * Every argument may be null, and a null is still recorded under its key in the variable map and
   * handed to the writer.
   */
  public OnDeleteUserProfileSubscription(@Nullable String cognito_id, @Nullable Boolean isPrivate, @Nullable String participant_id,
      @Nullable String photoId, @Nullable String username) {
    // Variables has no setters, so the arguments chosen here stay fixed for the life of this
    // subscription object.
    variables = new Variables(cognito_id, isPrivate, participant_id, photoId, username);
  }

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
    // Returns the same instance on every call.
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // A fresh mapper is returned on each call; it holds only its child mapper and no per-response
    // state.
    return new Data.Mapper();
  }

  @Override
  public Data wrapData(Data data) {
    // No conversion is needed because the wrapped type parameter is Data itself.
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Top-level payload holding the single onDeleteUserProfile object, which may be null because its
   * response field is declared optional.
   */
  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * One object field whose five arguments each have kind Variable and name the operation
     * variable that supplies the value, so the field is tied to the current Variables rather than
     * to literal values. The true argument marks the field optional, and the empty list means it
     * carries no conditions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("onDeleteUserProfile", "onDeleteUserProfile", new UnmodifiableMapBuilder<String, Object>(5)
        .put("cognito_id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "cognito_id")
        .build())
        .put("participant_id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "participant_id")
        .build())
        .put("photoId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "photoId")
        .build())
        .put("isPrivate", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "isPrivate")
        .build())
        .put("username", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "username")
        .build())
      .build(), true, Collections.emptyList())
    };

    /**
     * Null when the payload carries no profile object.
     */
    final @Nullable OnDeleteUserProfile onDeleteUserProfile;

    /**
     * $toString and the two hash fields are lazily filled caches; because every data field is
     * final, two threads racing here only compute the same value twice.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Set only after $hashCode has been written; both are volatile, so a thread that reads true
     * here also sees the stored hash.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnDeleteUserProfile onDeleteUserProfile) {
      this.onDeleteUserProfile = onDeleteUserProfile;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null profile is written as a null object rather than skipped.
          writer.writeObject($responseFields[0], onDeleteUserProfile != null ? onDeleteUserProfile.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Built once on the first call; later calls return the cached string, which cannot go stale
      // since the field is final.
      if ($toString == null) {
        $toString = "Data{"
          + "onDeleteUserProfile=" + onDeleteUserProfile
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
        // Null-safe comparison, so two Data objects with null profiles are equal.
        return ((this.onDeleteUserProfile == null) ? (that.onDeleteUserProfile == null) : this.onDeleteUserProfile.equals(that.onDeleteUserProfile));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Starts at 1, multiplies by 1000003 and XORs in the profile hash; with a null profile the
      // result is 1 * 1000003 ^ 0 = 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (onDeleteUserProfile == null) ? 0 : onDeleteUserProfile.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every payload that mapper reads.
       */
      final OnDeleteUserProfile.Mapper onDeleteUserProfileFieldMapper = new OnDeleteUserProfile.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous reader only forwards the nested object to the child mapper, so all profile
        // fields are parsed in OnDeleteUserProfile.Mapper.
        final OnDeleteUserProfile onDeleteUserProfile = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OnDeleteUserProfile>() {
          @Override
          public OnDeleteUserProfile read(ResponseReader reader) {
            return onDeleteUserProfileFieldMapper.map(reader);
          }
        });
        return new Data(onDeleteUserProfile);
      }
    }
  }

  public static class OnDeleteUserProfile {
    /**
     * Index order is the contract: entry i is read by the mapper and written by the marshaller
     * with the same i. The fourth factory argument is the optional flag, and only
     * band_match_values, blocked_users, displayName and user_type are optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("bandMatchCount", "bandMatchCount", null, false, Collections.emptyList()),
      ResponseField.forList("band_match_values", "band_match_values", null, true, Collections.emptyList()),
      ResponseField.forString("bio", "bio", null, false, Collections.emptyList()),
      ResponseField.forList("blocked_users", "blocked_users", null, true, Collections.emptyList()),
      ResponseField.forString("cognito_id", "cognito_id", null, false, Collections.emptyList()),
      ResponseField.forString("displayName", "displayName", null, true, Collections.emptyList()),
      ResponseField.forBoolean("isPrivate", "isPrivate", null, false, Collections.emptyList()),
      ResponseField.forInt("p100MatchCount", "p100MatchCount", null, false, Collections.emptyList()),
      ResponseField.forInt("p100MatchTotal", "p100MatchTotal", null, false, Collections.emptyList()),
      ResponseField.forString("participant_id", "participant_id", null, false, Collections.emptyList()),
      ResponseField.forString("photoId", "photoId", null, false, Collections.emptyList()),
      ResponseField.forString("user_type", "user_type", null, true, Collections.emptyList()),
      ResponseField.forString("username", "username", null, false, Collections.emptyList())
    };

    final @Nonnull String __typename;

    /**
     * bandMatchCount, p100MatchCount and p100MatchTotal are primitives and cannot hold null; each
     * is stored on its own, and nothing in this class relates one to another.
     */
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

    /**
     * Enum form of the user_type string: the mapper converts the text with UserType.valueOf and
     * the marshaller writes name() back, so a valid name round-trips unchanged.
     */
    final @Nullable UserType user_type;

    final @Nonnull String username;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public OnDeleteUserProfile(@Nonnull String __typename, int bandMatchCount,
        @Nullable List<Band_match_value> band_match_values, @Nonnull String bio,
        @Nullable List<Blocked_user> blocked_users, @Nonnull String cognito_id,
        @Nullable String displayName, boolean isPrivate, int p100MatchCount, int p100MatchTotal,
        @Nonnull String participant_id, @Nonnull String photoId, @Nullable UserType user_type,
        @Nonnull String username) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.bandMatchCount = bandMatchCount;
      this.band_match_values = band_match_values;
      this.bio = Utils.checkNotNull(bio, "bio == null");
      this.blocked_users = blocked_users;
      this.cognito_id = Utils.checkNotNull(cognito_id, "cognito_id == null");
      this.displayName = displayName;
      this.isPrivate = isPrivate;
      this.p100MatchCount = p100MatchCount;
      this.p100MatchTotal = p100MatchTotal;
      this.participant_id = Utils.checkNotNull(participant_id, "participant_id == null");
      this.photoId = Utils.checkNotNull(photoId, "photoId == null");
      this.user_type = user_type;
      this.username = Utils.checkNotNull(username, "username == null");
    }

    /**
     * Writes the fields in $responseFields order. The list writers cast each element back to its
     * entry class and write it through that entry's own marshaller, and a null list is passed to
     * writeList as it is.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], bandMatchCount);
          writer.writeList($responseFields[2], band_match_values, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((Band_match_value) value).marshaller());
            }
          });
          writer.writeString($responseFields[3], bio);
          writer.writeList($responseFields[4], blocked_users, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((Blocked_user) value).marshaller());
            }
          });
          writer.writeString($responseFields[5], cognito_id);
          writer.writeString($responseFields[6], displayName);
          writer.writeBoolean($responseFields[7], isPrivate);
          writer.writeInt($responseFields[8], p100MatchCount);
          writer.writeInt($responseFields[9], p100MatchTotal);
          writer.writeString($responseFields[10], participant_id);
          writer.writeString($responseFields[11], photoId);
          // Writes the enum constant's name, or null when user_type is absent.
          writer.writeString($responseFields[12], user_type != null ? user_type.name() : null);
          writer.writeString($responseFields[13], username);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "OnDeleteUserProfile{"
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
      if (o instanceof OnDeleteUserProfile) {
        OnDeleteUserProfile that = (OnDeleteUserProfile) o;
        // Fields marked @Nonnull can call equals directly because the constructor rejected null
        // for them, while nullable fields use the null-safe ternary form. The lists compare
        // element by element through each entry's own equals.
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
      // The same fold as in Data, run over the fourteen fields in declaration order: each step
      // multiplies by 1000003 and then XORs in the next field's hash, using 0 for a null and the
      // raw value for an int. Reordering the steps changes the hash but not equality.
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
        // Boolean.hashCode yields 1231 for true and 1237 for false.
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

    public static final class Mapper implements ResponseFieldMapper<OnDeleteUserProfile> {
      /**
       * Both child mappers are created once per mapper and shared by every element of their list,
       * which works because they keep no state between calls.
       */
      final Band_match_value.Mapper band_match_valueFieldMapper = new Band_match_value.Mapper();

      final Blocked_user.Mapper blocked_userFieldMapper = new Blocked_user.Mapper();

      @Override
      public OnDeleteUserProfile map(ResponseReader reader) {
        // Reads run in index order, and each value is kept in a local until all fourteen are read;
        // only then is the object built, so a null required string shows up as the constructor's
        // checkNotNull failure.
        final String __typename = reader.readString($responseFields[0]);
        final int bandMatchCount = reader.readInt($responseFields[1]);
        // The outer ListReader handles one list element, and the inner ObjectReader turns that
        // element into a Band_match_value through the shared mapper.
        final List<Band_match_value> band_match_values = reader.readList($responseFields[2], new ResponseReader.ListReader<Band_match_value>() {
          @Override
          public Band_match_value read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<Band_match_value>() {
              @Override
              public Band_match_value read(ResponseReader reader) {
                return band_match_valueFieldMapper.map(reader);
              }
            });
          }
        });
        final String bio = reader.readString($responseFields[3]);
        final List<Blocked_user> blocked_users = reader.readList($responseFields[4], new ResponseReader.ListReader<Blocked_user>() {
          @Override
          public Blocked_user read(ResponseReader.ListItemReader reader) {
            return reader.readObject(new ResponseReader.ObjectReader<Blocked_user>() {
              @Override
              public Blocked_user read(ResponseReader reader) {
                return blocked_userFieldMapper.map(reader);
              }
            });
          }
        });
        final String cognito_id = reader.readString($responseFields[5]);
        final String displayName = reader.readString($responseFields[6]);
        final boolean isPrivate = reader.readBoolean($responseFields[7]);
        final int p100MatchCount = reader.readInt($responseFields[8]);
        final int p100MatchTotal = reader.readInt($responseFields[9]);
        final String participant_id = reader.readString($responseFields[10]);
        final String photoId = reader.readString($responseFields[11]);
        final UserType user_type;
        String user_typeStr = reader.readString($responseFields[12]);
        // A null string yields a null user_type; any text that is not the exact name of a UserType
        // constant makes valueOf throw IllegalArgumentException, which stops the whole profile
        // from being built.
        user_type = user_typeStr != null ? UserType.valueOf(user_typeStr) : null;
        final String username = reader.readString($responseFields[13]);
        return new OnDeleteUserProfile(__typename, bandMatchCount, band_match_values, bio, blocked_users, cognito_id, displayName, isPrivate, p100MatchCount, p100MatchTotal, participant_id, photoId, user_type, username);
      }
    }
  }

  /**
   * One entry of band_match_values: all three fields are required, and test_type is held as a
   * TestType enum.
   */
  public static class Band_match_value {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("match_value", "match_value", null, false, Collections.emptyList()),
      ResponseField.forString("test_type", "test_type", null, false, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String match_value;

    final @Nonnull TestType test_type;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Band_match_value(@Nonnull String __typename, @Nonnull String match_value,
        @Nonnull TestType test_type) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.match_value = Utils.checkNotNull(match_value, "match_value == null");
      // test_type is checked as well, so a null coming from the mapper for a missing test_type
      // string is rejected here.
      this.test_type = Utils.checkNotNull(test_type, "test_type == null");
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], match_value);
          // No null check is needed before name(), because the constructor guarantees test_type is
          // set.
          writer.writeString($responseFields[2], test_type.name());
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
        // All three fields are non-null, so plain equals calls are enough.
        return this.__typename.equals(that.__typename)
         && this.match_value.equals(that.match_value)
         && this.test_type.equals(that.test_type);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // For fields a, b and c the result is ((((1000003 ^ hash(a)) * 1000003) ^ hash(b)) *
      // 1000003) ^ hash(c), with int overflow wrapping around silently.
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

    public static final class Mapper implements ResponseFieldMapper<Band_match_value> {
      @Override
      public Band_match_value map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String match_value = reader.readString($responseFields[1]);
        final TestType test_type;
        String test_typeStr = reader.readString($responseFields[2]);
        // A null string becomes a null TestType, which the constructor then rejects; an unknown
        // name throws from valueOf before the constructor is reached.
        test_type = test_typeStr != null ? TestType.valueOf(test_typeStr) : null;
        return new Band_match_value(__typename, match_value, test_type);
      }
    }
  }

  /**
   * One entry of blocked_users: only __typename is required, every other field may be null, and
   * user_type uses the same UserType conversion as the profile.
   */
  public static class Blocked_user {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("block_type", "block_type", null, true, Collections.emptyList()),
      ResponseField.forString("displayName", "displayName", null, true, Collections.emptyList()),
      ResponseField.forString("participant_id", "participant_id", null, true, Collections.emptyList()),
      ResponseField.forString("photoId", "photoId", null, true, Collections.emptyList()),
      ResponseField.forString("user_type", "user_type", null, true, Collections.emptyList()),
      ResponseField.forString("username", "username", null, true, Collections.emptyList())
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
      // Only __typename is checked; the other six values are stored as given, null included.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.block_type = block_type;
      this.displayName = displayName;
      this.participant_id = participant_id;
      this.photoId = photoId;
      this.user_type = user_type;
      this.username = username;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], block_type);
          writer.writeString($responseFields[2], displayName);
          writer.writeString($responseFields[3], participant_id);
          writer.writeString($responseFields[4], photoId);
          // Same enum handling as the profile: the constant's name, or null.
          writer.writeString($responseFields[5], user_type != null ? user_type.name() : null);
          writer.writeString($responseFields[6], username);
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
        // Every field except __typename can be null, so each of those uses the null-safe form.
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
      // Nulls contribute 0, so an entry with only __typename set hashes as that string's hash
      // followed by six multiply-by-1000003 steps with nothing XORed in.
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

    public static final class Mapper implements ResponseFieldMapper<Blocked_user> {
      @Override
      public Blocked_user map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String block_type = reader.readString($responseFields[1]);
        final String displayName = reader.readString($responseFields[2]);
        final String participant_id = reader.readString($responseFields[3]);
        final String photoId = reader.readString($responseFields[4]);
        final UserType user_type;
        String user_typeStr = reader.readString($responseFields[5]);
        // Same conversion as in OnDeleteUserProfile.Mapper: null stays null, and an unknown name
        // throws IllegalArgumentException.
        user_type = user_typeStr != null ? UserType.valueOf(user_typeStr) : null;
        final String username = reader.readString($responseFields[6]);
        return new Blocked_user(__typename, block_type, displayName, participant_id, photoId, user_type, username);
      }
    }
  }

  /**
   * Holds the five subscription arguments in two forms: private fields read by the marshaller, and
   * valueMap, which keeps the same values in the insertion order cognito_id, isPrivate,
   * participant_id, photoId, username.
   */
  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    /**
     * LinkedHashMap keeps insertion order, so valueMap() lists keys in the constructor's order;
     * the field is transient, so Java serialization skips it.
     */
    private transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private @Nullable String cognito_id;

    private @Nullable Boolean isPrivate;

    private @Nullable String participant_id;

    private @Nullable String photoId;

    private @Nullable String username;

    Variables(@Nullable String cognito_id, @Nullable Boolean isPrivate, @Nullable String participant_id,
        @Nullable String photoId, @Nullable String username) {
      this.cognito_id = cognito_id;
      this.isPrivate = isPrivate;
      this.participant_id = participant_id;
      this.photoId = photoId;
      this.username = username;
      // Null values are stored too, so all five keys are present in the map whatever was passed
      // in.
      valueMap.put("cognito_id", cognito_id);
      valueMap.put("isPrivate", isPrivate);
      valueMap.put("participant_id", participant_id);
      valueMap.put("photoId", photoId);
      valueMap.put("username", username);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the same five values in the same order as valueMap, using the typed Boolean
          // writer for isPrivate.
          writer.writeString("cognito_id", cognito_id);
          writer.writeBoolean("isPrivate", isPrivate);
          writer.writeString("participant_id", participant_id);
          writer.writeString("photoId", photoId);
          writer.writeString("username", username);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view backed by the map, and any attempt to modify it throws
      // UnsupportedOperationException.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  /**
   * Has no fields or setters; its package-private constructor is its only member, so it carries no
   * values for the subscription.
   */
  public static final class Builder {
    Builder() {
    }
  }
}
