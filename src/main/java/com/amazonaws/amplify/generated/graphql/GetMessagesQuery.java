/*
 * Sends one GraphQL query that fetches a conversation's messages, with an optional page size and
 * paging token, and turns the JSON reply into immutable Java objects. GetMessagesQuery holds a
 * Variables object that writes conversationId, limit and nextToken into the request. On the way
 * back, Data.Mapper reads the getMessages object through GetMessages.Mapper, which reads each list
 * item through Message.Mapper. Each object's $responseFields array gives the field order that both
 * its mapper and its marshaller use. Data, GetMessages and Message each compute toString and
 * hashCode lazily and keep the result in volatile fields.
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

public final class GetMessagesQuery implements Query<GetMessagesQuery.Data, GetMessagesQuery.Data, GetMessagesQuery.Variables> {
  /**
   * One shared instance, because the operation name is fixed; name() returns this same object on
   * every call.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetMessages";
    }
  };

  private final Variables variables;

  /**
   * conversationId must be non-null or Utils.checkNotNull rejects it here, before any Variables
   * exist. A null limit or nextToken is allowed and is passed on to the request as null.
   */
  public GetMessagesQuery(@Nonnull String conversationId, @Nullable Integer limit, @Nullable String nextToken) {
    Utils.checkNotNull(conversationId, "conversationId == null");
    variables = new Variables(conversationId, limit, nextToken);
  }

  /**
   * Every field starts as null. Only conversationId has to be set before build(); limit and
   * nextToken may be left unset.
   */
  public static final class Builder {
    @Nonnull private String conversationId;
    @Nullable private Integer limit;
    @Nullable private String nextToken;

    /**
     * Package-private, so callers outside the package get an instance through
     * GetMessagesQuery.builder().
     */
    Builder() {
    }

    public Builder conversationId(@Nonnull String conversationId) {
      this.conversationId = conversationId;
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
     * The null check here repeats the one in the constructor, so a builder used without
     * conversationId(...) fails at this point with the same message.
     */
    public GetMessagesQuery build() {
      Utils.checkNotNull(conversationId, "conversationId == null");
      return new GetMessagesQuery(conversationId, limit, nextToken);
    }
  }

  @Override
  public String operationId() {
    // A fixed identifier returned for this operation; it does not change with the variables.
    return "833565099c7a51c7ca30c966679d659c29f1e4051175923d62461e4acd43c8fe";
  }

  @Override
  public String queryDocument() {
    // Every field selected here must also have an entry in the $responseFields array of
    // GetMessages or Message, because the mappers read only the fields listed there. Adding or
    // removing a selection means changing the matching array, mapper, marshaller, equals, hashCode
    // and toString together.
    return "query GetMessages($conversationId: ID!, $limit: Int, $nextToken: String) {\n"
      + "  getMessages(conversationId: $conversationId, limit: $limit, nextToken: $nextToken) {\n"
      + "    __typename\n"
      + "    messages {\n"
      + "      __typename\n"
      + "      content\n"
      + "      contentType\n"
      + "      conversationId\n"
      + "      createdAt\n"
      + "      height\n"
      + "      id\n"
      + "      sender_cognito_id\n"
      + "      status\n"
      + "      updatedAt\n"
      + "      user_status\n"
      + "      width\n"
      + "    }\n"
      + "    nextToken\n"
      + "    status\n"
      + "    statusCode\n"
      + "    user_status\n"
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
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Returns a new Data.Mapper on each call, and that mapper builds its own nested
    // GetMessages.Mapper.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    /**
     * LinkedHashMap keeps the insertion order conversationId, limit, nextToken and accepts the
     * null values that an unset limit or nextToken produces. The field is transient, so it is left
     * out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Nonnull private final String conversationId;

    @Nullable private final Integer limit;

    @Nullable private final String nextToken;

    Variables(@Nonnull String conversationId, @Nullable Integer limit, @Nullable String nextToken) {
      this.conversationId = conversationId;
      this.limit = limit;
      this.nextToken = nextToken;
      // All three keys are always present, even when a value is null, so valueMap() always has
      // three entries.
      this.valueMap.put("conversationId", conversationId);
      this.valueMap.put("limit", limit);
      this.valueMap.put("nextToken", nextToken);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // The request writes the variables from the final fields, not from valueMap, in the same
      // order the map holds them.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("conversationId", Variables.this.conversationId);
          // limit is passed as a boxed Integer, so a null limit reaches the writer as null rather
          // than as a default number.
          writer.writeInt("limit", Variables.this.limit);
          writer.writeString("nextToken", Variables.this.nextToken);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view over the internal map, so callers cannot add or change variables after
      // construction.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getMessages", "getMessages", new UnmodifiableMapBuilder<String, Object>(3)
      .put("conversationId", new UnmodifiableMapBuilder<String, Object>(2)
      .put("kind", "Variable")
      .put("variableName", "conversationId")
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

    @Nullable final GetMessages getMessages;

    /**
     * The three volatile fields cache toString and hashCode. This works because every data field
     * is final, so a computed value never changes.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetMessages getMessages) {
      this.getMessages = getMessages;
    }

    @Nullable
    public GetMessages getMessages() {
      return this.getMessages;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes null for the object when getMessages is absent, and otherwise delegates to the
          // nested marshaller under field index 0.
          writer.writeObject($responseFields[0], getMessages != null ? getMessages.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Two threads may both see null and both build the string. They produce equal text, so the
      // value that ends up stored is the same either way.
      if ($toString == null) {
        $toString = "Data{"
          + "getMessages=" + getMessages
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
        // A null getMessages equals only another null getMessages; otherwise GetMessages.equals
        // decides.
        return ((this.getMessages == null) ? (that.getMessages == null) : this.getMessages.equals(that.getMessages));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // $hashCode is written before $hashCodeMemoized is set. Because both are volatile, a thread
      // that sees the flag as true also sees the stored hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        // Worked example: with getMessages null, h becomes 1 * 1000003 = 1000003, then XOR 0
        // leaves 1000003.
        h *= 1000003;
        h ^= (getMessages == null) ? 0 : getMessages.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One GetMessages.Mapper is created with this Mapper and reused for every map() call.
       */
      final GetMessages.Mapper getMessagesFieldMapper = new GetMessages.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject calls the ObjectReader with a reader scoped to the nested getMessages object.
        // How an absent object is handled is up to the ResponseReader.
        final GetMessages getMessages = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetMessages>() {
          @Override
          public GetMessages read(ResponseReader reader) {
            return getMessagesFieldMapper.map(reader);
          }
        });
        return new Data(getMessages);
      }
    }
  }

  public static class GetMessages {
    /**
     * Index positions matter: the marshaller writes and the Mapper reads by these indices, 0
     * through 5. Only __typename is marked non-optional (false); the other five may be absent.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("messages", "messages", null, true, Collections.emptyList()),
      ResponseField.forString("nextToken", "nextToken", null, true, Collections.emptyList()),
      ResponseField.forString("status", "status", null, true, Collections.emptyList()),
      ResponseField.forString("statusCode", "statusCode", null, true, Collections.emptyList()),
      ResponseField.forString("user_status", "user_status", null, true, Collections.emptyList())
    };

    @Nonnull final String __typename;

    @Nullable final List<Message> messages;

    @Nullable final String nextToken;

    @Nullable final String status;

    @Nullable final String statusCode;

    @Nullable final UserStatus user_status;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public GetMessages(@Nonnull String __typename, @Nullable List<Message> messages, @Nullable String nextToken, @Nullable String status, @Nullable String statusCode, @Nullable UserStatus user_status) {
      // Only __typename is checked. Every other field may be null, which matches the optional
      // flags in $responseFields.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.messages = messages;
      this.nextToken = nextToken;
      this.status = status;
      this.statusCode = statusCode;
      this.user_status = user_status;
    }

    @Nullable
    public List<Message> messages() {
      return this.messages;
    }

    @Nullable
    public String nextToken() {
      return this.nextToken;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each list element is cast to Message and written through its own marshaller, so the
          // list must contain only Message instances.
          writer.writeList($responseFields[1], messages, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((Message) value).marshaller());
            }
          });
          writer.writeString($responseFields[2], nextToken);
          writer.writeString($responseFields[3], status);
          writer.writeString($responseFields[4], statusCode);
          // The enum is written by its constant name, the same form Mapper later turns back into a
          // UserStatus with valueOf.
          writer.writeString($responseFields[5], user_status != null ? user_status.name() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetMessages{"
          + "__typename=" + __typename + ", "
          + "messages=" + messages + ", "
          + "nextToken=" + nextToken + ", "
          + "status=" + status + ", "
          + "statusCode=" + statusCode + ", "
          + "user_status=" + user_status
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetMessages) {
        GetMessages that = (GetMessages) o;
        // __typename is compared directly because the constructor guarantees it is non-null. The
        // other fields use null-aware comparison, and two nulls count as equal.
        return this.__typename.equals(that.__typename)
         && ((this.messages == null) ? (that.messages == null) : this.messages.equals(that.messages))
         && ((this.nextToken == null) ? (that.nextToken == null) : this.nextToken.equals(that.nextToken))
         && ((this.status == null) ? (that.status == null) : this.status.equals(that.status))
         && ((this.statusCode == null) ? (that.statusCode == null) : this.statusCode.equals(that.statusCode))
         && ((this.user_status == null) ? (that.user_status == null) : this.user_status.equals(that.user_status));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Each step multiplies by 1000003 and then XORs in the next field's hash, with null
        // counting as 0. Integer overflow simply wraps, so field order changes the result.
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (messages == null) ? 0 : messages.hashCode();
        h *= 1000003;
        h ^= (nextToken == null) ? 0 : nextToken.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : status.hashCode();
        h *= 1000003;
        h ^= (statusCode == null) ? 0 : statusCode.hashCode();
        h *= 1000003;
        h ^= (user_status == null) ? 0 : user_status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetMessages> {
      /**
       * Reused for every list element and every call to map().
       */
      final Message.Mapper messageFieldMapper = new Message.Mapper();

      @Override
      public GetMessages map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each list item is read as an object and handed to the shared Message.Mapper, so each
        // element goes through Message's own null checks.
        final List<Message> messages = reader.readList($responseFields[1], new ResponseReader.ListReader<Message>() {
          @Override
          public Message read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Message>() {
              @Override
              public Message read(ResponseReader reader) {
                return messageFieldMapper.map(reader);
              }
            });
          }
        });
        final String nextToken = reader.readString($responseFields[2]);
        final String status = reader.readString($responseFields[3]);
        final String statusCode = reader.readString($responseFields[4]);
        final String user_status = reader.readString($responseFields[5]);
        // user_status arrives as a string and is converted with UserStatus.valueOf only when
        // non-null. valueOf throws IllegalArgumentException for a string that names no constant,
        // so an unknown status fails the whole mapping.
        return new GetMessages(__typename, messages, nextToken, status, statusCode, user_status != null ? UserStatus.valueOf(user_status) : null);
      }
    }
  }

  public static class Message {
    /**
     * Twelve fields read and written by index 0 through 11. Only height, updatedAt and width are
     * marked optional; this matches the constructor, which skips the null check for exactly those
     * three.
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

    @Nonnull final String __typename;

    @Nonnull final String content;

    /**
     * contentType, status and user_status are stored as enums but travel as strings. Mapper
     * converts them with valueOf, and the marshaller writes name().
     */
    @Nonnull final MessageContentType contentType;

    @Nonnull final String conversationId;

    @Nonnull final String createdAt;

    /**
     * height and width are kept as strings, exactly as received, with no numeric parsing.
     */
    @Nullable final String height;

    @Nonnull final String id;

    @Nonnull final String sender_cognito_id;

    @Nonnull final MessageStatus status;

    @Nullable final String updatedAt;

    @Nonnull final UserStatus user_status;

    @Nullable final String width;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Message(@Nonnull String __typename, @Nonnull String content, @Nonnull MessageContentType contentType, @Nonnull String conversationId, @Nonnull String createdAt, @Nullable String height, @Nonnull String id, @Nonnull String sender_cognito_id, @Nonnull MessageStatus status, @Nullable String updatedAt, @Nonnull UserStatus user_status, @Nullable String width) {
      // Each required field goes through Utils.checkNotNull, so a reply missing any of the nine
      // required values fails here rather than later in an accessor.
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

    @Nonnull
    public String content() {
      return this.content;
    }

    @Nonnull
    public MessageContentType contentType() {
      return this.contentType;
    }

    @Nonnull
    public String createdAt() {
      return this.createdAt;
    }

    @Nullable
    public String height() {
      return this.height;
    }

    @Nonnull
    public String id() {
      return this.id;
    }

    @Nonnull
    public String sender_cognito_id() {
      return this.sender_cognito_id;
    }

    @Nullable
    public String width() {
      return this.width;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], content);
          // contentType, status and user_status are non-null after construction, so calling name()
          // on them here cannot hit a null reference.
          writer.writeString($responseFields[2], contentType.name());
          writer.writeString($responseFields[3], conversationId);
          writer.writeString($responseFields[4], createdAt);
          // Nullable strings are passed to the writer as they are, so an absent height, updatedAt
          // or width is written as null.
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
        $toString = "Message{"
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
      if (o instanceof Message) {
        Message that = (Message) o;
        // The nine required fields are compared directly. Only height, updatedAt and width need
        // the null-aware form, because only they can be null.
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
      if (!$hashCodeMemoized) {
        int h = 1;
        // The same multiply-then-XOR chain as in GetMessages, run over twelve fields in
        // declaration order. Reordering fields here changes every hash even when the objects are
        // equal.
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

    public static final class Mapper implements ResponseFieldMapper<Message> {
      @Override
      public Message map(ResponseReader reader) {
        // The reads follow $responseFields index order, and each value stays a raw string until
        // the constructor call below.
        final String __typename = reader.readString($responseFields[0]);
        final String content = reader.readString($responseFields[1]);
        final String contentType = reader.readString($responseFields[2]);
        final String conversationId = reader.readString($responseFields[3]);
        final String createdAt = reader.readString($responseFields[4]);
        final String height = reader.readString($responseFields[5]);
        final String id = reader.readString($responseFields[6]);
        final String sender_cognito_id = reader.readString($responseFields[7]);
        final String status = reader.readString($responseFields[8]);
        final String updatedAt = reader.readString($responseFields[9]);
        final String user_status = reader.readString($responseFields[10]);
        final String width = reader.readString($responseFields[11]);
        // Enum strings are converted only when non-null. A missing contentType, status or
        // user_status is passed as null and then rejected by that field's checkNotNull in the
        // constructor, which names the field in its error.
        return new Message(__typename, content, contentType != null ? MessageContentType.valueOf(contentType) : null, conversationId, createdAt, height, id, sender_cognito_id, status != null ? MessageStatus.valueOf(status) : null, updatedAt, user_status != null ? UserStatus.valueOf(user_status) : null, width);
      }
    }
  }
}
