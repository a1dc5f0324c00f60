/*
 * Defines a GraphQL mutation that deletes a message by sending a DeleteMessageInput and reading
 * back the deleted message's type name, id and optional status. Each mutation holds one Variables
 * object, which writes the input under the name "input" when marshalled. Data and DeleteMessage
 * describe the response shape through static $responseFields arrays, which their Mappers (reading)
 * and marshallers (writing) both index by position. A response flows from the reader through
 * Data.Mapper into DeleteMessage.Mapper and ends as value objects with final fields, which compute
 * toString and hashCode lazily and cache them.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import com.amazonaws.amplify.generated.graphql.type.DeleteMessageInput;
import com.amazonaws.amplify.generated.graphql.type.MessageStatus;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class DeleteMessageMutation implements Mutation<DeleteMessageMutation.Data, DeleteMessageMutation.Data, DeleteMessageMutation.Variables> {
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "DeleteMessage";
    }
  };

  private DeleteMessageMutation.Variables variables;

  /**
   * The input is wrapped once here, and variables() hands back that same Variables instance on
   * every call.
   */
  public DeleteMessageMutation(@Nonnull DeleteMessageInput input) {
    variables = new DeleteMessageMutation.Variables(input);
  }

  @Override
  public String operationId() {
    // Returns the same constant identifier for every instance, whatever input was supplied.
    return "eb32ac07638daf6fbd8b617a05dccc5014fd8601daa3ff7985a452b2b1610cc7";
  }

  @Override
  public String queryDocument() {
    // The selected fields (__typename, message_id, status) must match the names in
    // DeleteMessage.$responseFields, because the Mapper reads each response value by those names.
    return "mutation DeleteMessage($input: DeleteMessageInput!) {\n"
      + "  deleteMessage(input: $input) {\n"
      + "    __typename\n"
      + "    message_id\n"
      + "    status\n"
      + "  }\n"
      + "}";
  }

  @Override
  public DeleteMessageMutation.Data wrapData(DeleteMessageMutation.Data data) {
    return data;
  }

  @Override
  public DeleteMessageMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<DeleteMessageMutation.Data> responseFieldMapper() {
    return new DeleteMessageMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Has only a package-private constructor and no members, so it builds nothing.
   */
  public static final class Builder {
    Builder() {
    }
  }

  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private @Nonnull DeleteMessageInput input;

    /**
     * LinkedHashMap keeps insertion order, and the map only ever holds the single "input" entry
     * put by the constructor.
     */
    private transient Map<String, Object> valueMap;

    Variables(@Nonnull DeleteMessageInput input) {
      this.input = input;
      this.valueMap = new LinkedHashMap<String, Object>();
      this.valueMap.put("input", input);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the input as a nested object through its own marshaller, under the name the
          // query document declares as $input.
          writer.writeObject("input", input.marshaller());
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so the map cannot be changed from outside.
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * The argument map binds the field's "input" argument to the operation variable named "input",
     * and the true flag marks deleteMessage as optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("deleteMessage", "deleteMessage", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(1)
          .put("input", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder<String, Object>(2)
              .put("kind", "Variable")
              .put("variableName", "input")
              .build())
          .build(), true, Collections.emptyList())
    };

    final @Nullable DeleteMessage deleteMessage;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable DeleteMessage deleteMessage) {
      this.deleteMessage = deleteMessage;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null deleteMessage is written as a null object rather than skipped.
          writer.writeObject($responseFields[0], deleteMessage != null ? deleteMessage.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      // Lazy caching without locking: two threads may both build the string, but they produce
      // equal values, so the race does no harm.
      if ($toString == null) {
        $toString = "Data{"
          + "deleteMessage=" + deleteMessage
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof DeleteMessageMutation.Data) {
        DeleteMessageMutation.Data that = (DeleteMessageMutation.Data) o;
        return ((this.deleteMessage == null) ? (that.deleteMessage == null) : this.deleteMessage.equals(that.deleteMessage));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Example: a null deleteMessage gives 1 * 1000003 ^ 0 = 1000003. Otherwise the child's
        // hash is XORed into 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (deleteMessage == null) ? 0 : deleteMessage.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused on every map call.
       */
      final DeleteMessage.Mapper deleteMessageFieldMapper = new DeleteMessage.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested object's fields are read by DeleteMessage.Mapper through this ObjectReader.
        final DeleteMessage deleteMessage = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<DeleteMessage>() {
          @Override
          public DeleteMessage read(ResponseReader reader) {
            return deleteMessageFieldMapper.map(reader);
          }
        });

        return new Data(deleteMessage);
      }
    }
  }

  public static class DeleteMessage {
    /**
     * The marshaller and Mapper both use positions 0, 1 and 2, so reordering this array would
     * misroute values. The false flags make __typename and message_id required; status is
     * optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("message_id", "message_id", null, false, Collections.emptyList()),
      ResponseField.forString("status", "status", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String message_id;

    final @Nullable MessageStatus status;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public DeleteMessage(@Nonnull String __typename, @Nonnull String message_id,
        @Nullable MessageStatus status) {
      // checkNotNull throws when a required field is null, so a response missing __typename or
      // message_id fails here during mapping.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.message_id = Utils.checkNotNull(message_id, "message_id == null");
      this.status = status;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], message_id);
          // The enum is written by its constant name, which is the same string the Mapper later
          // turns back into an enum with valueOf.
          writer.writeString($responseFields[2], status != null ? status.name() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "DeleteMessage{"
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
      if (o instanceof DeleteMessageMutation.DeleteMessage) {
        DeleteMessageMutation.DeleteMessage that = (DeleteMessageMutation.DeleteMessage) o;
        // The two required fields are compared directly because the constructor guarantees they
        // are non-null; only status needs a null check.
        return this.__typename.equals(that.__typename)
         && this.message_id.equals(that.message_id)
         && ((this.status == null) ? (that.status == null) : this.status.equals(that.status));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Each field is folded in as h = (h * 1000003) ^ fieldHash, starting from 1. A null status
        // contributes 0, so its step becomes a plain multiply.
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.message_id.hashCode();
        h *= 1000003;
        h ^= (status == null) ? 0 : status.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DeleteMessage> {
      @Override
      public DeleteMessage map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String message_id = reader.readString($responseFields[1]);
        final String statusStr = reader.readString($responseFields[2]);
        // valueOf throws IllegalArgumentException unless the received string exactly matches a
        // MessageStatus constant name. A null status string stays null.
        return new DeleteMessage(__typename, message_id, statusStr != null ? MessageStatus.valueOf(statusStr) : null);
      }
    }
  }
}
