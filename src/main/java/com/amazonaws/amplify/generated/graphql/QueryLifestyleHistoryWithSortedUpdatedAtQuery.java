/*
 * Describes one paged GraphQL query over lifestyle history records and turns its response into
 * immutable Java objects. A caller supplies an optional filter, limit and nextToken, through the
 * constructor or Builder, and these are held in Variables. Variables exposes them as a
 * name-to-value map and also writes them as input fields. The response is read top-down:
 * Data.Mapper reads the root object, the root Mapper reads its list, and Item.Mapper reads each
 * element. Each marshaller writes the same fields back out. Every Mapper and marshaller reaches
 * fields by position in its class's static $responseFields array, so that order is shared state
 * both sides depend on.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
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
import com.amazonaws.amplify.generated.graphql.type.MessageType;
import com.amazonaws.amplify.generated.graphql.type.TableLifeStyleHistoryFilterInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class QueryLifestyleHistoryWithSortedUpdatedAtQuery implements Query<QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data, QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data, QueryLifestyleHistoryWithSortedUpdatedAtQuery.Variables> {
  /**
   * Fixed value returned by operationId(). It is a constant kept beside QUERY_DOCUMENT, so it
   * stays the same when the query text is edited unless it is updated as well.
   */
  private static final String OPERATION_ID = "4e111e7b8b9054ebc15d822396bef41ebf8db2d23ad234cf3cf4feb68275b6e3";

  /**
   * The selection set here must line up with the $responseFields arrays below. Each requested
   * field is read by a Mapper through a matching ResponseField, and the three declared variables
   * match the keys that Variables writes.
   */
  private static final String QUERY_DOCUMENT = "query QueryLifestyleHistoryWithSortedUpdatedAt($filter: TableLifeStyleHistoryFilterInput, $limit: Int, $nextToken: String) {\n"
      + "  queryLifestyleHistoryWithSortedUpdatedAt(filter: $filter, limit: $limit, nextToken: $nextToken) {\n"
      + "    __typename\n"
      + "    items {\n"
      + "      __typename\n"
      + "      messageId\n"
      + "      messageJson\n"
      + "      messageType\n"
      + "      participantId\n"
      + "      readAt\n"
      + "      unreadCount\n"
      + "      updatedAt\n"
      + "    }\n"
      + "    nextToken\n"
      + "    unreadCount\n"
      + "  }\n"
      + "}";

  /**
   * A single shared instance; its name matches the operation name declared in QUERY_DOCUMENT.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "QueryLifestyleHistoryWithSortedUpdatedAt";
    }
  };

  /**
   * Set once in the constructor and never replaced, so a query instance always sends the same
   * variable values.
   */
  private final QueryLifestyleHistoryWithSortedUpdatedAtQuery.Variables variables;

  /**
   * Every argument may be null. A null is still recorded by Variables as an entry, so all three
   * keys are always present.
   */
  public QueryLifestyleHistoryWithSortedUpdatedAtQuery(@Nullable TableLifeStyleHistoryFilterInput filter,
      @Nullable Integer limit, @Nullable String nextToken) {
    variables = new QueryLifestyleHistoryWithSortedUpdatedAtQuery.Variables(filter, limit, nextToken);
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data is both the raw and the wrapped type in the Query signature, so the parsed object is
   * passed through unchanged.
   */
  @Override
  public QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data wrapData(
      QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data data) {
    return data;
  }

  @Override
  public QueryLifestyleHistoryWithSortedUpdatedAtQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data> responseFieldMapper() {
    // Returns a new root mapper on each call; it builds its own nested mappers for the root object
    // and the items.
    return new QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data.Mapper();
  }

  /**
   * The Builder constructor is package-private, so code outside this package gets a Builder only
   * through this method.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * All three fields start as null. Any setter that is never called leaves its argument null in
   * the built query.
   */
  public static final class Builder {
    private @Nullable
    TableLifeStyleHistoryFilterInput filter;

    private @Nullable Integer limit;

    private @Nullable String nextToken;

    Builder() {
    }

    public Builder filter(@Nullable TableLifeStyleHistoryFilterInput filter) {
      this.filter = filter;
      return this;
    }

    public Builder limit(@Nullable Integer limit) {
      this.limit = limit;
      return this;
    }

    public Builder nextToken(@Nullable String nextToken) {
      this.nextToken = nextToken;
      return this;
    }

    /**
     * Can be called more than once. Each call builds a new query from the current values, so later
     * setter calls do not change queries already built.
     */
    public QueryLifestyleHistoryWithSortedUpdatedAtQuery build() {
      return new QueryLifestyleHistoryWithSortedUpdatedAtQuery(filter, limit, nextToken);
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * Declares the single root field. The argument map links each argument to the variable of the
     * same name through kind "Variable". The true flag marks the field as optional, so a null root
     * is accepted.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("queryLifestyleHistoryWithSortedUpdatedAt", "queryLifestyleHistoryWithSortedUpdatedAt", new UnmodifiableMapBuilder<String, Object>(3)
        .put("filter", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "filter")
        .build())
      .put("nextToken", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "nextToken")
      .build())
      .put("limit", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "limit")
      .build())
    .build(), true, Collections.emptyList())
    };

    /**
     * Null when the response carried no object for the root field.
     */
    final @Nullable QueryLifestyleHistoryWithSortedUpdatedAtQuery.QueryLifestyleHistoryWithSortedUpdatedAt queryLifestyleHistoryWithSortedUpdatedAt;

    public Data(@Nullable QueryLifestyleHistoryWithSortedUpdatedAtQuery.QueryLifestyleHistoryWithSortedUpdatedAt queryLifestyleHistoryWithSortedUpdatedAt) {
      this.queryLifestyleHistoryWithSortedUpdatedAt = queryLifestyleHistoryWithSortedUpdatedAt;
    }

    public @Nullable QueryLifestyleHistoryWithSortedUpdatedAtQuery.QueryLifestyleHistoryWithSortedUpdatedAt queryLifestyleHistoryWithSortedUpdatedAt() {
      return this.queryLifestyleHistoryWithSortedUpdatedAt;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null root is written as a null object instead of calling a marshaller on it.
          writer.writeObject($responseFields[0], queryLifestyleHistoryWithSortedUpdatedAt != null ? queryLifestyleHistoryWithSortedUpdatedAt.marshaller() : null);
        }
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data) {
        QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data that = (QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data) o;
        // Equality depends only on the root result, compared through its own equals, so two
        // responses with equal contents are equal.
        return (this.queryLifestyleHistoryWithSortedUpdatedAt == null) ? (that.queryLifestyleHistoryWithSortedUpdatedAt == null) : this.queryLifestyleHistoryWithSortedUpdatedAt.equals(that.queryLifestyleHistoryWithSortedUpdatedAt);
      }
      return false;
    }

    /**
     * Both fields are volatile, so another thread sees a stored hash. If two threads race, each
     * computes the same value because the hashed field is final.
     */
    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    @Override
    public int hashCode() {
      // Worked number: with a null root, h = 1 * 1000003 = 1000003, and XOR with 0 leaves 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (queryLifestyleHistoryWithSortedUpdatedAt == null) ? 0 : queryLifestyleHistoryWithSortedUpdatedAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    private volatile String $toString;

    @Override
    public String toString() {
      // Built once on first use and then reused. The nested objects cache their own strings in the
      // same way.
      if ($toString == null) {
        $toString = "Data{"
          + "queryLifestyleHistoryWithSortedUpdatedAt=" + queryLifestyleHistoryWithSortedUpdatedAt
          + "}";
      }
      return $toString;
    }

    public static final class Mapper implements ResponseFieldMapper<QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data> {
      /**
       * Created once per Data.Mapper and reused on every map call.
       */
      final QueryLifestyleHistoryWithSortedUpdatedAtQuery.QueryLifestyleHistoryWithSortedUpdatedAt.Mapper queryLifestyleHistoryWithSortedUpdatedAtFieldMapper = new QueryLifestyleHistoryWithSortedUpdatedAtQuery.QueryLifestyleHistoryWithSortedUpdatedAt.Mapper();

      @Override
      public QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data map(ResponseReader reader) {
        // The root field is optional, so the value read here may be null, and Data accepts null.
        final QueryLifestyleHistoryWithSortedUpdatedAtQuery.QueryLifestyleHistoryWithSortedUpdatedAt queryLifestyleHistoryWithSortedUpdatedAt = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<QueryLifestyleHistoryWithSortedUpdatedAtQuery.QueryLifestyleHistoryWithSortedUpdatedAt>() {
          @Override
          public QueryLifestyleHistoryWithSortedUpdatedAtQuery.QueryLifestyleHistoryWithSortedUpdatedAt read(ResponseReader reader) {
            return queryLifestyleHistoryWithSortedUpdatedAtFieldMapper.map(reader);
          }
        });
        return new QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data(queryLifestyleHistoryWithSortedUpdatedAt);
      }
    }
  }

  public static class Item {
    /**
     * Positions 0 to 7 are used by both the marshaller and the Mapper, so reordering or inserting
     * an entry means changing both. Only __typename and messageId are marked non-optional.
     * messageJson is declared as the AWSJSON custom type.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("messageId", "messageId", null, false, Collections.emptyList()),
      ResponseField.forCustomType("messageJson", "messageJson", null, true, CustomType.AWSJSON, Collections.emptyList()),
      ResponseField.forString("messageType", "messageType", null, true, Collections.emptyList()),
      ResponseField.forString("participantId", "participantId", null, true, Collections.emptyList()),
      ResponseField.forString("readAt", "readAt", null, true, Collections.emptyList()),
      ResponseField.forInt("unreadCount", "unreadCount", null, true, Collections.emptyList()),
      ResponseField.forString("updatedAt", "updatedAt", null, true, Collections.emptyList())
    };

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    private volatile String $toString;

    final @Nonnull String __typename;

    final @Nonnull String messageId;

    final @Nullable String messageJson;

    final @Nullable MessageType messageType;

    final @Nullable String participantId;

    final @Nullable String readAt;

    final @Nullable Integer unreadCount;

    final @Nullable String updatedAt;

    public Item(@Nonnull String __typename, @Nonnull String messageId, @Nullable String messageJson,
        @Nullable MessageType messageType, @Nullable String participantId,
        @Nullable String readAt, @Nullable Integer unreadCount, @Nullable String updatedAt) {
      // A null __typename or messageId is rejected here with the named message. This is the reason
      // equals and hashCode can call those two fields directly.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.messageId = Utils.checkNotNull(messageId, "messageId == null");
      this.messageJson = messageJson;
      this.messageType = messageType;
      this.participantId = participantId;
      this.readAt = readAt;
      this.unreadCount = unreadCount;
      this.updatedAt = updatedAt;
    }

    public @Nonnull String messageId() {
      return this.messageId;
    }

    public @Nullable String messageJson() {
      return this.messageJson;
    }

    public @Nullable MessageType messageType() {
      return this.messageType;
    }

    public @Nullable String readAt() {
      return this.readAt;
    }

    public @Nullable String updatedAt() {
      return this.updatedAt;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], messageId);
          // The cast is valid only because position 2 was built with forCustomType.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], messageJson);
          // The enum is written as its constant name, the same text the Mapper passes to
          // MessageType.valueOf, so a write followed by a read gives back the same constant.
          writer.writeString($responseFields[3], messageType != null ? messageType.name() : null);
          writer.writeString($responseFields[4], participantId);
          writer.writeString($responseFields[5], readAt);
          writer.writeInt($responseFields[6], unreadCount);
          writer.writeString($responseFields[7], updatedAt);
        }
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item) {
        QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item that = (QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item) o;
        // The two required fields are compared directly. Each optional field counts as equal when
        // both sides are null or equals() holds.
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
      // Fields are mixed in declaration order: multiply by 1000003, then XOR with the field's
      // hash, and a null field contributes 0. The result is cached like the one in Data.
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

    @Override
    public String toString() {
      // Cached on first call. Every field is final, so the string stays valid for the object's
      // life.
      if ($toString == null) {
        $toString = "Item{"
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

    public static final class Mapper implements ResponseFieldMapper<QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item> {
      @Override
      public QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item map(ResponseReader reader) {
        // Reads follow the positions in $responseFields, so each index here must match its use in
        // the marshaller.
        final String __typename = reader.readString($responseFields[0]);
        final String messageId = reader.readString($responseFields[1]);
        // readCustomType returns Object, and the AWSJSON value is kept as a String here.
        final String messageJson = (String) reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final String messageType = reader.readString($responseFields[3]);
        final String participantId = reader.readString($responseFields[4]);
        final String readAt = reader.readString($responseFields[5]);
        final Integer unreadCount = reader.readInt($responseFields[6]);
        final String updatedAt = reader.readString($responseFields[7]);
        // A null messageType stays null instead of being passed to valueOf. Any other string is
        // looked up as a MessageType constant by name.
        return new QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item(__typename, messageId, messageJson, messageType != null ? MessageType.valueOf(messageType) : null, participantId, readAt, unreadCount, updatedAt);
      }
    }
  }

  public static class QueryLifestyleHistoryWithSortedUpdatedAt {
    /**
     * Position 1 is a list field whose elements are read and written as Item objects. Only
     * __typename is required; a missing items list, nextToken or unreadCount becomes null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("items", "items", null, true, Collections.emptyList()),
      ResponseField.forString("nextToken", "nextToken", null, true, Collections.emptyList()),
      ResponseField.forInt("unreadCount", "unreadCount", null, true, Collections.emptyList())
    };

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    private volatile String $toString;

    final @Nonnull String __typename;

    /**
     * Null when the response carried no list. Equality compares lists element by element in order.
     */
    final @Nullable List<Item> items;

    final @Nullable String nextToken;

    final @Nullable Integer unreadCount;

    public QueryLifestyleHistoryWithSortedUpdatedAt(@Nonnull String __typename,
        @Nullable List<Item> items, @Nullable String nextToken, @Nullable Integer unreadCount) {
      // Only __typename is checked for null; the other three fields may be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.items = items;
      this.nextToken = nextToken;
      this.unreadCount = unreadCount;
    }

    public @Nullable List<Item> items() {
      return this.items;
    }

    public @Nullable String nextToken() {
      return this.nextToken;
    }

    public @Nullable Integer unreadCount() {
      return this.unreadCount;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The ListWriter casts every element to Item, so the list must contain only Item
          // objects.
          writer.writeList($responseFields[1], items, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              // Each element writes its own eight fields through Item's marshaller, in Item's
              // field order.
              listItemWriter.writeObject(((Item) value).marshaller());
            }
          });
          writer.writeString($responseFields[2], nextToken);
          writer.writeInt($responseFields[3], unreadCount);
        }
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof QueryLifestyleHistoryWithSortedUpdatedAtQuery.QueryLifestyleHistoryWithSortedUpdatedAt) {
        QueryLifestyleHistoryWithSortedUpdatedAtQuery.QueryLifestyleHistoryWithSortedUpdatedAt that = (QueryLifestyleHistoryWithSortedUpdatedAtQuery.QueryLifestyleHistoryWithSortedUpdatedAt) o;
        // items uses List.equals, so two results with the same items in a different order are not
        // equal.
        return this.__typename.equals(that.__typename)
         && ((this.items == null) ? (that.items == null) : this.items.equals(that.items))
         && ((this.nextToken == null) ? (that.nextToken == null) : this.nextToken.equals(that.nextToken))
         && ((this.unreadCount == null) ? (that.unreadCount == null) : this.unreadCount.equals(that.unreadCount));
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
        h ^= (items == null) ? 0 : items.hashCode();
        h *= 1000003;
        h ^= (nextToken == null) ? 0 : nextToken.hashCode();
        h *= 1000003;
        h ^= (unreadCount == null) ? 0 : unreadCount.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "QueryLifestyleHistoryWithSortedUpdatedAt{"
          + "__typename=" + __typename + ", "
          + "items=" + items + ", "
          + "nextToken=" + nextToken + ", "
          + "unreadCount=" + unreadCount
          + "}";
      }
      return $toString;
    }

    public static final class Mapper implements ResponseFieldMapper<QueryLifestyleHistoryWithSortedUpdatedAtQuery.QueryLifestyleHistoryWithSortedUpdatedAt> {
      /**
       * A single Item mapper is shared by every element of the list. It has no fields, so reusing
       * it across elements carries no state between them.
       */
      final QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item.Mapper itemFieldMapper = new QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item.Mapper();

      @Override
      public QueryLifestyleHistoryWithSortedUpdatedAtQuery.QueryLifestyleHistoryWithSortedUpdatedAt map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each list element is read as a nested object and handed to the shared Item mapper.
        final List<Item> items = reader.readList($responseFields[1], new ResponseReader.ListReader<Item>() {
          @Override
          public Item read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Item>() {
              @Override
              public Item read(ResponseReader reader) {
                return itemFieldMapper.map(reader);
              }
            });
          }
        });
        // Read after the list to follow the order of $responseFields. The nextToken returned here
        // can be given to a new query's builder.
        final String nextToken = reader.readString($responseFields[2]);
        final Integer unreadCount = reader.readInt($responseFields[3]);
        return new QueryLifestyleHistoryWithSortedUpdatedAtQuery.QueryLifestyleHistoryWithSortedUpdatedAt(__typename, items, nextToken, unreadCount);
      }
    }
  }

  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private final @Nullable TableLifeStyleHistoryFilterInput filter;

    private final @Nullable Integer limit;

    private final @Nullable String nextToken;

    /**
     * A LinkedHashMap keeps the insertion order filter, limit, nextToken. Being transient, it is
     * left out of Java serialization of this object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nullable TableLifeStyleHistoryFilterInput filter, @Nullable Integer limit,
        @Nullable String nextToken) {
      this.filter = filter;
      this.limit = limit;
      this.nextToken = nextToken;
      // Null values are stored as entries, so valueMap() always has all three keys.
      this.valueMap.put("filter", filter);
      this.valueMap.put("limit", limit);
      this.valueMap.put("nextToken", nextToken);
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view of the map, not a copy. The map is filled only in the constructor, so the
      // view's contents stay fixed.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes all three inputs even when they are null. filter is written through its own
      // marshaller, or as a null object when absent.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeObject("filter", filter != null ? filter.marshaller() : null);
          writer.writeInt("limit", limit);
          writer.writeString("nextToken", nextToken);
        }
      };
    }
  }
}
