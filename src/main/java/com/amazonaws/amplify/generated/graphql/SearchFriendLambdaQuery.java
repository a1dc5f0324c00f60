/*
 * Defines the SearchFriendLambda GraphQL query for the Apollo runtime. It supplies the query text,
 * the operation name and a fixed identifier, marshals the five optional arguments held in
 * Variables, and turns the JSON response into value objects with final fields. Data.Mapper reads
 * the single searchFriendLambda object. Its mapper reads the friends list, and each Friend's
 * mapper in turn reads band_match_values, greenDnaBarStatus and match_values. Every value type
 * keeps a static $responseFields table that its marshaller and mapper index by position, so adding
 * or reordering a selected field means editing the table, the marshaller, the mapper, the
 * constructor, equals, hashCode, toString and queryDocument together.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import com.amazonaws.amplify.generated.graphql.type.CustomType;
import com.amazonaws.amplify.generated.graphql.type.FriendshipStatus;
import com.amazonaws.amplify.generated.graphql.type.MatchStatus;
import com.amazonaws.amplify.generated.graphql.type.MatchType;
import com.amazonaws.amplify.generated.graphql.type.SearchFriendType;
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
 * argument unchanged.
 */
public final class SearchFriendLambdaQuery implements Query<SearchFriendLambdaQuery.Data, SearchFriendLambdaQuery.Data, SearchFriendLambdaQuery.Variables> {
  /**
   * Shared by every instance; name() returns this one object rather than building a new
   * OperationName per call.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "SearchFriendLambda";
    }
  };

  /**
   * Handed to the runtime through variables(). Its marshaller and valueMap supply the values that
   * the $-prefixed names in queryDocument refer to.
   */
  private SearchFriendLambdaQuery.Variables variables;

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    // Returns the same constant on every call. Nothing in this class derives it from
    // queryDocument, so editing the query text does not change it.
    return "99637ce4350bba82d721358a4c0353badd2d8f21d429972efab679e46565c535";
  }

  @Override
  public String queryDocument() {
    // The selection set here must match the $responseFields tables below name for name, because
    // the mappers read the response by those names. __typename is requested at every object level
    // because each value type's constructor rejects a null __typename. The argument list must use
    // the same variable names as the keys in Variables.valueMap and in Data's argument map.
    return "query SearchFriendLambda($limit: Int, $nextToken: String, $search_name: String, $search_types: [SearchFriendType], $status: FriendshipStatus) {\n"
      + "  searchFriendLambda(limit: $limit, nextToken: $nextToken, search_name: $search_name, search_types: $search_types, status: $status) {\n"
      + "    __typename\n"
      + "    friends {\n"
      + "      __typename\n"
      + "      accepted_datetime\n"
      + "      actioned_by\n"
      + "      band_match_values {\n"
      + "        __typename\n"
      + "        match_value\n"
      + "        test_type\n"
      + "      }\n"
      + "      bio\n"
      + "      cognito_id\n"
      + "      displayName\n"
      + "      greenDnaBarStatus {\n"
      + "        __typename\n"
      + "        blocked\n"
      + "        percentage\n"
      + "        updatedAt\n"
      + "      }\n"
      + "      initiated_by\n"
      + "      is_allow_messaging\n"
      + "      match_status\n"
      + "      match_type\n"
      + "      match_values {\n"
      + "        __typename\n"
      + "        match_value\n"
      + "        test_type\n"
      + "      }\n"
      + "      participant_id\n"
      + "      photoId\n"
      + "      status\n"
      + "      user_type\n"
      + "      username\n"
      + "    }\n"
      + "    nextToken\n"
      + "    nudgeMatches\n"
      + "  }\n"
      + "}";
  }

  @Override
  public SearchFriendLambdaQuery.Data wrapData(SearchFriendLambdaQuery.Data data) {
    // No conversion is needed because the query's raw data type and result type are both Data.
    return data;
  }

  @Override
  public SearchFriendLambdaQuery.Variables variables() {
    return this.variables;
  }

  @Override
  public ResponseFieldMapper<SearchFriendLambdaQuery.Data> responseFieldMapper() {
    // A new mapper is built per call. Its nested mappers are created once per mapper instance and
    // then reused for every list item read through it.
    return new SearchFriendLambdaQuery.Data.Mapper();
  }

  /**
   * Has no members and only a package-private constructor, so code outside this package cannot
   * create one.
   */
  public static final class Builder {
    Builder() {
    }
  }

  /**
   * Holds the five query arguments, each of which may be null. The runtime reads them either
   * through marshaller(), which writes them in GraphQL input form, or through valueMap(), which
   * exposes them as a name-to-value map.
   */
  public static final class Variables extends Operation.Variables {
    private @Nullable Integer limit;

    private @Nullable String nextToken;

    private @Nullable String search_name;

    /**
     * Each element is sent as its enum constant name, so the list must not contain null elements;
     * the marshaller calls name() on every item.
     */
    private @Nullable List<SearchFriendType> search_types;

    private @Nullable FriendshipStatus status;

    /**
     * Filled lazily by the first call to valueMap() and then reused. It is transient, so it is
     * left out of Java serialization and rebuilt on first use afterwards.
     */
    private transient Map<String, Object> valueMap;

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the arguments in the same order as the query's variable list. Numbers and strings
      // go out as-is, and enums go out as their constant names.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeInt("limit", limit);

          writer.writeString("nextToken", nextToken);

          writer.writeString("search_name", search_name);

          // A null list is written as null and not as an empty list. For a non-null list, the
          // ListWriter emits one string per element in list order, so a two-element list produces
          // two names in that order.
          writer.writeList("search_types", search_types != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (SearchFriendType $item : search_types) {
                listItemWriter.writeString($item.name());
              }
            }
          } : null);

          // Enum values are written as their names because GraphQL enums travel as identifiers. A
          // null status is passed through as null.
          writer.writeString("status", status != null ? status.name() : null);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // The map is built once, so later calls return a view of the same snapshot of the fields.
      if (valueMap == null) {
        // LinkedHashMap keeps insertion order. With limit set to 20 and everything else null, the
        // map iterates as limit=20, nextToken=null, search_name=null, search_types=null,
        // status=null.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("limit", limit);
        map.put("nextToken", nextToken);
        map.put("search_name", search_name);
        map.put("search_types", search_types);
        map.put("status", status);
        valueMap = map;
      }
      // Each call wraps the cached map in a fresh read-only view, so callers cannot alter the
      // cached entries through the returned map.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  /**
   * Root of the response tree. It holds only the searchFriendLambda object, which may be null
   * because that field is declared optional.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map ties each field argument to a query variable. An entry with kind "Variable"
     * and variableName "limit" tells the runtime to take that argument's value from the variable
     * of the same name. The map is keyed by argument name, so its entry order does not have to
     * follow the query text. The true flag marks the field optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("searchFriendLambda", "searchFriendLambda", new UnmodifiableMapBuilder<String, Object>(5)
        .put("nextToken", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "nextToken")
          .build())
        .put("limit", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "limit")
          .build())
        .put("search_name", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "search_name")
          .build())
        .put("search_types", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "search_types")
          .build())
        .put("status", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "status")
          .build())
        .build(), true, Collections.emptyList())
    };

    /**
     * Null when the response carries no searchFriendLambda object; Data.Mapper passes that null
     * straight through to the constructor.
     */
    final @Nullable SearchFriendLambdaQuery.SearchFriendLambda searchFriendLambda;

    /**
     * Cached toString result. Because it is volatile, a string built by one thread becomes visible
     * to others without locking.
     */
    private volatile String $toString;

    /**
     * Cached hash value. It is only meaningful once $hashCodeMemoized is true.
     */
    private volatile int $hashCode;

    /**
     * Written after $hashCode. A reader that sees true through this volatile flag therefore also
     * sees the stored hash, never a stale zero.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable SearchFriendLambdaQuery.SearchFriendLambda searchFriendLambda) {
      this.searchFriendLambda = searchFriendLambda;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the nested object through its own marshaller, or writes null when it is absent,
          // so both the present and absent cases produce the field.
          writer.writeObject($responseFields[0], searchFriendLambda != null ? searchFriendLambda.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Built on first call and reused afterwards. If two threads race, both build equal strings
        // and either one may be kept.
        $toString = "Data{"
          + "searchFriendLambda=" + searchFriendLambda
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
        // Two Data objects are equal when both nested values are null or the nested values are
        // equal, which delegates to SearchFriendLambda.equals.
        return ((this.searchFriendLambda == null) ? (that.searchFriendLambda == null) : this.searchFriendLambda.equals(that.searchFriendLambda));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // The hash starts at 1, and for each field it is multiplied by 1000003 and then XORed with
        // that field's hash. With a null searchFriendLambda the result is 1 × 1000003 XOR 0 =
        // 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (searchFriendLambda == null) ? 0 : searchFriendLambda.hashCode();
        $hashCode = h;
        // Set last, so another thread never sees the flag without the computed value behind it.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused across map calls; the nested mapper keeps no
       * per-read state.
       */
      final SearchFriendLambdaQuery.SearchFriendLambda.Mapper searchFriendLambdaFieldMapper = new SearchFriendLambdaQuery.SearchFriendLambda.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous ObjectReader forwards the nested object's reader to
        // SearchFriendLambda.Mapper. The result may be null for this optional field, and it is
        // handed to the Data constructor as-is.
        final SearchFriendLambdaQuery.SearchFriendLambda searchFriendLambda = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<SearchFriendLambdaQuery.SearchFriendLambda>() {
          @Override
          public SearchFriendLambdaQuery.SearchFriendLambda read(ResponseReader reader) {
            return searchFriendLambdaFieldMapper.map(reader);
          }
        });
        return new Data(searchFriendLambda);
      }
    }
  }

  /**
   * One page of search results: the friends list, a nextToken and an integer nudgeMatches. All
   * three may be null; only __typename is required.
   */
  public static class SearchFriendLambda {
    /**
     * Positions 0 to 3 are used by index in both marshaller() and Mapper.map, so the order here
     * fixes the order of reading and writing. Only __typename is declared non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("friends", "friends", null, true, Collections.emptyList()),
      ResponseField.forString("nextToken", "nextToken", null, true, Collections.emptyList()),
      ResponseField.forInt("nudgeMatches", "nudgeMatches", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable List<Friend> friends;

    final @Nullable String nextToken;

    final @Nullable Integer nudgeMatches;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public SearchFriendLambda(@Nonnull String __typename, @Nullable List<Friend> friends,
        @Nullable String nextToken, @Nullable Integer nudgeMatches) {
      // A missing __typename makes construction fail immediately with NullPointerException
      // carrying the message "__typename == null". It does not fail later in equals or hashCode,
      // which call methods on this field directly.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.friends = friends;
      this.nextToken = nextToken;
      this.nudgeMatches = nudgeMatches;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each list element is cast to Friend and written through its own marshaller. A null
          // friends list is passed to writeList as null.
          writer.writeList($responseFields[1], friends, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((Friend) value).marshaller());
            }
          });
          writer.writeString($responseFields[2], nextToken);
          // Written as a nullable Integer, so an absent nudgeMatches stays absent rather than
          // becoming 0.
          writer.writeInt($responseFields[3], nudgeMatches);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SearchFriendLambda{"
          + "__typename=" + __typename + ", "
          + "friends=" + friends + ", "
          + "nextToken=" + nextToken + ", "
          + "nudgeMatches=" + nudgeMatches
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SearchFriendLambda) {
        SearchFriendLambda that = (SearchFriendLambda) o;
        // __typename is compared without a null check because the constructor guarantees it is
        // set. The nullable fields use the pattern where two nulls count as equal. Lists compare
        // element by element through Friend.equals.
        return this.__typename.equals(that.__typename)
         && ((this.friends == null) ? (that.friends == null) : this.friends.equals(that.friends))
         && ((this.nextToken == null) ? (that.nextToken == null) : this.nextToken.equals(that.nextToken))
         && ((this.nudgeMatches == null) ? (that.nudgeMatches == null) : this.nudgeMatches.equals(that.nudgeMatches));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same multiply-by-1000003-then-XOR chain as Data, applied to four fields in
      // declaration order, with null fields contributing 0. Reordering the fields here would
      // change the resulting hash values.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= (friends == null) ? 0 : friends.hashCode();
        h *= 1000003;
        h ^= (nextToken == null) ? 0 : nextToken.hashCode();
        h *= 1000003;
        h ^= (nudgeMatches == null) ? 0 : nudgeMatches.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<SearchFriendLambda> {
      /**
       * One Friend mapper serves every element of the friends list in each map call.
       */
      final Friend.Mapper friendFieldMapper = new Friend.Mapper();

      @Override
      public SearchFriendLambda map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The ListReader wraps each list item in an ObjectReader and delegates to Friend.Mapper,
        // so every element becomes a fully mapped Friend.
        final List<Friend> friends = reader.readList($responseFields[1], new ResponseReader.ListReader<Friend>() {
          @Override
          public Friend read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Friend>() {
              @Override
              public Friend read(ResponseReader reader) {
                return friendFieldMapper.map(reader);
              }
            });
          }
        });
        final String nextToken = reader.readString($responseFields[2]);
        final Integer nudgeMatches = reader.readInt($responseFields[3]);
        // The values are read in $responseFields order and passed to the constructor in the same
        // order, so the constructor's null check on __typename applies to the value read at index
        // 0.
        return new SearchFriendLambda(__typename, friends, nextToken, nudgeMatches);
      }
    }
  }

  /**
   * One friend entry in the search results. It combines plain strings and three nested value
   * types, and converts the string fields match_status, match_type, status and user_type into
   * their enums when mapping.
   */
  public static class Friend {
    /**
     * The 18 entries are addressed by index 0 to 17 in marshaller() and Mapper.map. Index 5 is
     * built with forCustomType, so the CustomTypeField casts at those two places hold. Index 7 is
     * the nested object and indexes 3 and 12 are the nested lists.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("accepted_datetime", "accepted_datetime", null, true, Collections.emptyList()),
      ResponseField.forString("actioned_by", "actioned_by", null, true, Collections.emptyList()),
      ResponseField.forList("band_match_values", "band_match_values", null, true, Collections.emptyList()),
      ResponseField.forString("bio", "bio", null, true, Collections.emptyList()),
      ResponseField.forCustomType("cognito_id", "cognito_id", null, true, CustomType.ID, Collections.emptyList()),
      ResponseField.forString("displayName", "displayName", null, true, Collections.emptyList()),
      ResponseField.forObject("greenDnaBarStatus", "greenDnaBarStatus", null, true, Collections.emptyList()),
      ResponseField.forString("initiated_by", "initiated_by", null, true, Collections.emptyList()),
      ResponseField.forBoolean("is_allow_messaging", "is_allow_messaging", null, true, Collections.emptyList()),
      ResponseField.forString("match_status", "match_status", null, true, Collections.emptyList()),
      ResponseField.forString("match_type", "match_type", null, true, Collections.emptyList()),
      ResponseField.forList("match_values", "match_values", null, true, Collections.emptyList()),
      ResponseField.forString("participant_id", "participant_id", null, true, Collections.emptyList()),
      ResponseField.forString("photoId", "photoId", null, true, Collections.emptyList()),
      ResponseField.forString("status", "status", null, true, Collections.emptyList()),
      ResponseField.forString("user_type", "user_type", null, true, Collections.emptyList()),
      ResponseField.forString("username", "username", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String accepted_datetime;

    final @Nullable String actioned_by;

    final @Nullable List<Band_match_value> band_match_values;

    final @Nullable String bio;

    /**
     * Carried as a String but read and written through the CustomType.ID scalar, so the runtime's
     * custom scalar handling applies to this field.
     */
    final @Nullable String cognito_id;

    final @Nullable String displayName;

    final @Nullable GreenDnaBarStatus greenDnaBarStatus;

    final @Nullable String initiated_by;

    final @Nullable Boolean is_allow_messaging;

    /**
     * Held as enums here but sent and received as strings. The mapper converts with valueOf, and
     * the marshaller converts back with name().
     */
    final @Nullable MatchStatus match_status;

    final @Nullable MatchType match_type;

    final @Nullable List<Match_value> match_values;

    final @Nullable String participant_id;

    final @Nullable String photoId;

    final @Nullable FriendshipStatus status;

    final @Nullable UserType user_type;

    final @Nullable String username;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Friend(@Nonnull String __typename, @Nullable String accepted_datetime,
        @Nullable String actioned_by, @Nullable List<Band_match_value> band_match_values,
        @Nullable String bio, @Nullable String cognito_id, @Nullable String displayName,
        @Nullable GreenDnaBarStatus greenDnaBarStatus, @Nullable String initiated_by,
        @Nullable Boolean is_allow_messaging, @Nullable MatchStatus match_status,
        @Nullable MatchType match_type, @Nullable List<Match_value> match_values,
        @Nullable String participant_id, @Nullable String photoId,
        @Nullable FriendshipStatus status, @Nullable UserType user_type,
        @Nullable String username) {
      // Only __typename is checked; all 17 other arguments may be null and are stored as given.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.accepted_datetime = accepted_datetime;
      this.actioned_by = actioned_by;
      this.band_match_values = band_match_values;
      this.bio = bio;
      this.cognito_id = cognito_id;
      this.displayName = displayName;
      this.greenDnaBarStatus = greenDnaBarStatus;
      this.initiated_by = initiated_by;
      this.is_allow_messaging = is_allow_messaging;
      this.match_status = match_status;
      this.match_type = match_type;
      this.match_values = match_values;
      this.participant_id = participant_id;
      this.photoId = photoId;
      this.status = status;
      this.user_type = user_type;
      this.username = username;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], accepted_datetime);
          writer.writeString($responseFields[2], actioned_by);
          writer.writeList($responseFields[3], band_match_values, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((Band_match_value) value).marshaller());
            }
          });
          writer.writeString($responseFields[4], bio);
          // The cast is valid because index 5 was created with forCustomType, which returns a
          // CustomTypeField.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[5], cognito_id);
          writer.writeString($responseFields[6], displayName);
          // The nested object is written through its marshaller when present, and as null
          // otherwise.
          writer.writeObject($responseFields[7], greenDnaBarStatus != null ? greenDnaBarStatus.marshaller() : null);
          writer.writeString($responseFields[8], initiated_by);
          writer.writeBoolean($responseFields[9], is_allow_messaging);
          // Enums are written by constant name, the same form the mapper later passes to valueOf,
          // so marshalled output maps back to the same constants.
          writer.writeString($responseFields[10], match_status != null ? match_status.name() : null);
          writer.writeString($responseFields[11], match_type != null ? match_type.name() : null);
          writer.writeList($responseFields[12], match_values, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((Match_value) value).marshaller());
            }
          });
          writer.writeString($responseFields[13], participant_id);
          writer.writeString($responseFields[14], photoId);
          writer.writeString($responseFields[15], status != null ? status.name() : null);
          writer.writeString($responseFields[16], user_type != null ? user_type.name() : null);
          writer.writeString($responseFields[17], username);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Lists and the nested object appear through their own toString methods, so the first call
        // also builds, and caches, the strings of every nested value.
        $toString = "Friend{"
          + "__typename=" + __typename + ", "
          + "accepted_datetime=" + accepted_datetime + ", "
          + "actioned_by=" + actioned_by + ", "
          + "band_match_values=" + band_match_values + ", "
          + "bio=" + bio + ", "
          + "cognito_id=" + cognito_id + ", "
          + "displayName=" + displayName + ", "
          + "greenDnaBarStatus=" + greenDnaBarStatus + ", "
          + "initiated_by=" + initiated_by + ", "
          + "is_allow_messaging=" + is_allow_messaging + ", "
          + "match_status=" + match_status + ", "
          + "match_type=" + match_type + ", "
          + "match_values=" + match_values + ", "
          + "participant_id=" + participant_id + ", "
          + "photoId=" + photoId + ", "
          + "status=" + status + ", "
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
      if (o instanceof Friend) {
        Friend that = (Friend) o;
        // Compares the 18 fields in declaration order and stops at the first difference. Enum
        // fields compare by identity through equals, and lists compare elementwise.
        return this.__typename.equals(that.__typename)
         && ((this.accepted_datetime == null) ? (that.accepted_datetime == null) : this.accepted_datetime.equals(that.accepted_datetime))
         && ((this.actioned_by == null) ? (that.actioned_by == null) : this.actioned_by.equals(that.actioned_by))
         && ((this.band_match_values == null) ? (that.band_match_values == null) : this.band_match_values.equals(that.band_match_values))
         && ((this.bio == null) ? (that.bio == null) : this.bio.equals(that.bio))
         && ((this.cognito_id == null) ? (that.cognito_id == null) : this.cognito_id.equals(that.cognito_id))
         && ((this.displayName == null) ? (that.displayName == null) : this.displayName.equals(that.displayName))
         && ((this.greenDnaBarStatus == null) ? (that.greenDnaBarStatus == null) : this.greenDnaBarStatus.equals(that.greenDnaBarStatus))
         && ((this.initiated_by == null) ? (that.initiated_by == null) : this.initiated_by.equals(that.initiated_by))
         && ((this.is_allow_messaging == null) ? (that.is_allow_messaging == null) : this.is_allow_messaging.equals(that.is_allow_messaging))
         && ((this.match_status == null) ? (that.match_status == null) : this.match_status.equals(that.match_status))
         && ((this.match_type == null) ? (that.match_type == null) : this.match_type.equals(that.match_type))
         && ((this.match_values == null) ? (that.match_values == null) : this.match_values.equals(that.match_values))
         && ((this.participant_id == null) ? (that.participant_id == null) : this.participant_id.equals(that.participant_id))
         && ((this.photoId == null) ? (that.photoId == null) : this.photoId.equals(that.photoId))
         && ((this.status == null) ? (that.status == null) : this.status.equals(that.status))
         && ((this.user_type == null) ? (that.user_type == null) : this.user_type.equals(that.user_type))
         && ((this.username == null) ? (that.username == null) : this.username.equals(that.username));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Applies the same 1000003 chain over all 18 fields in declaration order, with null fields
        // contributing 0. The chain keeps fields position-sensitive, so two friends that differ
        // only by having swapped values between fields get different hashes.
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= (accepted_datetime == null) ? 0 : accepted_datetime.hashCode();
        h *= 1000003;
        h ^= (actioned_by == null) ? 0 : actioned_by.hashCode();
        h *= 1000003;
        h ^= (band_match_values == null) ? 0 : band_match_values.hashCode();
        h *= 1000003;
        h ^= (bio == null) ? 0 : bio.hashCode();
        h *= 1000003;
        h ^= (cognito_id == null) ? 0 : cognito_id.hashCode();
        h *= 1000003;
        h ^= (displayName == null) ? 0 : displayName.hashCode();
        h *= 1000003;
        h ^= (greenDnaBarStatus == null) ? 0 : greenDnaBarStatus.hashCode();
        h *= 1000003;
        h ^= (initiated_by == null) ? 0 : initiated_by.hashCode();
        h *= 1000003;
        h ^= (is_allow_messaging == null) ? 0 : is_allow_messaging.hashCode();
        h *= 1000003;
        h ^= (match_status == null) ? 0 : match_status.hashCode();
        h *= 1000003;
        h ^= (match_type == null) ? 0 : match_type.hashCode();
        h *= 1000003;
        h ^= (match_values == null) ? 0 : match_values.hashCode();
        h *= 1000003;
        h ^= (participant_id == null) ? 0 : participant_id.hashCode();
        h *= 1000003;
        h ^= (photoId == null) ? 0 : photoId.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : status.hashCode();
        h *= 1000003;
        h ^= (user_type == null) ? 0 : user_type.hashCode();
        h *= 1000003;
        h ^= (username == null) ? 0 : username.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Friend> {
      /**
       * Three nested mappers are created once per Friend.Mapper and reused for every list item or
       * object read through it.
       */
      final Band_match_value.Mapper band_match_valueFieldMapper = new Band_match_value.Mapper();

      final GreenDnaBarStatus.Mapper greenDnaBarStatusFieldMapper = new GreenDnaBarStatus.Mapper();

      final Match_value.Mapper match_valueFieldMapper = new Match_value.Mapper();

      @Override
      public Friend map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String accepted_datetime = reader.readString($responseFields[1]);
        final String actioned_by = reader.readString($responseFields[2]);
        final List<Band_match_value> band_match_values = reader.readList($responseFields[3], new ResponseReader.ListReader<Band_match_value>() {
          @Override
          public Band_match_value read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Band_match_value>() {
              @Override
              public Band_match_value read(ResponseReader reader) {
                return band_match_valueFieldMapper.map(reader);
              }
            });
          }
        });
        final String bio = reader.readString($responseFields[4]);
        // Reads through the CustomTypeField so the scalar adapter registered for CustomType.ID is
        // applied before the value is stored as a String.
        final String cognito_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[5]);
        final String displayName = reader.readString($responseFields[6]);
        final GreenDnaBarStatus greenDnaBarStatus = reader.readObject($responseFields[7], new ResponseReader.ObjectReader<GreenDnaBarStatus>() {
          @Override
          public GreenDnaBarStatus read(ResponseReader reader) {
            return greenDnaBarStatusFieldMapper.map(reader);
          }
        });
        final String initiated_by = reader.readString($responseFields[8]);
        final Boolean is_allow_messaging = reader.readBoolean($responseFields[9]);
        // Enum-valued fields are first read as raw strings and only converted in the constructor
        // call below.
        final String match_status = reader.readString($responseFields[10]);
        final String match_type = reader.readString($responseFields[11]);
        final List<Match_value> match_values = reader.readList($responseFields[12], new ResponseReader.ListReader<Match_value>() {
          @Override
          public Match_value read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Match_value>() {
              @Override
              public Match_value read(ResponseReader reader) {
                return match_valueFieldMapper.map(reader);
              }
            });
          }
        });
        final String participant_id = reader.readString($responseFields[13]);
        final String photoId = reader.readString($responseFields[14]);
        final String status = reader.readString($responseFields[15]);
        final String user_type = reader.readString($responseFields[16]);
        final String username = reader.readString($responseFields[17]);
        // Each enum string is converted with valueOf only when it is non-null, so absent values
        // stay null. valueOf throws IllegalArgumentException for a name that is not a constant of
        // the enum, and that exception ends the whole mapping of this response.
        return new Friend(__typename, accepted_datetime, actioned_by, band_match_values, bio, cognito_id, displayName, greenDnaBarStatus, initiated_by, is_allow_messaging, match_status != null ? MatchStatus.valueOf(match_status) : null, match_type != null ? MatchType.valueOf(match_type) : null, match_values, participant_id, photoId, status != null ? FriendshipStatus.valueOf(status) : null, user_type != null ? UserType.valueOf(user_type) : null, username);
      }
    }
  }

  /**
   * One match entry in band_match_values. All three fields are required, and match_value is kept
   * as a String, unlike the int in Match_value.
   */
  public static class Band_match_value {
    /**
     * All three fields are declared non-optional, which is why the constructor checks each one.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("match_value", "match_value", null, false, Collections.emptyList()),
      ResponseField.forString("test_type", "test_type", null, false, Collections.emptyList())
    };

    final @Nonnull String __typename;

    /**
     * Stored as text exactly as the response supplies it; no numeric parsing is done here.
     */
    final @Nonnull String match_value;

    final @Nonnull TestType test_type;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Band_match_value(@Nonnull String __typename, @Nonnull String match_value,
        @Nonnull TestType test_type) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.match_value = Utils.checkNotNull(match_value, "match_value == null");
      // Every field is checked, so a Band_match_value always has three non-null values, and equals
      // and hashCode can call methods on them without guards.
      this.test_type = Utils.checkNotNull(test_type, "test_type == null");
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], match_value);
          // test_type is written by constant name, matching the string the mapper converts back
          // with TestType.valueOf.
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
        // No null checks are needed because the constructor rejects null for all three fields.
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
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.match_value.hashCode();
        h *= 1000003;
        h ^= this.test_type.hashCode();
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
        final String test_type = reader.readString($responseFields[2]);
        // When test_type is missing, null is passed on and the constructor's check throws
        // NullPointerException with "test_type == null". An unknown name fails earlier, in
        // valueOf.
        return new Band_match_value(__typename, match_value, test_type != null ? TestType.valueOf(test_type) : null);
      }
    }
  }

  /**
   * Nested status object on a Friend: a Boolean blocked flag, an Integer percentage and an
   * updatedAt string, each of which may be null.
   */
  public static class GreenDnaBarStatus {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forBoolean("blocked", "blocked", null, true, Collections.emptyList()),
      ResponseField.forInt("percentage", "percentage", null, true, Collections.emptyList()),
      ResponseField.forString("updatedAt", "updatedAt", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable Boolean blocked;

    final @Nullable Integer percentage;

    final @Nullable String updatedAt;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GreenDnaBarStatus(@Nonnull String __typename, @Nullable Boolean blocked,
        @Nullable Integer percentage, @Nullable String updatedAt) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.blocked = blocked;
      this.percentage = percentage;
      this.updatedAt = updatedAt;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], blocked);
          // percentage stays a nullable Integer, so an absent value is written as null rather than
          // 0.
          writer.writeInt($responseFields[2], percentage);
          writer.writeString($responseFields[3], updatedAt);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GreenDnaBarStatus{"
          + "__typename=" + __typename + ", "
          + "blocked=" + blocked + ", "
          + "percentage=" + percentage + ", "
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
      if (o instanceof GreenDnaBarStatus) {
        GreenDnaBarStatus that = (GreenDnaBarStatus) o;
        return this.__typename.equals(that.__typename)
         && ((this.blocked == null) ? (that.blocked == null) : this.blocked.equals(that.blocked))
         && ((this.percentage == null) ? (that.percentage == null) : this.percentage.equals(that.percentage))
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
        h ^= (blocked == null) ? 0 : blocked.hashCode();
        h *= 1000003;
        h ^= (percentage == null) ? 0 : percentage.hashCode();
        h *= 1000003;
        h ^= (updatedAt == null) ? 0 : updatedAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GreenDnaBarStatus> {
      @Override
      public GreenDnaBarStatus map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Boolean blocked = reader.readBoolean($responseFields[1]);
        final Integer percentage = reader.readInt($responseFields[2]);
        // updatedAt is kept as the raw string from the response; no date parsing happens here.
        final String updatedAt = reader.readString($responseFields[3]);
        return new GreenDnaBarStatus(__typename, blocked, percentage, updatedAt);
      }
    }
  }

  /**
   * One entry in match_values. It has the same shape as Band_match_value, except that match_value
   * is a primitive int here instead of a String.
   */
  public static class Match_value {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("match_value", "match_value", null, false, Collections.emptyList()),
      ResponseField.forString("test_type", "test_type", null, false, Collections.emptyList())
    };

    final @Nonnull String __typename;

    /**
     * Primitive int, so the value cannot be null once the object exists; the field is declared
     * non-optional in $responseFields.
     */
    final int match_value;

    final @Nonnull TestType test_type;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Match_value(@Nonnull String __typename, int match_value, @Nonnull TestType test_type) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.match_value = match_value;
      this.test_type = Utils.checkNotNull(test_type, "test_type == null");
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The int is boxed to Integer for writeInt, so it is always written as a number and
          // never as null.
          writer.writeInt($responseFields[1], match_value);
          writer.writeString($responseFields[2], test_type.name());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Match_value{"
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
      if (o instanceof Match_value) {
        Match_value that = (Match_value) o;
        return this.__typename.equals(that.__typename)
         && this.match_value == that.match_value
         && this.test_type.equals(that.test_type);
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
        // The int value is XORed in directly instead of through a hashCode call. For example, with
        // match_value 5 only the low three bits of the running hash change at this step.
        h ^= this.match_value;
        h *= 1000003;
        h ^= this.test_type.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Match_value> {
      @Override
      public Match_value map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readInt returns an Integer that is unboxed here. If the response lacks match_value, the
        // unboxing throws NullPointerException before the constructor runs.
        final int match_value = reader.readInt($responseFields[1]);
        final String test_type = reader.readString($responseFields[2]);
        // As in Band_match_value, a missing test_type reaches the constructor as null and makes it
        // throw, and an unrecognized name makes TestType.valueOf throw.
        return new Match_value(__typename, match_value, test_type != null ? TestType.valueOf(test_type) : null);
      }
    }
  }
}
