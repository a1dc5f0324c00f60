/*
 * Describes a GraphQL subscription named OnRefreshToken for an Apollo client. It holds an optional
 * participant_id variable and supplies the query text sent to the server. It turns each incoming
 * event into immutable value objects. A caller creates an instance through the constructor or the
 * Builder, and the client then reads queryDocument, variables and responseFieldMapper. For each
 * event, Data.Mapper reads the onRefreshToken object and hands its three string fields to
 * OnRefreshToken.Mapper. The static $responseFields arrays are shared by the mappers and the
 * marshallers, which both address fields by index, so the array order must stay in step with both.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.Subscription;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The first two type arguments, the raw and the wrapped result types, are both Data, so the result
 * needs no conversion step.
 */
public final class OnRefreshTokenSubscription implements Subscription<OnRefreshTokenSubscription.Data, OnRefreshTokenSubscription.Data, OnRefreshTokenSubscription.Variables> {
  private static final OperationName OPERATION_NAME = new OperationName() {
    public String name() {
      return "OnRefreshToken";
    }
  };

  private final Variables variables;

  /**
   * A null participant_id is accepted with no check, which matches the nullable String variable
   * declared in queryDocument.
   */
  public OnRefreshTokenSubscription(@Nullable String participant_id) {
    this.variables = new Variables(participant_id);
  }

  /**
   * Returns the same fixed identifier for every instance, whatever the variables hold.
   */
  public String operationId() {
    return "1e6af5d15c27de5afbe8876eba36b432027eddb67c5be161ed12bb0d75d1d550";
  }

  /**
   * The variable is declared as nullable String here, and the selection asks for __typename,
   * participant_id and sentAt, the same names in the same order as OnRefreshToken.$responseFields.
   */
  public String queryDocument() {
    return "subscription OnRefreshToken($participant_id: String) {\n  onRefreshToken(participant_id: $participant_id) {\n    __typename\n    participant_id\n    sentAt\n  }\n}";
  }

  /**
   * The raw and wrapped types are both Data, so the parsed result is returned unchanged.
   */
  public Data wrapData(Data data) {
    return data;
  }

  public Variables variables() {
    return variables;
  }

  /**
   * Each call returns a fresh mapper; its only state is the nested OnRefreshToken mapper.
   */
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * If participant_id is never set it stays null, and build passes that null on, so the
   * subscription is sent with a null variable.
   */
  public static final class Builder {
    private @Nullable String participant_id;

    Builder() {
    }

    public Builder participant_id(@Nullable String participant_id) {
      this.participant_id = participant_id;
      return this;
    }

    public OnRefreshTokenSubscription build() {
      return new OnRefreshTokenSubscription(participant_id);
    }
  }

  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    private final @Nullable String participant_id;

    /**
     * Keeps variable names in insertion order. It is transient, so Java serialization skips it,
     * and it may hold a null value because participant_id is optional.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nullable String participant_id) {
      this.participant_id = participant_id;
      this.valueMap.put("participant_id", participant_id);
    }

    /**
     * Writes the same name and value that valueMap holds, so both views of the variables agree.
     */
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("participant_id", participant_id);
        }
      };
    }

    /**
     * Returns a read-only view, so callers cannot change the variables sent with the operation.
     */
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }
  }

  public static class OnRefreshToken {
    /**
     * Each entry gives the response name, field name, arguments, optional flag and conditions.
     * Only sentAt is marked optional, which matches the constructor: it checks the other two
     * fields for null.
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

    public OnRefreshToken(@Nonnull String __typename, @Nonnull String participant_id,
        @Nullable String sentAt) {
      // A null __typename or participant_id from the response makes this constructor throw, so no
      // half-filled object is built.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.participant_id = Utils.checkNotNull(participant_id, "participant_id == null");
      this.sentAt = sentAt;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], participant_id);
          writer.writeString($responseFields[2], sentAt);
        }
      };
    }

    @Override
    public String toString() {
      // The fields are final, so the string built on the first call stays correct and is reused on
      // every later call.
      if ($toString == null) {
        $toString = "OnRefreshToken{"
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
        if (o instanceof OnRefreshToken) {
          OnRefreshToken that = (OnRefreshToken) o;
          // sentAt may be null, so two nulls count as equal, and a null never equals a non-null
          // value.
          return this.__typename.equals(that.__typename)
           && this.participant_id.equals(that.participant_id)
           && ((this.sentAt == null) ? (that.sentAt == null) : this.sentAt.equals(that.sentAt));
        }
        return false;
      }

      @Override
      public int hashCode() {
        // The separate flag is needed because 0 is a valid hash result. Each step multiplies by
        // 1000003 and XORs in the next field's hash, and a null sentAt adds 0. If two threads race
        // here, both compute the same value from the final fields.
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

      public static final class Mapper implements ResponseFieldMapper<OnRefreshToken> {
        @Override
        public OnRefreshToken map(ResponseReader reader) {
          final String __typename = reader.readString($responseFields[0]);
          final String participant_id = reader.readString($responseFields[1]);
          final String sentAt = reader.readString($responseFields[2]);
          return new OnRefreshToken(__typename, participant_id, sentAt);
        }
      }
    }

    public static class Data implements com.apollographql.apollo.api.Operation.Data {
      /**
       * The arguments map binds the field argument participant_id to the operation variable of the
       * same name rather than to a literal. The true flag marks onRefreshToken as optional, which
       * is why Data accepts a null.
       */
      static final ResponseField[] $responseFields = {
        ResponseField.forObject("onRefreshToken", "onRefreshToken", new UnmodifiableMapBuilder<String, Object>(1)
          .put("participant_id", new UnmodifiableMapBuilder<String, Object>(2)
            .put("kind", "Variable")
            .put("variableName", "participant_id")
          .build())
        .build(), true, Collections.emptyList())
      };

      final @Nullable OnRefreshToken onRefreshToken;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Data(@Nullable OnRefreshToken onRefreshToken) {
        this.onRefreshToken = onRefreshToken;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          public void marshal(ResponseWriter writer) {
            // A null onRefreshToken is written as a null object instead of calling marshaller on
            // it.
            writer.writeObject($responseFields[0], onRefreshToken != null ? onRefreshToken.marshaller() : null);
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Data{"
            + "onRefreshToken=" + onRefreshToken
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
            return ((this.onRefreshToken == null) ? (that.onRefreshToken == null) : this.onRefreshToken.equals(that.onRefreshToken));
          }
          return false;
        }

        @Override
        public int hashCode() {
          if (!$hashCodeMemoized) {
            // Example: with a null onRefreshToken, h = 1 × 1000003 XOR 0 = 1000003.
            int h = 1;
            h *= 1000003;
            h ^= (onRefreshToken == null) ? 0 : onRefreshToken.hashCode();
            $hashCode = h;
            $hashCodeMemoized = true;
          }
          return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
          final OnRefreshToken.Mapper onRefreshTokenFieldMapper = new OnRefreshToken.Mapper();

          @Override
          public Data map(ResponseReader reader) {
            // readObject passes a nested reader for the onRefreshToken object to this callback,
            // which hands it to the single OnRefreshToken mapper owned by this Data mapper.
            final OnRefreshToken onRefreshToken = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OnRefreshToken>() {
              @Override
              public OnRefreshToken read(ResponseReader reader) {
                return onRefreshTokenFieldMapper.map(reader);
              }
            });
            return new Data(onRefreshToken);
          }
        }
      }
    }
