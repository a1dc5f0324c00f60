/*
 * Describes the RefreshToken GraphQL mutation for an Apollo client: the document text, its
 * identifier and name, its variables, and the mapper that turns the reply into typed objects. The
 * client sends QUERY_DOCUMENT with the values Variables.marshaller writes, then reads the reply
 * through Data.Mapper, which passes the nested object to RefreshToken.Mapper. Data and
 * RefreshToken can be written back out through their marshallers, which use the same
 * $responseFields arrays the mappers read, so positions in each array must agree between reading
 * and writing. Both value types are immutable and cache their string and hash forms after first
 * use.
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

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class RefreshTokenMutation implements Mutation<RefreshTokenMutation.Data, RefreshTokenMutation.Data, RefreshTokenMutation.Variables> {
  /**
   * Returned as is by operationId(); nothing in this class computes it or checks it against
   * QUERY_DOCUMENT.
   */
  public static final String OPERATION_ID = "cd7cc1297d34b41dc69ddce1230aec71cdf458476fcc2b4f992def704579f0ec";

  /**
   * The variable names $participant_id and $sentAt must match the keys Variables.marshaller writes
   * and the variableName entries in Data.$responseFields, and the selected fields must match
   * RefreshToken.$responseFields, so renaming one side alone breaks the binding.
   */
  public static final String QUERY_DOCUMENT = "mutation RefreshToken($participant_id: String, $sentAt: String) {\n"
      + "  refreshToken(participant_id: $participant_id, sentAt: $sentAt) {\n"
      + "    __typename\n"
      + "    participant_id\n"
      + "    sentAt\n"
      + "  }\n"
      + "}";

  /**
   * One shared instance; name() reports the same operation name that QUERY_DOCUMENT declares.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "RefreshToken";
    }
  };

  /**
   * Created empty with the mutation; variables() returns this same instance on every call.
   */
  private RefreshTokenMutation.Variables variables = new RefreshTokenMutation.Variables();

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
  public RefreshTokenMutation.Variables variables() {
    return variables;
  }

  /**
   * Builds a new Data.Mapper on each call, and that mapper creates its own RefreshToken.Mapper.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * The raw and wrapped data types are both Data, so the parsed result passes through unchanged.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * A single entry, the optional refreshToken object; its arguments map binds each argument to a
     * variable by name, so the values come from the operation's variables rather than being
     * written into the field.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("refreshToken", "refreshToken", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(2)
        .put("participant_id", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(2)
          .put("kind", "Variable")
          .put("variableName", "participant_id")
        .build())
        .put("sentAt", new com.apollographql.apollo.api.internal.UnmodifiableMapBuilder(2)
          .put("kind", "Variable")
          .put("variableName", "sentAt")
        .build())
      .build(), true, Collections.emptyList())
    };

    /**
     * May be null because the field above is declared optional.
     */
    final @Nullable RefreshToken refreshToken;

    /**
     * $toString, $hashCode and $hashCodeMemoized are filled lazily; since refreshToken is final,
     * threads racing to fill them compute and store the same result.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable RefreshToken refreshToken) {
      this.refreshToken = refreshToken;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes null when refreshToken is absent, otherwise delegates to the nested marshaller
          // under the same field entry the mapper reads.
          writer.writeObject($responseFields[0], refreshToken != null ? refreshToken.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "refreshToken=" + refreshToken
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
        // Null-safe: two Data objects that both hold a null refreshToken are equal.
        return ((this.refreshToken == null) ? (that.refreshToken == null) : this.refreshToken.equals(that.refreshToken));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // $hashCode is stored before the volatile flag is set, so a thread that sees the flag true
      // also sees the finished value. Example: with refreshToken null, h = 1 * 1000003 ^ 0 =
      // 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (refreshToken == null) ? 0 : refreshToken.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final RefreshToken.Mapper refreshTokenFieldMapper = new RefreshToken.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject runs the inner reader over the nested object, which builds it with the shared
        // RefreshToken.Mapper; a null result is accepted by the Data constructor.
        final RefreshToken refreshToken = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<RefreshToken>() {
          @Override
          public RefreshToken read(ResponseReader reader) {
            return refreshTokenFieldMapper.map(reader);
          }
        });
        return new Data(refreshToken);
      }
    }
  }

  public static class RefreshToken {
    /**
     * marshaller and Mapper both address these entries by index (0 __typename, 1 participant_id, 2
     * sentAt), so any reordering must be made in all three places; only sentAt is marked optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("participant_id", "participant_id", null, false, Collections.emptyList()),
      ResponseField.forString("sentAt", "sentAt", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String participant_id;

    final @Nullable String sentAt;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Utils.checkNotNull throws with the given message on null, so a reply lacking __typename or
     * participant_id fails here; sentAt is stored as given, null included.
     */
    public RefreshToken(@Nonnull String __typename, @Nonnull String participant_id, @Nullable String sentAt) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.participant_id = Utils.checkNotNull(participant_id, "participant_id == null");
      this.sentAt = sentAt;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], participant_id);
          writer.writeString($responseFields[2], sentAt);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "RefreshToken{"
          + "__typename=" + __typename + ", "
          + "participant_id=" + participant_id + ", "
          + "sentAt=" + sentAt
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof RefreshToken) {
        RefreshToken that = (RefreshToken) o;
        // The two non-null fields are compared directly; sentAt uses a null-safe check.
        return this.__typename.equals(that.__typename)
         && this.participant_id.equals(that.participant_id)
         && ((this.sentAt == null) ? (that.sentAt == null) : this.sentAt.equals(that.sentAt));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each field is folded in by multiplying by 1000003 then XOR-ing its hash, with 0 for a null
      // sentAt; the value is published before the flag, as in Data.hashCode.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= participant_id.hashCode();
        h *= 1000003;
        h ^= (sentAt == null) ? 0 : sentAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<RefreshToken> {
      @Override
      public RefreshToken map(ResponseReader reader) {
        // Reads the three strings in $responseFields index order and leaves the non-null rules to
        // the constructor.
        final String __typename = reader.readString($responseFields[0]);
        final String participant_id = reader.readString($responseFields[1]);
        final String sentAt = reader.readString($responseFields[2]);
        return new RefreshToken(__typename, participant_id, sentAt);
      }
    }
  }

  /**
   * Holds the two nullable inputs; marshaller passes them to the writer under the names
   * QUERY_DOCUMENT uses, null values included.
   */
  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private @Nullable String participant_id;

    private @Nullable String sentAt;

    /**
     * LinkedHashMap keeps insertion order, so valueMap() lists participant_id before sentAt;
     * transient keeps the map out of Java serialization.
     */
    private transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Seeds valueMap with both keys so valueMap() reports them even when their values are null.
     */
    public Variables() {
      this.valueMap.put("participant_id", participant_id);
      this.valueMap.put("sentAt", sentAt);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("participant_id", participant_id);
          writer.writeString("sentAt", sentAt);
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
