/*
 * Describes the SearchMessageLambda GraphQL query for an Apollo client, which takes a page size, a
 * search name and a start index and returns a list of message records. The client sends
 * QUERY_DOCUMENT with what Variables.marshaller writes, then Data.Mapper reads the list and hands
 * each item to SearchMessageLambda.Mapper. That mapper turns three string fields into the
 * MessageContentType, MessageStatus and UserStatus enums, and the marshaller writes them back as
 * their constant names, so reading and writing stay symmetric. Each type's $responseFields array
 * is indexed the same way by its mapper and its marshaller, and the value types are immutable with
 * lazily cached string and hash forms.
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

import com.amazonaws.amplify.generated.graphql.type.MessageContentType;
import com.amazonaws.amplify.generated.graphql.type.MessageStatus;
import com.amazonaws.amplify.generated.graphql.type.UserStatus;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class SearchMessageLambdaQuery implements Query<SearchMessageLambdaQuery.Data, SearchMessageLambdaQuery.Data, SearchMessageLambdaQuery.Variables> {
  /**
   * Returned as is by operationId(); nothing in this class computes it or checks it against
   * QUERY_DOCUMENT.
   */
  public static final String OPERATION_ID = "55f54a027a01bf3bcaee33581c87bbc1754aa5303b3ee34e71cda786f67247d6";

  /**
   * The selection lists twelve fields, one for each entry of SearchMessageLambda.$responseFields,
   * and the three variables match the names Variables.marshaller writes and the variableName
   * entries in Data.$responseFields; renaming any one side alone breaks the binding.
   */
  public static final String QUERY_DOCUMENT = "query SearchMessageLambda($page_size: Int, $search_name: String, $start_index: Int) {\n"
      + "  searchMessageLambda(page_size: $page_size, search_name: $search_name, start_index: $start_index) {\n"
      + "    __typename\n"
      + "    content\n"
      + "    contentType\n"
      + "    conversationId\n"
      + "    createdAt\n"
      + "    height\n"
      + "    id\n"
      + "    sender_cognito_id\n"
      + "    status\n"
      + "    updatedAt\n"
      + "    user_status\n"
      + "    width\n"
      + "  }\n"
      + "}";

  /**
   * One shared instance; name() reports the same operation name that QUERY_DOCUMENT declares.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "SearchMessageLambda";
    }
  };

  /**
   * Created empty with the query; variables() returns this same instance on every call.
   */
  private SearchMessageLambdaQuery.Variables variables = new SearchMessageLambdaQuery.Variables();

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public SearchMessageLambdaQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Builds a new Data.Mapper on each call, and that mapper creates its own
    // SearchMessageLambda.Mapper for the list items.
    return new Data.Mapper();
  }

  @Override
  public Data wrapData(Data data) {
    // The raw and wrapped data types are both Data, so the parsed result passes through unchanged.
    return data;
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * A single optional list field whose three arguments are each bound to a variable by name, so
     * their values come from the operation's variables rather than being written into the field.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("searchMessageLambda", "searchMessageLambda", new UnmodifiableMapBuilder(3)
        .put("start_index", new UnmodifiableMapBuilder(2)
          .put("kind", "Variable")
          .put("variableName", "start_index")
        .build())
        .put("search_name", new UnmodifiableMapBuilder(2)
          .put("kind", "Variable")
          .put("variableName", "search_name")
        .build())
        .put("page_size", new UnmodifiableMapBuilder(2)
          .put("kind", "Variable")
          .put("variableName", "page_size")
        .build())
      .build(), true, Collections.emptyList())
    };

    /**
     * May be null because the field above is declared optional.
     */
    final @Nullable List<SearchMessageLambda> searchMessageLambda;

    /**
     * $toString, $hashCode and $hashCodeMemoized are filled lazily; since the list reference is
     * final, threads racing to fill them store the same result as long as the list itself is not
     * changed.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable List<SearchMessageLambda> searchMessageLambda) {
      this.searchMessageLambda = searchMessageLambda;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each list item is cast to SearchMessageLambda and written through its own marshaller;
          // an item of any other type would throw ClassCastException here.
          writer.writeList($responseFields[0], searchMessageLambda, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((SearchMessageLambda) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "searchMessageLambda=" + searchMessageLambda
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
        // Null-safe; when both lists are present, List.equals compares them element by element
        // using SearchMessageLambda.equals.
        return ((this.searchMessageLambda == null) ? (that.searchMessageLambda == null) : this.searchMessageLambda.equals(that.searchMessageLambda));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // $hashCode is stored before the volatile flag is set, so a reader that sees the flag also
      // sees the value. Example: a null list gives 1000003, and an empty list, whose
      // List.hashCode() is 1, gives 1000003 ^ 1 = 1000002.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (searchMessageLambda == null) ? 0 : searchMessageLambda.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final SearchMessageLambda.Mapper searchMessageLambdaFieldMapper = new SearchMessageLambda.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readList walks the reply's array; for each element readObject builds one
        // SearchMessageLambda with the item mapper, which is created once per Data.Mapper and
        // reused for every element.
        final List<SearchMessageLambda> searchMessageLambda = reader.readList($responseFields[0], new ResponseReader.ListReader<SearchMessageLambda>() {
          @Override
          public SearchMessageLambda read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<SearchMessageLambda>() {
              @Override
              public SearchMessageLambda read(ResponseReader reader) {
                return searchMessageLambdaFieldMapper.map(reader);
              }
            });
          }
        });
        return new Data(searchMessageLambda);
      }
    }
  }

  public static class SearchMessageLambda {
    /**
     * marshaller and Mapper both address these entries by index, from 0 (__typename) to 11
     * (width); only height, updatedAt and width are optional. contentType, status and user_status
     * are read and written as strings even though their Java fields are enums.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("content", "content", null, false, Collections.emptyList()),
      ResponseField.forString("contentType", "contentType", null, false, Collections.emptyList()),
      ResponseField.forString("conversationId", "conversationId", null, false, Collections.emptyList()),
      ResponseField.forString("createdAt", "createdAt", null, false, Collections.emptyList()),
      ResponseField.forString("height", "height", null, true, Collections.emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.emptyList()),
      ResponseField.forString("sender_cognito_id", "sender_cognito_id", null, false, Collections.emptyList()),
      ResponseField.forString("status", "status", null, false, Collections.emptyList()),
      ResponseField.forString("updatedAt", "updatedAt", null, true, Collections.emptyList()),
      ResponseField.forString("user_status", "user_status", null, false, Collections.emptyList()),
      ResponseField.forString("width", "width", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String content;

    /**
     * Kept as an enum; marshaller writes contentType.name() and Mapper turns the string back into
     * a constant with valueOf.
     */
    final @Nonnull MessageContentType contentType;

    final @Nonnull String conversationId;

    final @Nonnull String createdAt;

    /**
     * height and width stay nullable strings and are passed through without being parsed as
     * numbers.
     */
    final @Nullable String height;

    final @Nonnull String id;

    final @Nonnull String sender_cognito_id;

    final @Nonnull MessageStatus status;

    final @Nullable String updatedAt;

    final @Nonnull UserStatus user_status;

    final @Nullable String width;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Nine arguments go through Utils.checkNotNull, which throws with the given message on null;
     * height, updatedAt and width are stored as given, null included.
     */
    public SearchMessageLambda(@Nonnull String __typename, @Nonnull String content,
        @Nonnull MessageContentType contentType, @Nonnull String conversationId,
        @Nonnull String createdAt, @Nullable String height, @Nonnull String id,
        @Nonnull String sender_cognito_id, @Nonnull MessageStatus status,
        @Nullable String updatedAt, @Nonnull UserStatus user_status, @Nullable String width) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.content = Utils.checkNotNull(content, "content == null");
      this.contentType = Utils.checkNotNull(contentType, "contentType == null");
      this.conversationId = Utils.checkNotNull(conversationId, "conversationId == null");
      this.createdAt = Utils.checkNotNull(createdAt, "createdAt == null");
      this.height = height;
      this.id = Utils.checkNotNull(id, "id == null");
      this.sender_cognito_id = Utils.checkNotNull(sender_cognito_id, "sender_cognito_id == null");
      this.status = Utils.checkNotNull(status, "status == null");
      this.updatedAt = updatedAt;
      this.user_status = Utils.checkNotNull(user_status, "user_status == null");
      this.width = width;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], content);
          // Enums are written by constant name, so a constant X goes out as the string "X", which
          // valueOf in Mapper turns back into the same constant.
          writer.writeString($responseFields[2], contentType.name());
          writer.writeString($responseFields[3], conversationId);
          writer.writeString($responseFields[4], createdAt);
          // Nullable fields are passed to the writer as they are, null included.
          writer.writeString($responseFields[5], height);
          writer.writeString($responseFields[6], id);
          writer.writeString($responseFields[7], sender_cognito_id);
          writer.writeString($responseFields[8], status.name());
          writer.writeString($responseFields[9], updatedAt);
          writer.writeString($responseFields[10], user_status.name());
          writer.writeString($responseFields[11], width);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "SearchMessageLambda{"
          + "__typename=" + __typename + ", "
          + "content=" + content + ", "
          + "contentType=" + contentType + ", "
          + "conversationId=" + conversationId + ", "
          + "createdAt=" + createdAt + ", "
          + "height=" + height + ", "
          + "id=" + id + ", "
          + "sender_cognito_id=" + sender_cognito_id + ", "
          + "status=" + status + ", "
          + "updatedAt=" + updatedAt + ", "
          + "user_status=" + user_status + ", "
          + "width=" + width
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof SearchMessageLambda) {
        SearchMessageLambda that = (SearchMessageLambda) o;
        // Non-null fields are compared directly; height, updatedAt and width use null-safe checks.
        return this.__typename.equals(that.__typename)
         && this.content.equals(that.content)
         && this.contentType.equals(that.contentType)
         && this.conversationId.equals(that.conversationId)
         && this.createdAt.equals(that.createdAt)
         && ((this.height == null) ? (that.height == null) : this.height.equals(that.height))
         && this.id.equals(that.id)
         && this.sender_cognito_id.equals(that.sender_cognito_id)
         && this.status.equals(that.status)
         && ((this.updatedAt == null) ? (that.updatedAt == null) : this.updatedAt.equals(that.updatedAt))
         && this.user_status.equals(that.user_status)
         && ((this.width == null) ? (that.width == null) : this.width.equals(that.width));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds all twelve fields in declaration order, multiplying by 1000003 before each XOR and
      // using 0 for a null optional field; changing the order changes the resulting number.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= content.hashCode();
        h *= 1000003;
        h ^= contentType.hashCode();
        h *= 1000003;
        h ^= conversationId.hashCode();
        h *= 1000003;
        h ^= createdAt.hashCode();
        h *= 1000003;
        h ^= (height == null) ? 0 : height.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= sender_cognito_id.hashCode();
        h *= 1000003;
        h ^= status.hashCode();
        h *= 1000003;
        h ^= (updatedAt == null) ? 0 : updatedAt.hashCode();
        h *= 1000003;
        h ^= user_status.hashCode();
        h *= 1000003;
        h ^= (width == null) ? 0 : width.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<SearchMessageLambda> {
      @Override
      public SearchMessageLambda map(ResponseReader reader) {
        // Fields are read in $responseFields index order.
        final String __typename = reader.readString($responseFields[0]);
        final String content = reader.readString($responseFields[1]);
        final MessageContentType contentType;
        // A null string yields a null enum, which the constructor then rejects; a string that
        // names no MessageContentType constant makes valueOf throw IllegalArgumentException, so
        // the whole item fails to map.
        String contentTypeStr = reader.readString($responseFields[2]);
        contentType = contentTypeStr != null ? MessageContentType.valueOf(contentTypeStr) : null;
        final String conversationId = reader.readString($responseFields[3]);
        final String createdAt = reader.readString($responseFields[4]);
        final String height = reader.readString($responseFields[5]);
        final String id = reader.readString($responseFields[6]);
        final String sender_cognito_id = reader.readString($responseFields[7]);
        final MessageStatus status;
        String statusStr = reader.readString($responseFields[8]);
        // Same conversion as contentType, with the same failure when the name matches no
        // MessageStatus constant.
        status = statusStr != null ? MessageStatus.valueOf(statusStr) : null;
        final String updatedAt = reader.readString($responseFields[9]);
        final UserStatus user_status;
        String user_statusStr = reader.readString($responseFields[10]);
        // Same conversion for UserStatus: null stays null, and an unknown name throws from
        // valueOf.
        user_status = user_statusStr != null ? UserStatus.valueOf(user_statusStr) : null;
        final String width = reader.readString($responseFields[11]);
        // The arguments follow the constructor's parameter order, which matches the
        // $responseFields index order.
        return new SearchMessageLambda(__typename, content, contentType, conversationId, createdAt, height, id, sender_cognito_id, status, updatedAt, user_status, width);
      }
    }
  }

  /**
   * Holds three nullable inputs; marshaller writes the two counts with writeInt and the name with
   * writeString, under the names QUERY_DOCUMENT uses and with null values included.
   */
  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private @Nullable Integer page_size;

    private @Nullable String search_name;

    private @Nullable Integer start_index;

    /**
     * LinkedHashMap keeps insertion order; transient keeps the map out of Java serialization.
     */
    private transient Map<String, Object> valueMap = new LinkedHashMap<String, Object>();

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeInt("page_size", page_size);
          writer.writeString("search_name", search_name);
          writer.writeInt("start_index", start_index);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view and cannot change the backing map through it.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  /**
   * Has no members; its package-private constructor limits creation to this package.
   */
  public static final class Builder {
    Builder() {
    }
  }
}
