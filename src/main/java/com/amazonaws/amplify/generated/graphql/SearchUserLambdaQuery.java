/*
 * Builds one GraphQL query that searches users, with optional paging, name, user-type, filter and
 * sort arguments, and turns the response into typed objects. The caller fills a Builder or calls
 * the constructor. The values are frozen in Variables, which exposes them as an ordered map and
 * writes them to the request, sending enums as their constant names. Data.Mapper reads the result
 * list and hands each element to SearchUserLambda.Mapper, which passes its two nested lists to the
 * Band_match_value and Match_value mappers. Each result class can write itself back through
 * marshaller() and caches its toString and hashCode after the first call.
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

import com.amazonaws.amplify.generated.graphql.type.FriendshipStatus;
import com.amazonaws.amplify.generated.graphql.type.MatchStatus;
import com.amazonaws.amplify.generated.graphql.type.SearchOrSortByType;
import com.amazonaws.amplify.generated.graphql.type.TestType;
import com.amazonaws.amplify.generated.graphql.type.UserType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class SearchUserLambdaQuery implements Query<SearchUserLambdaQuery.Data, SearchUserLambdaQuery.Data, SearchUserLambdaQuery.Variables> {
  /**
   * One shared anonymous instance that name() returns for every query object; its string matches
   * the operation name inside queryDocument().
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "SearchUserLambda";
    }
  };

  private final Variables variables;

  /**
   * Every argument may be null. The values go into a single final Variables object, so a query's
   * arguments cannot change after construction.
   */
  public SearchUserLambdaQuery(@Nullable Integer start_index, @Nullable Integer page_size,
      @Nullable String search_name, @Nullable UserType user_type,
      @Nullable List<SearchOrSortByType> search_types, @Nullable SearchOrSortByType sortby) {
    variables = new Variables(start_index, page_size, search_name, user_type, search_types, sortby);
  }

  /**
   * Returns the same fixed identifier string for every instance, whatever the variables hold.
   */
  @Override
  public String operationId() {
    return "7e71ff6e3229bf961d1bf62d64041d52154c67c587a339fcc1ad8757802d2a75";
  }

  /**
   * The $-variable names in this text must stay equal to the keys that Variables puts in valueMap
   * and writes in marshal(), and to the variableName entries in Data.$responseFields. The selected
   * fields correspond to the ResponseField entries of the nested classes, which read them by name.
   */
  @Override
  public String queryDocument() {
    return "query SearchUserLambda($start_index: Int, $page_size: Int, $search_name: String, $user_type: UserType, $search_types: [SearchOrSortByType], $sortby: SearchOrSortByType) {\n"
      + "  searchUserLambda(start_index: $start_index, page_size: $page_size, search_name: $search_name, user_type: $user_type, search_types: $search_types, sortby: $sortby) {\n"
      + "    __typename\n"
      + "    band_match_values {\n"
      + "      __typename\n"
      + "      match_value\n"
      + "      test_type\n"
      + "    }\n"
      + "    displayName\n"
      + "    match_status\n"
      + "    match_values {\n"
      + "      __typename\n"
      + "      match_value\n"
      + "      test_type\n"
      + "    }\n"
      + "    participant_id\n"
      + "    photoId\n"
      + "    status\n"
      + "    user_type\n"
      + "    username\n"
      + "  }\n"
      + "}";
  }

  /**
   * Data serves as both the raw and the wrapped result type, so it is returned unchanged.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  /**
   * Each call returns a fresh mapper, which builds its own chain of nested mappers.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The new Builder starts with every argument null. Any setter that is not called leaves its
   * argument null in the built query.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private @Nullable Integer start_index;

    private @Nullable Integer page_size;

    private @Nullable String search_name;

    private @Nullable UserType user_type;

    private @Nullable List<SearchOrSortByType> search_types;

    private @Nullable SearchOrSortByType sortby;

    Builder() {
    }

    /**
     * Each setter overwrites any earlier value and returns the same Builder, so calls can be
     * chained in any order.
     */
    public Builder start_index(@Nullable Integer start_index) {
      this.start_index = start_index;
      return this;
    }

    public Builder page_size(@Nullable Integer page_size) {
      this.page_size = page_size;
      return this;
    }

    public Builder search_name(@Nullable String search_name) {
      this.search_name = search_name;
      return this;
    }

    public Builder user_type(@Nullable UserType user_type) {
      this.user_type = user_type;
      return this;
    }

    /**
     * Stores the caller's list reference. Variables also keeps that reference without copying it,
     * so later changes to the list show up in the built query.
     */
    public Builder search_types(@Nullable List<SearchOrSortByType> search_types) {
      this.search_types = search_types;
      return this;
    }

    public Builder sortby(@Nullable SearchOrSortByType sortby) {
      this.sortby = sortby;
      return this;
    }

    /**
     * Can be called more than once; each call makes a new query from the builder's current values.
     */
    public SearchUserLambdaQuery build() {
      return new SearchUserLambdaQuery(start_index, page_size, search_name, user_type, search_types, sortby);
    }
  }

  /**
   * Holds the six arguments exactly as given, nulls included, in final fields plus an ordered map.
   */
  public static final class Variables extends Operation.Variables {
    @Nullable
    private final Integer start_index;

    @Nullable
    private final Integer page_size;

    @Nullable
    private final String search_name;

    @Nullable
    private final UserType user_type;

    @Nullable
    private final List<SearchOrSortByType> search_types;

    @Nullable
    private final SearchOrSortByType sortby;

    /**
     * A LinkedHashMap keeps insertion order, so valueMap() lists keys in constructor order.
     * Because the field is transient, Java serialization, where used, skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nullable Integer start_index, @Nullable Integer page_size,
        @Nullable String search_name, @Nullable UserType user_type,
        @Nullable List<SearchOrSortByType> search_types, @Nullable SearchOrSortByType sortby) {
      this.start_index = start_index;
      this.page_size = page_size;
      this.search_name = search_name;
      this.user_type = user_type;
      this.search_types = search_types;
      this.sortby = sortby;
      // Null arguments are put in the map too, so all six keys are always present. For example, a
      // query built with only page_size 20 yields start_index=null, page_size=20 and four more
      // null entries.
      this.valueMap.put("start_index", start_index);
      this.valueMap.put("page_size", page_size);
      this.valueMap.put("search_name", search_name);
      this.valueMap.put("user_type", user_type);
      this.valueMap.put("search_types", search_types);
      this.valueMap.put("sortby", sortby);
    }

    public @Nullable Integer start_index() {
      return start_index;
    }

    public @Nullable Integer page_size() {
      return page_size;
    }

    public @Nullable String search_name() {
      return search_name;
    }

    public @Nullable UserType user_type() {
      return user_type;
    }

    public @Nullable List<SearchOrSortByType> search_types() {
      return search_types;
    }

    public @Nullable SearchOrSortByType sortby() {
      return sortby;
    }

    /**
     * Returns a read-only view over the live map, so callers cannot add or remove variables
     * through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Integer and String arguments are handed to the writer as they are, so unset ones reach
          // it as null.
          writer.writeInt("start_index", start_index);
          writer.writeInt("page_size", page_size);
          writer.writeString("search_name", search_name);
          // Enums are sent as their constant name: a non-null user_type is written as
          // user_type.name(), and a null one as null.
          writer.writeString("user_type", user_type != null ? user_type.name() : null);
          // A null list writes null. Otherwise each element is written as its name(), so every
          // element must be non-null.
          writer.writeList("search_types", search_types != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (SearchOrSortByType $item : search_types) {
                listItemWriter.writeString($item.name());
              }
            }
          } : null);
          writer.writeString("sortby", sortby != null ? sortby.name() : null);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the single top-level list field. Each of the six arguments is a Variable reference
     * to the same-named entry in Variables, and the true flag marks the field optional, so a null
     * list is accepted.
     */
    static final ResponseField[] $responseFields = {ResponseField.forList("searchUserLambda", "searchUserLambda", new UnmodifiableMapBuilder<String, Object>(6)
        .put("start_index", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "start_index")
        .build())
        .put("page_size", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "page_size")
        .build())
        .put("search_name", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "search_name")
        .build())
        .put("user_type", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "user_type")
        .build())
        .put("search_types", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "search_types")
        .build())
        .put("sortby", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "sortby")
        .build())
      .build(), true, Collections.emptyList())};

    /**
     * Null when the response carries no list.
     */
    final @Nullable List<SearchUserLambda> searchUserLambda;

    /**
     * These three fields are memo caches for toString and hashCode. They are volatile, so a value
     * written by one thread is seen by others; threads that race simply compute the same result.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<SearchUserLambda> searchUserLambda) {
      this.searchUserLambda = searchUserLambda;
    }

    public @Nullable List<SearchUserLambda> searchUserLambda() {
      return this.searchUserLambda;
    }

    /**
     * Writes the list under $responseFields[0]; each element writes itself through its own
     * marshaller.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeList($responseFields[0], searchUserLambda, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((SearchUserLambda) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // The text is built once and then reused. The field is final, so the cached text stays in
      // step with it as long as the list contents are not changed.
      if ($toString == null) {
        $toString = "Data{"
          + "searchUserLambda=" + searchUserLambda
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
        // Two null lists are equal; otherwise List.equals compares the lists element by element.
        return ((this.searchUserLambda == null) ? (that.searchUserLambda == null) : this.searchUserLambda.equals(that.searchUserLambda));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Starts at 1, then for each field multiplies by 1000003 and XORs in the field's hash. With
      // a null list the result is 1 * 1000003 ^ 0 = 1000003. The flag is set after $hashCode, so a
      // thread that sees the flag true also sees the stored value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (searchUserLambda == null) ? 0 : searchUserLambda.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One nested mapper, created with this Mapper and reused for every element of every response
       * it maps.
       */
      final SearchUserLambda.Mapper searchUserLambdaFieldMapper = new SearchUserLambda.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Each list element is read as an object and passed to the shared SearchUserLambda mapper.
        // The resulting list, or null, goes straight into Data.
        final List<SearchUserLambda> searchUserLambda = reader.readList($responseFields[0], new ResponseReader.ListReader<SearchUserLambda>() {
          @Override
          public SearchUserLambda read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<SearchUserLambda>() {
              @Override
              public SearchUserLambda read(ResponseReader reader) {
                return searchUserLambdaFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(searchUserLambda);
      }
    }
  }

  /**
   * One search hit: a user's display and status fields plus two lists of per-test match entries.
   */
  public static class SearchUserLambda {
    /**
     * marshal() and Mapper.map() rely on this index order, since they address fields as
     * $responseFields[0] to [9]. Only __typename is not optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("band_match_values", "band_match_values", null, true, Collections.emptyList()),
      ResponseField.forString("displayName", "displayName", null, true, Collections.emptyList()),
      ResponseField.forString("match_status", "match_status", null, true, Collections.emptyList()),
      ResponseField.forList("match_values", "match_values", null, true, Collections.emptyList()),
      ResponseField.forString("participant_id", "participant_id", null, true, Collections.emptyList()),
      ResponseField.forString("photoId", "photoId", null, true, Collections.emptyList()),
      ResponseField.forString("status", "status", null, true, Collections.emptyList()),
      ResponseField.forString("user_type", "user_type", null, true, Collections.emptyList()),
      ResponseField.forString("username", "username", null, true, Collections.emptyList())
    };

    /**
     * The only field whose null the constructor rejects.
     */
    final @Nonnull String __typename;

    final @Nullable List<Band_match_value> band_match_values;

    final @Nullable String displayName;

    final @Nullable MatchStatus match_status;

    final @Nullable List<Match_value> match_values;

    final @Nullable String participant_id;

    final @Nullable String photoId;

    final @Nullable FriendshipStatus status;

    final @Nullable UserType user_type;

    final @Nullable String username;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked. Every other argument, both lists included, is stored as given.
     */
    public SearchUserLambda(@Nonnull String __typename, @Nullable List<Band_match_value> band_match_values, @Nullable String displayName, @Nullable MatchStatus match_status, @Nullable List<Match_value> match_values, @Nullable String participant_id, @Nullable String photoId, @Nullable FriendshipStatus status, @Nullable UserType user_type, @Nullable String username) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.band_match_values = band_match_values;
      this.displayName = displayName;
      this.match_status = match_status;
      this.match_values = match_values;
      this.participant_id = participant_id;
      this.photoId = photoId;
      this.status = status;
      this.user_type = user_type;
      this.username = username;
    }

    public @Nullable List<Band_match_value> band_match_values() {
      return this.band_match_values;
    }

    public @Nullable String displayName() {
      return this.displayName;
    }

    public @Nullable MatchStatus match_status() {
      return this.match_status;
    }

    public @Nullable List<Match_value> match_values() {
      return this.match_values;
    }

    public @Nullable String participant_id() {
      return this.participant_id;
    }

    public @Nullable String photoId() {
      return this.photoId;
    }

    public @Nullable FriendshipStatus status() {
      return this.status;
    }

    public @Nullable UserType user_type() {
      return this.user_type;
    }

    public @Nullable String username() {
      return this.username;
    }

    /**
     * Writes the fields in $responseFields order. The three enum fields go out as name() or null,
     * and each list element writes itself through its own marshaller.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeList($responseFields[1], band_match_values, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((Band_match_value) value).marshaller());
            }
          });
          writer.writeString($responseFields[2], displayName);
          writer.writeString($responseFields[3], match_status != null ? match_status.name() : null);
          writer.writeList($responseFields[4], match_values, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((Match_value) value).marshaller());
            }
          });
          writer.writeString($responseFields[5], participant_id);
          writer.writeString($responseFields[6], photoId);
          writer.writeString($responseFields[7], status != null ? status.name() : null);
          writer.writeString($responseFields[8], user_type != null ? user_type.name() : null);
          writer.writeString($responseFields[9], username);
        }
      };
    }

    /**
     * Cached after the first call in the same way as Data.toString().
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SearchUserLambda{"
          + "__typename=" + __typename + ", "
          + "band_match_values=" + band_match_values + ", "
          + "displayName=" + displayName + ", "
          + "match_status=" + match_status + ", "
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

    /**
     * __typename is compared without a null check because the constructor guarantees it is
     * non-null; for the other nine fields, two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SearchUserLambda) {
        SearchUserLambda that = (SearchUserLambda) o;
        return this.__typename.equals(that.__typename)
         && ((this.band_match_values == null) ? (that.band_match_values == null) : this.band_match_values.equals(that.band_match_values))
         && ((this.displayName == null) ? (that.displayName == null) : this.displayName.equals(that.displayName))
         && ((this.match_status == null) ? (that.match_status == null) : this.match_status.equals(that.match_status))
         && ((this.match_values == null) ? (that.match_values == null) : this.match_values.equals(that.match_values))
         && ((this.participant_id == null) ? (that.participant_id == null) : this.participant_id.equals(that.participant_id))
         && ((this.photoId == null) ? (that.photoId == null) : this.photoId.equals(that.photoId))
         && ((this.status == null) ? (that.status == null) : this.status.equals(that.status))
         && ((this.user_type == null) ? (that.user_type == null) : this.user_type.equals(that.user_type))
         && ((this.username == null) ? (that.username == null) : this.username.equals(that.username));
      }
      return false;
    }

    /**
     * Ten rounds of multiply-by-1000003 then XOR, one per field in declaration order; a null field
     * contributes 0.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (band_match_values == null) ? 0 : band_match_values.hashCode();
        h *= 1000003;
        h ^= (displayName == null) ? 0 : displayName.hashCode();
        h *= 1000003;
        h ^= (match_status == null) ? 0 : match_status.hashCode();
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

    public static final class Mapper implements ResponseFieldMapper<SearchUserLambda> {
      /**
       * Both nested mappers are created once per SearchUserLambda.Mapper and reused for every list
       * element.
       */
      final Band_match_value.Mapper band_match_valueFieldMapper = new Band_match_value.Mapper();

      final Match_value.Mapper match_valueFieldMapper = new Match_value.Mapper();

      @Override
      public SearchUserLambda map(ResponseReader reader) {
        // Fields are read through their ResponseField entries. Enum fields arrive as strings and
        // are converted only when the object is built.
        final String __typename = reader.readString($responseFields[0]);
        final List<Band_match_value> band_match_values = reader.readList($responseFields[1], new ResponseReader.ListReader<Band_match_value>() {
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
        final String displayName = reader.readString($responseFields[2]);
        final String match_status = reader.readString($responseFields[3]);
        final List<Match_value> match_values = reader.readList($responseFields[4], new ResponseReader.ListReader<Match_value>() {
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
        final String participant_id = reader.readString($responseFields[5]);
        final String photoId = reader.readString($responseFields[6]);
        final String status = reader.readString($responseFields[7]);
        final String user_type = reader.readString($responseFields[8]);
        final String username = reader.readString($responseFields[9]);
        // Enum strings go through valueOf, which throws IllegalArgumentException for a name with
        // no matching constant; a null string stays null. A null __typename reaches the
        // constructor, whose checkNotNull rejects it.
        return new SearchUserLambda(__typename, band_match_values, displayName, match_status != null ? MatchStatus.valueOf(match_status) : null, match_values, participant_id, photoId, status != null ? FriendshipStatus.valueOf(status) : null, user_type != null ? UserType.valueOf(user_type) : null, username);
      }
    }
  }

  /**
   * One band match entry. Unlike Match_value, its match_value is a string.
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

    /**
     * All three fields are required, and checkNotNull fails on any null argument.
     */
    public Band_match_value(@Nonnull String __typename, @Nonnull String match_value,
        @Nonnull TestType test_type) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.match_value = Utils.checkNotNull(match_value, "match_value == null");
      this.test_type = Utils.checkNotNull(test_type, "test_type == null");
    }

    public @Nonnull String match_value() {
      return this.match_value;
    }

    public @Nonnull TestType test_type() {
      return this.test_type;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], match_value);
          // The constructor has already checked test_type, so name() is called without a null
          // guard.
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

    /**
     * No null checks are needed here, because the constructor made all three fields non-null.
     */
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

    /**
     * Three rounds of multiply-by-1000003 then XOR, in field order.
     */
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

    public static final class Mapper implements ResponseFieldMapper<Band_match_value> {
      @Override
      public Band_match_value map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String match_value = reader.readString($responseFields[1]);
        final String test_type = reader.readString($responseFields[2]);
        // A missing test_type becomes null and is then rejected by the constructor. An unknown
        // name makes valueOf throw before that point.
        return new Band_match_value(__typename, match_value, test_type != null ? TestType.valueOf(test_type) : null);
      }
    }
  }

  /**
   * One match entry whose match_value is an int, read and written with the Int field helpers.
   */
  public static class Match_value {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("match_value", "match_value", null, false, Collections.emptyList()),
      ResponseField.forString("test_type", "test_type", null, false, Collections.emptyList())
    };

    final @Nonnull String __typename;

    /**
     * A primitive, so it cannot be null. equals compares it with ==, and hashCode folds it in as
     * its own value.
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

    public int match_value() {
      return this.match_value;
    }

    public @Nonnull TestType test_type() {
      return this.test_type;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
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
        h ^= __typename.hashCode();
        h *= 1000003;
        // The int is XORed in directly. For example, match_value 7 flips the low three bits of h.
        h ^= match_value;
        h *= 1000003;
        h ^= test_type.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Match_value> {
      @Override
      public Match_value map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The value read is assigned to a primitive int, so it is unboxed here.
        final int match_value = reader.readInt($responseFields[1]);
        final String test_type = reader.readString($responseFields[2]);
        // Enum handling matches Band_match_value.Mapper: valueOf for a present name, null
        // otherwise, and the constructor then rejects a null test_type.
        return new Match_value(__typename, match_value, test_type != null ? TestType.valueOf(test_type) : null);
      }
    }
  }
}
