/*
 * Describes one GraphQL query that fetches a single conversation for a given participant id, along
 * with the typed Java objects its response is read into. A caller builds the query with the id,
 * and Variables holds that id both as a name-value map and as a marshaller that writes it as the
 * $participant_id argument. The response is parsed top down: Data.Mapper reads the getConversation
 * object, and GetConversation.Mapper reads its scalars and hands nested objects to the
 * GreenDnaBarStatus, Match_value and Message mappers. Each marshaller writes the same fields back
 * in the same order. Every model class indexes its own $responseFields array, so those positions
 * tie mapper, marshaller and selection set together.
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
import com.amazonaws.amplify.generated.graphql.type.MessageContentType;
import com.amazonaws.amplify.generated.graphql.type.MessageStatus;
import com.amazonaws.amplify.generated.graphql.type.TestType;
import com.amazonaws.amplify.generated.graphql.type.UserStatus;
import com.amazonaws.amplify.generated.graphql.type.UserType;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The first two type arguments are the raw and the wrapped data type. Both are Data here, which is
 * why wrapData can return its argument unchanged.
 */
public final class GetConversationQuery implements Query<GetConversationQuery.Data, GetConversationQuery.Data, GetConversationQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(). It is a constant and does not vary with the
   * participant id passed in.
   */
  public static final String OPERATION_ID = "2e296b3d1310196b38a9dfeba344dd7842bd82e74f3c2b8a15cb58a99644f339";

  /**
   * Each field selected here has a matching entry in one of the $responseFields arrays below, at
   * the same nesting level. __typename is requested at every object level because each model class
   * requires it to be non-null. Adding a field here needs a matching entry, mapper read and
   * marshaller write, or the value is never taken into the Java objects.
   */
  public static final String QUERY_DOCUMENT = "query GetConversation($participant_id: String!) {\n"
      + "  getConversation(participant_id: $participant_id) {\n"
      + "    __typename\n"
      + "    displayName\n"
      + "    greenDnaBarStatus {\n"
      + "      __typename\n"
      + "      blocked\n"
      + "      percentage\n"
      + "      updatedAt\n"
      + "    }\n"
      + "    id\n"
      + "    is_new_nudgematch\n"
      + "    match_values {\n"
      + "      __typename\n"
      + "      match_value\n"
      + "      test_type\n"
      + "    }\n"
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
      + "    participant_id\n"
      + "    photoId\n"
      + "    status\n"
      + "    update_datetime\n"
      + "    user_status\n"
      + "    user_type\n"
      + "    username\n"
      + "  }\n"
      + "}";

  /**
   * Single shared anonymous instance returned by name() for every query object. It reports the
   * same operation name that appears after the query keyword in QUERY_DOCUMENT.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetConversation";
    }
  };

  /**
   * Assigned once in the constructor and only read afterwards through variables().
   */
  private GetConversationQuery.Variables variables;

  /**
   * Rejects a null id up front through Utils.checkNotNull with the message shown. As a result,
   * Variables is only ever built with a non-null value.
   */
  public GetConversationQuery(@Nonnull String participant_id) {
    Utils.checkNotNull(participant_id, "participant_id == null");
    variables = new GetConversationQuery.Variables(participant_id);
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
  public GetConversationQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new Data.Mapper on each call. Each mapper creates its own chain of child mappers, so
   * separate parses do not share mapper instances.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Data is both the raw and the wrapped result type of this query, so the parsed object is handed
   * back as is.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Holds the single query variable in two forms: the map returned by valueMap() and the
   * marshaller that writes the variables to the request.
   */
  public static final class Variables extends Operation.Variables {
    @Nonnull
    private String participant_id;

    /**
     * A LinkedHashMap keeps insertion order. It is filled once in the constructor with its one
     * entry and is only exposed through an unmodifiable view.
     */
    private transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private, so code outside the package obtains Variables only through the query
     * constructor, which has already checked the id for null.
     */
    Variables(@Nonnull String participant_id) {
      this.participant_id = participant_id;
      valueMap.put("participant_id", participant_id);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view backed by valueMap. Attempts to change it through the view throw
      // UnsupportedOperationException.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the value under the key participant_id. This matches the $participant_id variable
      // declared in QUERY_DOCUMENT, minus the dollar sign.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("participant_id", participant_id);
        }
      };
    }
  }

  /**
   * Data from the response after executing this GraphQL operation
   */
  public static class Data implements Operation.Data {
    /**
     * Single entry describing getConversation. Its argument map binds the participant_id argument
     * to a value of kind Variable named participant_id, so the argument's value comes from the
     * query variables rather than a literal. The true flag marks the field as nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("getConversation", "getConversation", new UnmodifiableMapBuilder<String, Object>(1)
        .put("participant_id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "participant_id")
        .build())
      .build(), true, Collections.emptyList())
    };

    /**
     * May be null, because the field is declared nullable. The marshaller writes null in that
     * case.
     */
    final @Nullable GetConversation getConversation;

    /**
     * Caches the toString result after the first call. volatile makes a string built by one thread
     * visible to others; if two threads race, both build the same text from the same final field.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * A separate flag, instead of testing $hashCode against zero, because zero is a valid hash.
     * Without the flag, an object whose hash is zero would be recomputed on every call.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable GetConversation getConversation) {
      this.getConversation = getConversation;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Passes the child's marshaller, or null when there is no conversation, so the writer
          // emits a null object for the field.
          writer.writeObject($responseFields[0], getConversation != null ? getConversation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getConversation=" + getConversation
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
        // Null-aware comparison: two Data objects are equal when both conversations are null, or
        // when the conversations are equal by GetConversation.equals.
        return ((this.getConversation == null) ? (that.getConversation == null) : this.getConversation.equals(that.getConversation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Starts at 1, multiplies by 1000003 and XORs in the child hash. With no conversation: 1 *
      // 1000003 = 1000003, and XOR 0 leaves 1000003, which is then cached.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getConversation == null) ? 0 : getConversation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for the nested object it reads.
       */
      final GetConversation.Mapper getConversationFieldMapper = new GetConversation.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous ObjectReader hands the nested reader to getConversationFieldMapper, which
        // builds the GetConversation from the object's own fields.
        final GetConversation getConversation = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GetConversation>() {
          @Override
          public GetConversation read(ResponseReader reader) {
            return getConversationFieldMapper.map(reader);
          }
        });
        return new Data(getConversation);
      }
    }
  }

  /**
   * Snapshot of one conversation entry. __typename and id are required; every other field may be
   * null, including the nested status object and both lists.
   */
  public static class GetConversation {
    /**
     * Index order here is the contract. The marshaller and the mapper both address fields as
     * $responseFields[0] through [13], so inserting an entry shifts every later index in both
     * places. The false flag marks __typename and id as required, and id is declared with the ID
     * custom type.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("displayName", "displayName", null, true, Collections.emptyList()),
      ResponseField.forObject("greenDnaBarStatus", "greenDnaBarStatus", null, true, Collections.emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.emptyList()),
      ResponseField.forBoolean("is_new_nudgematch", "is_new_nudgematch", null, true, Collections.emptyList()),
      ResponseField.forList("match_values", "match_values", null, true, Collections.emptyList()),
      ResponseField.forList("messages", "messages", null, true, Collections.emptyList()),
      ResponseField.forString("participant_id", "participant_id", null, true, Collections.emptyList()),
      ResponseField.forString("photoId", "photoId", null, true, Collections.emptyList()),
      ResponseField.forString("status", "status", null, true, Collections.emptyList()),
      ResponseField.forString("update_datetime", "update_datetime", null, true, Collections.emptyList()),
      ResponseField.forString("user_status", "user_status", null, true, Collections.emptyList()),
      ResponseField.forString("user_type", "user_type", null, true, Collections.emptyList()),
      ResponseField.forString("username", "username", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable String displayName;

    final @Nullable GreenDnaBarStatus greenDnaBarStatus;

    final @Nonnull String id;

    final @Nullable Boolean is_new_nudgematch;

    /**
     * Stored exactly as passed in. Equality and hashing delegate to List.equals and List.hashCode,
     * so element order matters.
     */
    final @Nullable List<Match_value> match_values;

    final @Nullable List<Message> messages;

    final @Nullable String participant_id;

    final @Nullable String photoId;

    /**
     * Held as a FriendshipStatus but exchanged as its constant name: the marshaller writes name()
     * and the mapper calls valueOf.
     */
    final @Nullable FriendshipStatus status;

    final @Nullable String update_datetime;

    final @Nullable UserStatus user_status;

    final @Nullable UserType user_type;

    final @Nullable String username;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Only __typename and id are checked for null. Every other argument, including a null or empty
     * list, is stored as given.
     */
    public GetConversation(@Nonnull String __typename, @Nullable String displayName,
        @Nullable GreenDnaBarStatus greenDnaBarStatus, @Nonnull String id,
        @Nullable Boolean is_new_nudgematch, @Nullable List<Match_value> match_values,
        @Nullable List<Message> messages, @Nullable String participant_id, @Nullable String photoId,
        @Nullable FriendshipStatus status, @Nullable String update_datetime,
        @Nullable UserStatus user_status, @Nullable UserType user_type,
        @Nullable String username) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.displayName = displayName;
      this.greenDnaBarStatus = greenDnaBarStatus;
      this.id = Utils.checkNotNull(id, "id == null");
      this.is_new_nudgematch = is_new_nudgematch;
      this.match_values = match_values;
      this.messages = messages;
      this.participant_id = participant_id;
      this.photoId = photoId;
      this.status = status;
      this.update_datetime = update_datetime;
      this.user_status = user_status;
      this.user_type = user_type;
      this.username = username;
    }

    /**
     * Writes fields in $responseFields order. Enum-typed fields go out as their name() strings, or
     * null when absent, mirroring the valueOf calls in the mapper.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], displayName);
          writer.writeObject($responseFields[2], greenDnaBarStatus != null ? greenDnaBarStatus.marshaller() : null);
          // The cast is needed because writeCustom takes a CustomTypeField. Entry 3 was built with
          // forCustomType, so the cast holds.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], id);
          writer.writeBoolean($responseFields[4], is_new_nudgematch);
          // The ListWriter is called once per element. Each element is cast to Match_value and
          // written through its own marshaller.
          writer.writeList($responseFields[5], match_values, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((Match_value) value).marshaller());
            }
          });
          // Same pattern as match_values: each element is cast to Message and delegates to that
          // message's marshaller.
          writer.writeList($responseFields[6], messages, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((Message) value).marshaller());
            }
          });
          writer.writeString($responseFields[7], participant_id);
          writer.writeString($responseFields[8], photoId);
          // A null status is written as a null string rather than calling name() on it.
          // user_status and user_type below use the same guard.
          writer.writeString($responseFields[9], status != null ? status.name() : null);
          writer.writeString($responseFields[10], update_datetime);
          writer.writeString($responseFields[11], user_status != null ? user_status.name() : null);
          writer.writeString($responseFields[12], user_type != null ? user_type.name() : null);
          writer.writeString($responseFields[13], username);
        }
      };
    }

    @Override
    public String toString() {
      // Built once and cached. List fields render through their elements' own toString, so every
      // Match_value and Message appears in full.
      if ($toString == null) {
        $toString = "GetConversation{"
          + "__typename=" + __typename + ", "
          + "displayName=" + displayName + ", "
          + "greenDnaBarStatus=" + greenDnaBarStatus + ", "
          + "id=" + id + ", "
          + "is_new_nudgematch=" + is_new_nudgematch + ", "
          + "match_values=" + match_values + ", "
          + "messages=" + messages + ", "
          + "participant_id=" + participant_id + ", "
          + "photoId=" + photoId + ", "
          + "status=" + status + ", "
          + "update_datetime=" + update_datetime + ", "
          + "user_status=" + user_status + ", "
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
      if (o instanceof GetConversation) {
        GetConversation that = (GetConversation) o;
        // Required fields are compared directly. Every nullable field uses the both-null-or-equal
        // pattern, and lists compare element by element in order.
        return this.__typename.equals(that.__typename)
         && ((this.displayName == null) ? (that.displayName == null) : this.displayName.equals(that.displayName))
         && ((this.greenDnaBarStatus == null) ? (that.greenDnaBarStatus == null) : this.greenDnaBarStatus.equals(that.greenDnaBarStatus))
         && this.id.equals(that.id)
         && ((this.is_new_nudgematch == null) ? (that.is_new_nudgematch == null) : this.is_new_nudgematch.equals(that.is_new_nudgematch))
         && ((this.match_values == null) ? (that.match_values == null) : this.match_values.equals(that.match_values))
         && ((this.messages == null) ? (that.messages == null) : this.messages.equals(that.messages))
         && ((this.participant_id == null) ? (that.participant_id == null) : this.participant_id.equals(that.participant_id))
         && ((this.photoId == null) ? (that.photoId == null) : this.photoId.equals(that.photoId))
         && ((this.status == null) ? (that.status == null) : this.status.equals(that.status))
         && ((this.update_datetime == null) ? (that.update_datetime == null) : this.update_datetime.equals(that.update_datetime))
         && ((this.user_status == null) ? (that.user_status == null) : this.user_status.equals(that.user_status))
         && ((this.user_type == null) ? (that.user_type == null) : this.user_type.equals(that.user_type))
         && ((this.username == null) ? (that.username == null) : this.username.equals(that.username));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field is folded in as h = (h * 1000003) ^ fieldHash, with null contributing 0. For
      // example, after __typename the value is 1000003 ^ typenameHash, which is multiplied again
      // before displayName joins. int overflow wraps around, and the fourteen steps run in
      // declaration order.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= (displayName == null) ? 0 : displayName.hashCode();
        h *= 1000003;
        h ^= (greenDnaBarStatus == null) ? 0 : greenDnaBarStatus.hashCode();
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= (is_new_nudgematch == null) ? 0 : is_new_nudgematch.hashCode();
        h *= 1000003;
        h ^= (match_values == null) ? 0 : match_values.hashCode();
        h *= 1000003;
        h ^= (messages == null) ? 0 : messages.hashCode();
        h *= 1000003;
        h ^= (participant_id == null) ? 0 : participant_id.hashCode();
        h *= 1000003;
        h ^= (photoId == null) ? 0 : photoId.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : status.hashCode();
        h *= 1000003;
        h ^= (update_datetime == null) ? 0 : update_datetime.hashCode();
        h *= 1000003;
        h ^= (user_status == null) ? 0 : user_status.hashCode();
        h *= 1000003;
        h ^= (user_type == null) ? 0 : user_type.hashCode();
        h *= 1000003;
        h ^= (username == null) ? 0 : username.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one child mapper per nested object type. The same instance reads every element of a
     * list.
     */
    public static final class Mapper implements ResponseFieldMapper<GetConversation> {
      final GreenDnaBarStatus.Mapper greenDnaBarStatusFieldMapper = new GreenDnaBarStatus.Mapper();

      final Match_value.Mapper match_valueFieldMapper = new Match_value.Mapper();

      final Message.Mapper messageFieldMapper = new Message.Mapper();

      @Override
      public GetConversation map(ResponseReader reader) {
        // Reads happen in $responseFields order, and each read is addressed by its field entry.
        final String __typename = reader.readString($responseFields[0]);
        final String displayName = reader.readString($responseFields[1]);
        final GreenDnaBarStatus greenDnaBarStatus = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<GreenDnaBarStatus>() {
          @Override
          public GreenDnaBarStatus read(ResponseReader reader) {
            return greenDnaBarStatusFieldMapper.map(reader);
          }
        });
        // readCustomType resolves the value through the ID custom type, and the result is assigned
        // to a String.
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        final Boolean is_new_nudgematch = reader.readBoolean($responseFields[4]);
        // readList calls the ListReader once per element. Each element is an object, so the item
        // reader opens it and passes it to match_valueFieldMapper.
        final List<Match_value> match_values = reader.readList($responseFields[5], new ResponseReader.ListReader<Match_value>() {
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
        // Same two-level reading as match_values: the list reader yields each item, and
        // messageFieldMapper turns that item into a Message.
        final List<Message> messages = reader.readList($responseFields[6], new ResponseReader.ListReader<Message>() {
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
        final String participant_id = reader.readString($responseFields[7]);
        final String photoId = reader.readString($responseFields[8]);
        // Enum-valued fields are read as raw strings here and converted only when the object is
        // built below.
        final String status = reader.readString($responseFields[9]);
        final String update_datetime = reader.readString($responseFields[10]);
        final String user_status = reader.readString($responseFields[11]);
        final String user_type = reader.readString($responseFields[12]);
        final String username = reader.readString($responseFields[13]);
        // Each enum string becomes its constant through valueOf, so the text must match a constant
        // name exactly. A null string stays null and never reaches valueOf. A null __typename or
        // id makes the constructor throw instead of returning an object.
        return new GetConversation(__typename, displayName, greenDnaBarStatus, id, is_new_nudgematch, match_values, messages, participant_id, photoId, status != null ? FriendshipStatus.valueOf(status) : null, update_datetime, user_status != null ? UserStatus.valueOf(user_status) : null, user_type != null ? UserType.valueOf(user_type) : null, username);
      }
    }
  }

  /**
   * Nested status object with a required __typename and three nullable scalars. percentage is a
   * boxed Integer, so an absent value stays null rather than becoming 0.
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

    /**
     * Only __typename is checked; blocked, percentage and updatedAt may each be null.
     */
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
          // writeInt receives the boxed value, so a null percentage is written as null.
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
      // For a status whose three optional fields are null: ((1 * 1000003) ^ typenameHash), then
      // three more rounds of multiplying by 1000003 and XORing 0.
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

    /**
     * Has no child mappers, since all four fields are scalars.
     */
    public static final class Mapper implements ResponseFieldMapper<GreenDnaBarStatus> {
      @Override
      public GreenDnaBarStatus map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Boolean blocked = reader.readBoolean($responseFields[1]);
        final Integer percentage = reader.readInt($responseFields[2]);
        final String updatedAt = reader.readString($responseFields[3]);
        return new GreenDnaBarStatus(__typename, blocked, percentage, updatedAt);
      }
    }
  }

  /**
   * One pairing of a test type with an integer match value. All three fields are required, and
   * match_value is a primitive int, so it cannot be null.
   */
  public static class Match_value {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("match_value", "match_value", null, false, Collections.emptyList()),
      ResponseField.forString("test_type", "test_type", null, false, Collections.emptyList())
    };

    final @Nonnull String __typename;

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
          writer.writeInt($responseFields[1], match_value);
          // test_type is non-null by construction, so name() is called without a guard.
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
        // match_value is compared with == because it is a primitive, and test_type with equals.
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
        // The int is XORed in directly, with no hashCode call. For a match value of 42, this step
        // yields (h * 1000003) ^ 42.
        h ^= match_value;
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
        // The result is assigned to a primitive int, so the value returned by readInt is unboxed
        // at this point.
        final int match_value = reader.readInt($responseFields[1]);
        final String test_type = reader.readString($responseFields[2]);
        // A null test_type string skips valueOf and passes null. The constructor then rejects it
        // through checkNotNull, so a missing test type stops this element from being built.
        return new Match_value(__typename, match_value, test_type != null ? TestType.valueOf(test_type) : null);
      }
    }
  }

  /**
   * One chat message. Nine fields are required, and only height, updatedAt and width may be null.
   */
  public static class Message {
    /**
     * Every entry uses forString, including contentType, status and user_status, which are
     * converted to enums. id here is a plain string field, unlike the ID custom type on
     * GetConversation.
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

    final @Nonnull MessageContentType contentType;

    final @Nonnull String conversationId;

    final @Nonnull String createdAt;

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
     * Required arguments are checked in parameter order. The first null one throws with its own
     * message, so later checks do not run.
     */
    public Message(@Nonnull String __typename, @Nonnull String content,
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
          // contentType, status and user_status are required, so name() is called on them without
          // a null guard.
          writer.writeString($responseFields[2], contentType.name());
          writer.writeString($responseFields[3], conversationId);
          writer.writeString($responseFields[4], createdAt);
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
        // Nine required fields use plain equals. height, updatedAt and width use the
        // both-null-or-equal pattern.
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
      // Same fold as the other classes, over twelve fields in declaration order. Reordering the
      // steps changes the hash value but not equality.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.content.hashCode();
        h *= 1000003;
        h ^= this.contentType.hashCode();
        h *= 1000003;
        h ^= this.conversationId.hashCode();
        h *= 1000003;
        h ^= this.createdAt.hashCode();
        h *= 1000003;
        h ^= (height == null) ? 0 : height.hashCode();
        h *= 1000003;
        h ^= this.id.hashCode();
        h *= 1000003;
        h ^= this.sender_cognito_id.hashCode();
        h *= 1000003;
        h ^= this.status.hashCode();
        h *= 1000003;
        h ^= (updatedAt == null) ? 0 : updatedAt.hashCode();
        h *= 1000003;
        h ^= this.user_status.hashCode();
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
        // Nulls for the three enum strings pass through as null, and the constructor then rejects
        // them. A message lacking its content type, status or user status therefore aborts its
        // mapping, while height, updatedAt and width may stay null.
        return new Message(__typename, content, contentType != null ? MessageContentType.valueOf(contentType) : null, conversationId, createdAt, height, id, sender_cognito_id, status != null ? MessageStatus.valueOf(status) : null, updatedAt, user_status != null ? UserStatus.valueOf(user_status) : null, width);
      }
    }
  }

  /**
   * Has no fields or methods. Its package-private constructor means code outside this package
   * cannot create one.
   */
  public static final class Builder {
    Builder() {
    }
  }
}
