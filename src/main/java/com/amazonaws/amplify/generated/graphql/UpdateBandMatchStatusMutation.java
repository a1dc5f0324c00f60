/*
 * Describes the UpdateBandMatchStatus GraphQL mutation and parses its reply, a nullable object
 * carrying __typename and the is_public flag. Data.Mapper reads the root field and delegates the
 * nested object to UpdateBandMatchStatus.Mapper, producing immutable value objects. Those objects
 * can be written back through their marshallers using the same $responseFields. Variables writes
 * the optional UpdateBandMatchStatusInput under the input key. The response objects cache toString
 * and hashCode once computed, relying on their final fields.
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

import com.amazonaws.amplify.generated.graphql.type.UpdateBandMatchStatusInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateBandMatchStatusMutation implements Mutation<UpdateBandMatchStatusMutation.Data, UpdateBandMatchStatusMutation.Data, UpdateBandMatchStatusMutation.Variables> {
  public static final String OPERATION_ID = "f9dde402ba557997b6b6e4e618654c7715b81a6b06dbacaae118ca04c9116946";

  public static final String QUERY_DOCUMENT = "mutation UpdateBandMatchStatus($input: UpdateBandMatchStatusInput) {\n"
      + "  updateBandMatchStatus(input: $input) {\n"
      + "    __typename\n"
      + "    is_public\n"
      + "  }\n"
      + "}";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateBandMatchStatus";
    }
  };

  private UpdateBandMatchStatusMutation.Variables variables;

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
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Fresh mapper per call; it carries only a nested mapper and no response state.
    return new Data.Mapper();
  }

  @Override
  public Data wrapData(Data data) {
    // The parsed type and the returned type are the same Data class, so the value passes through
    // unchanged.
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static final class Builder {
    Builder() {
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * Root field descriptor: an optional object whose input argument refers to the operation
     * variable named input.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("updateBandMatchStatus", "updateBandMatchStatus", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(1)
      .put("input", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(2)
      .put("kind", "Variable")
      .put("variableName", "input")
      .build())
      .build(), true, Collections.emptyList())
    };

    final @Nullable UpdateBandMatchStatus updateBandMatchStatus;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateBandMatchStatus updateBandMatchStatus) {
      this.updateBandMatchStatus = updateBandMatchStatus;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The null guard keeps an absent nested object from being dereferenced, and writes it as
          // null instead.
          writer.writeObject($responseFields[0], updateBandMatchStatus != null ? updateBandMatchStatus.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "updateBandMatchStatus=" + updateBandMatchStatus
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
        return ((this.updateBandMatchStatus == null) ? (that.updateBandMatchStatus == null) : this.updateBandMatchStatus.equals(that.updateBandMatchStatus));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // With no nested object this yields 1 * 1000003 ^ 0 = 1000003, which is then cached.
        h ^= (updateBandMatchStatus == null) ? 0 : updateBandMatchStatus.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final UpdateBandMatchStatus.Mapper updateBandMatchStatusFieldMapper = new UpdateBandMatchStatus.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested response object is passed to the single UpdateBandMatchStatus mapper held by
        // this Mapper.
        final UpdateBandMatchStatus updateBandMatchStatus = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UpdateBandMatchStatus>() {
          @Override
          public UpdateBandMatchStatus read(ResponseReader reader) {
            return updateBandMatchStatusFieldMapper.map(reader);
          }
        });
        return new Data(updateBandMatchStatus);
      }
    }
  }

  public static class UpdateBandMatchStatus {
    /**
     * Both fields are non-optional, and their order sets the indices used in marshaller() and
     * Mapper.map().
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forBoolean("is_public", "is_public", null, false, Collections.emptyList())
    };

    final @Nonnull String __typename;

    /**
     * Primitive, so it can never be null, and equals() compares it with ==.
     */
    final boolean is_public;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public UpdateBandMatchStatus(@Nonnull String __typename, boolean is_public) {
      // Only the type name needs a null check, because a primitive boolean has no null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.is_public = is_public;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], is_public);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UpdateBandMatchStatus{"
          + "__typename=" + __typename + ", "
          + "is_public=" + is_public
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdateBandMatchStatus) {
        UpdateBandMatchStatus that = (UpdateBandMatchStatus) o;
        return this.__typename.equals(that.__typename)
         && this.is_public == that.is_public;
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
        // Boxing to Boolean gives 1231 for true and 1237 for false, so the flag changes the hash.
        h ^= Boolean.valueOf(is_public).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<UpdateBandMatchStatus> {
      @Override
      public UpdateBandMatchStatus map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The field is declared non-optional, so the value read here is unboxed straight into the
        // primitive.
        final boolean is_public = reader.readBoolean($responseFields[1]);
        return new UpdateBandMatchStatus(__typename, is_public);
      }
    }
  }

  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private @Nullable UpdateBandMatchStatusInput input;

    /**
     * Ordered, transient map whose contents valueMap() reports.
     */
    private transient Map<String, Object> valueMap = new LinkedHashMap<>();

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // An absent input is written as an explicit null under the input key instead of calling
          // its marshaller.
          writer.writeObject("input", input != null ? input.marshaller() : null);
        }
      };
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view over the map, so callers cannot alter the reported variables.
      return Collections.unmodifiableMap(valueMap);
    }
  }
}
