/*
 * Defines the GraphQL mutation that sends an optional GreenDnaBarSharingInput and reads back
 * whether sharing is on, in the shape the Apollo runtime expects. The constructor or Builder
 * stores the input in Variables, and marshaller() writes it as the "input" variable. When a
 * response arrives, responseFieldMapper() gives a Data.Mapper, which reads the top-level object
 * and passes it to EnableGreenDnaBarSharing.Mapper. Each response class also has a marshaller that
 * writes its fields back in the same order the mappers read them.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import com.amazonaws.amplify.generated.graphql.type.GreenDnaBarSharingInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class EnableGreenDnaBarSharingMutation implements Mutation<EnableGreenDnaBarSharingMutation.Data, EnableGreenDnaBarSharingMutation.Data, EnableGreenDnaBarSharingMutation.Variables> {
  /**
   * One shared instance is enough because the name is constant, and it matches the operation name
   * in queryDocument().
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "EnableGreenDnaBarSharing";
    }
  };

  private final Variables variables;

  /**
   * A null input is accepted, and it still becomes an "input" entry whose value is null.
   */
  public EnableGreenDnaBarSharingMutation(@Nullable GreenDnaBarSharingInput input) {
    this.variables = new Variables(input);
  }

  @Override
  public String operationId() {
    // Returns the same fixed identifier for every instance, whatever input was given.
    return "967f0c6ff648bc193967491c163f3a853ac5d74db2758c88ddbaef47d1a548dc";
  }

  @Override
  public String queryDocument() {
    // $input has no "!", so the variable is optional, and the two selected fields are the two that
    // EnableGreenDnaBarSharing.$responseFields reads.
    return "mutation EnableGreenDnaBarSharing($input: GreenDnaBarSharingInput) {\n"
        + "  enableGreenDnaBarSharing(input: $input) {\n"
        + "    __typename\n"
        + "    isSharingGreenDnaBar\n"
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
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builder has input unset until input(...) is called, so build() then passes null, and each
   * build() call creates a separate mutation.
   */
  public static final class Builder {
    private @Nullable GreenDnaBarSharingInput input;

    Builder() {
    }

    public Builder input(@Nullable GreenDnaBarSharingInput input) {
      this.input = input;
      return this;
    }

    public EnableGreenDnaBarSharingMutation build() {
      return new EnableGreenDnaBarSharingMutation(input);
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map tells the runtime that the field's "input" argument takes the value of the
     * operation variable named "input", and the true flag marks the field as nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("enableGreenDnaBarSharing", "enableGreenDnaBarSharing", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "input")
        .build())
      .build(), true, Collections.emptyList())
    };

    final @Nullable EnableGreenDnaBarSharing enableGreenDnaBarSharing;

    /**
     * The cache fields below are filled lazily, and since the data fields are final, a race
     * between two threads only recomputes an equal value.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable EnableGreenDnaBarSharing enableGreenDnaBarSharing) {
      this.enableGreenDnaBarSharing = enableGreenDnaBarSharing;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A missing child is written as an explicit null object, not skipped.
          writer.writeObject($responseFields[0], enableGreenDnaBarSharing != null ? enableGreenDnaBarSharing.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "enableGreenDnaBarSharing=" + enableGreenDnaBarSharing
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
        // Two Data objects that both hold null are equal, and otherwise equality depends on the
        // child's equals.
        return ((this.enableGreenDnaBarSharing == null) ? (that.enableGreenDnaBarSharing == null) : this.enableGreenDnaBarSharing.equals(that.enableGreenDnaBarSharing));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (enableGreenDnaBarSharing == null) ? 0 : enableGreenDnaBarSharing.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for every read.
       */
      final EnableGreenDnaBarSharing.Mapper enableGreenDnaBarSharingFieldMapper = new EnableGreenDnaBarSharing.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final EnableGreenDnaBarSharing enableGreenDnaBarSharing = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<EnableGreenDnaBarSharing>() {
          @Override
          public EnableGreenDnaBarSharing read(ResponseReader reader) {
            return enableGreenDnaBarSharingFieldMapper.map(reader);
          }
        });
        return new Data(enableGreenDnaBarSharing);
      }
    }
  }

  public static class EnableGreenDnaBarSharing {
    /**
     * Both fields are non-nullable (false flag), and index 0 and index 1 are what the marshaller
     * and Mapper use.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forBoolean("isSharingGreenDnaBar", "isSharingGreenDnaBar", null, false, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final boolean isSharingGreenDnaBar;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public EnableGreenDnaBarSharing(@Nonnull String __typename, boolean isSharingGreenDnaBar) {
      // checkNotNull rejects a null __typename with the given message, so mapping fails when the
      // response has no type name.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.isSharingGreenDnaBar = isSharingGreenDnaBar;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // The write order matches the $responseFields indices.
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], isSharingGreenDnaBar);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "EnableGreenDnaBarSharing{"
          + "__typename=" + __typename + ", "
          + "isSharingGreenDnaBar=" + isSharingGreenDnaBar
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof EnableGreenDnaBarSharing) {
        EnableGreenDnaBarSharing that = (EnableGreenDnaBarSharing) o;
        return this.__typename.equals(that.__typename)
         && this.isSharingGreenDnaBar == that.isSharingGreenDnaBar;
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
        h ^= Boolean.valueOf(isSharingGreenDnaBar).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<EnableGreenDnaBarSharing> {
      @Override
      public EnableGreenDnaBarSharing map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readBoolean yields a primitive here, so the non-nullable flag in $responseFields is what
        // this relies on.
        final boolean isSharingGreenDnaBar = reader.readBoolean($responseFields[1]);
        return new EnableGreenDnaBarSharing(__typename, isSharingGreenDnaBar);
      }
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nullable GreenDnaBarSharingInput input;

    /**
     * LinkedHashMap keeps insertion order, and transient keeps the map out of Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nullable GreenDnaBarSharingInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot change the variables sent with the request.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // A null input is written as an explicit null value under "input".
          writer.writeObject("input", input !=null ? input.marshaller() : null);
        }
      };
    }
  }
}
