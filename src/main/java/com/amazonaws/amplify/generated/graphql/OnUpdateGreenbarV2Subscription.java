/*
 * Defines a GraphQL subscription that listens for updates to one participant's record, selected by
 * the participantId given to the constructor. The outer class gives the client the query text, a
 * fixed operation id, the operation name and its Variables. When an event arrives, Data.Mapper
 * reads the single top-level field and passes the nested reader to OnUpdateGreenbarV2.Mapper,
 * which reads eight fields into an immutable value object. Each marshaller writes those fields
 * back by the same $responseFields indexes the mappers read, so each array is the shared contract
 * for reading and writing. Because values never change, toString and hashCode are computed once
 * and cached.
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

public final class OnUpdateGreenbarV2Subscription implements Subscription<OnUpdateGreenbarV2Subscription.Data, OnUpdateGreenbarV2Subscription.Data, OnUpdateGreenbarV2Subscription.Variables> {
  /**
   * Returned unchanged by operationId(); nothing here derives it from QUERY_DOCUMENT, so the two
   * are kept in step by hand when the query text changes.
   */
  private static final String OPERATION_ID = "d35fe1e8f91a618196385aca544be8004286b25fc4c493386847581033d19345";

  /**
   * The selection set must line up with OnUpdateGreenbarV2.$responseFields: the Mapper reads only
   * the eight names declared there, so a field added to this text but not to the array is never
   * read.
   */
  private static final String QUERY_DOCUMENT = "subscription OnUpdateGreenbarV2($participantId: String!) {\n"
      + "  onUpdateGreenbarV2(participantId: $participantId) {\n"
      + "    __typename\n"
      + "    minStep2CancelPt\n"
      + "    participantId\n"
      + "    penaltyPoint\n"
      + "    penaltyPointWithStepCountDeduction\n"
      + "    personalGoal\n"
      + "    stepCount\n"
      + "    updatedAt\n"
      + "  }\n"
      + "}";

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "OnUpdateGreenbarV2";
    }
  };

  /**
   * Set once by the constructor and never reassigned, so variables() returns the same instance on
   * every call.
   */
  private Variables variables;

  /**
   * The only input; it becomes the value of $participantId in QUERY_DOCUMENT through both the
   * Variables value map and its marshaller.
   */
  public OnUpdateGreenbarV2Subscription(@Nonnull String participantId) {
    variables = new Variables(participantId);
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

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  public static final class Variables extends com.apollographql.apollo.api.Operation.Variables {
    /**
     * Holds the same participantId as the field below, keyed by the GraphQL variable name. It is
     * transient, so Java serialization skips it. LinkedHashMap keeps insertion order, which
     * matters only once more than one variable is stored.
     */
    private transient Map<String, Object> valueMap = new LinkedHashMap<>();

    private @Nonnull String participantId;

    Variables(@Nonnull String participantId) {
      this.participantId = participantId;
      this.valueMap.put("participantId", participantId);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot add or replace variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes participantId as a String under the key "participantId"; that key has to equal the
      // variable name declared in QUERY_DOCUMENT.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // write the scalar variable value
          writer.writeString("participantId", participantId);
        }
      };
    }
  }

  public static class Data implements com.apollographql.apollo.api.Operation.Data {
    /**
     * A single object field. The argument map binds the field's participantId argument to the
     * operation variable of that name (kind "Variable") instead of a literal value. The true flag
     * marks the field optional, so a null payload yields a Data whose object is null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("onUpdateGreenbarV2", "onUpdateGreenbarV2", new UnmodifiableMapBuilder<String, Object>(1)
        .put("participantId", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "participantId")
      .build())
      .build(), true, Collections.emptyList())
    };

    /**
     * Null when the event carries no object; marshaller, equals and hashCode each check for null
     * before delegating to it.
     */
    final @Nullable OnUpdateGreenbarV2 onUpdateGreenbarV2;

    /**
     * Lazily filled caches. The data fields are final, so a cached string or hash never goes
     * stale. Two threads may both compute a value at once, but they produce the same result, and
     * volatile makes the write visible to other threads.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnUpdateGreenbarV2 onUpdateGreenbarV2) {
      this.onUpdateGreenbarV2 = onUpdateGreenbarV2;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null object is written as null instead of calling a marshaller on it.
          writer.writeObject($responseFields[0], onUpdateGreenbarV2 != null ? onUpdateGreenbarV2.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onUpdateGreenbarV2=" + onUpdateGreenbarV2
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
        return ((this.onUpdateGreenbarV2 == null) ? (that.onUpdateGreenbarV2 == null) : this.onUpdateGreenbarV2.equals(that.onUpdateGreenbarV2));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example with a null object: h = 1 * 1000003 = 1000003, and XOR with 0 leaves
      // 1000003. $hashCode is written before the volatile flag, so a thread that sees the flag set
      // also sees the stored hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (onUpdateGreenbarV2 == null) ? 0 : onUpdateGreenbarV2.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One nested mapper is created per Data.Mapper and reused for every event that this mapper
       * parses.
       */
      final OnUpdateGreenbarV2.Mapper onUpdateGreenbarV2FieldMapper = new OnUpdateGreenbarV2.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // For a present object the ObjectReader callback gets a reader scoped to that object and
        // hands it to the nested mapper. The result is what Data stores, null included.
        final OnUpdateGreenbarV2 onUpdateGreenbarV2 = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OnUpdateGreenbarV2>() {
          @Override
          public OnUpdateGreenbarV2 read(ResponseReader reader) {
            return onUpdateGreenbarV2FieldMapper.map(reader);
          }
        });
        return new Data(onUpdateGreenbarV2);
      }
    }
  }

  public static class OnUpdateGreenbarV2 {
    /**
     * Index order is the contract: the marshaller writes and the Mapper reads entry 0 as
     * __typename through entry 7 as updatedAt. Only __typename and participantId carry false
     * (required); the five integer fields and updatedAt may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("minStep2CancelPt", "minStep2CancelPt", null, true, Collections.emptyList()),
      ResponseField.forString("participantId", "participantId", null, false, Collections.emptyList()),
      ResponseField.forInt("penaltyPoint", "penaltyPoint", null, true, Collections.emptyList()),
      ResponseField.forInt("penaltyPointWithStepCountDeduction", "penaltyPointWithStepCountDeduction", null, true, Collections.emptyList()),
      ResponseField.forInt("personalGoal", "personalGoal", null, true, Collections.emptyList()),
      ResponseField.forInt("stepCount", "stepCount", null, true, Collections.emptyList()),
      ResponseField.forString("updatedAt", "updatedAt", null, true, Collections.emptyList())
    };

    final @Nonnull String __typename;

    final @Nullable Integer minStep2CancelPt;

    final @Nonnull String participantId;

    final @Nullable Integer penaltyPoint;

    final @Nullable Integer penaltyPointWithStepCountDeduction;

    final @Nullable Integer personalGoal;

    final @Nullable Integer stepCount;

    final @Nullable String updatedAt;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public OnUpdateGreenbarV2(@Nonnull String __typename, @Nullable Integer minStep2CancelPt,
        @Nonnull String participantId, @Nullable Integer penaltyPoint,
        @Nullable Integer penaltyPointWithStepCountDeduction, @Nullable Integer personalGoal,
        @Nullable Integer stepCount, @Nullable String updatedAt) {
      // The two required fields are checked at construction, so a response lacking __typename or
      // participantId fails here rather than later. The nullable fields are stored as given.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.minStep2CancelPt = minStep2CancelPt;
      this.participantId = Utils.checkNotNull(participantId, "participantId == null");
      this.penaltyPoint = penaltyPoint;
      this.penaltyPointWithStepCountDeduction = penaltyPointWithStepCountDeduction;
      this.personalGoal = personalGoal;
      this.stepCount = stepCount;
      this.updatedAt = updatedAt;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeInt($responseFields[1], minStep2CancelPt);
          writer.writeString($responseFields[2], participantId);
          writer.writeInt($responseFields[3], penaltyPoint);
          writer.writeInt($responseFields[4], penaltyPointWithStepCountDeduction);
          writer.writeInt($responseFields[5], personalGoal);
          writer.writeInt($responseFields[6], stepCount);
          writer.writeString($responseFields[7], updatedAt);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "OnUpdateGreenbarV2{"
          + "__typename=" + __typename + ", "
          + "minStep2CancelPt=" + minStep2CancelPt + ", "
          + "participantId=" + participantId + ", "
          + "penaltyPoint=" + penaltyPoint + ", "
          + "penaltyPointWithStepCountDeduction=" + penaltyPointWithStepCountDeduction + ", "
          + "personalGoal=" + personalGoal + ", "
          + "stepCount=" + stepCount + ", "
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
      if (o instanceof OnUpdateGreenbarV2) {
        OnUpdateGreenbarV2 that = (OnUpdateGreenbarV2) o;
        // Nullable fields count as equal when both sides are null. The required ones are non-null
        // by construction, so they are compared directly.
        return this.__typename.equals(that.__typename)
         && ((this.minStep2CancelPt == null) ? (that.minStep2CancelPt == null) : this.minStep2CancelPt.equals(that.minStep2CancelPt))
         && this.participantId.equals(that.participantId)
         && ((this.penaltyPoint == null) ? (that.penaltyPoint == null) : this.penaltyPoint.equals(that.penaltyPoint))
         && ((this.penaltyPointWithStepCountDeduction == null) ? (that.penaltyPointWithStepCountDeduction == null) : this.penaltyPointWithStepCountDeduction.equals(that.penaltyPointWithStepCountDeduction))
         && ((this.personalGoal == null) ? (that.personalGoal == null) : this.personalGoal.equals(that.personalGoal))
         && ((this.stepCount == null) ? (that.stepCount == null) : this.stepCount.equals(that.stepCount))
         && ((this.updatedAt == null) ? (that.updatedAt == null) : this.updatedAt.equals(that.updatedAt));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // Each step multiplies by 1000003 and then XORs the next field's hash, with null counting
        // as 0. Int overflow simply wraps, which is harmless for a hash. Field order matters:
        // swapping the values of two fields gives a different result.
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (minStep2CancelPt == null) ? 0 : minStep2CancelPt.hashCode();
        h *= 1000003;
        h ^= participantId.hashCode();
        h *= 1000003;
        h ^= (penaltyPoint == null) ? 0 : penaltyPoint.hashCode();
        h *= 1000003;
        h ^= (penaltyPointWithStepCountDeduction == null) ? 0 : penaltyPointWithStepCountDeduction.hashCode();
        h *= 1000003;
        h ^= (personalGoal == null) ? 0 : personalGoal.hashCode();
        h *= 1000003;
        h ^= (stepCount == null) ? 0 : stepCount.hashCode();
        h *= 1000003;
        h ^= (updatedAt == null) ? 0 : updatedAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<OnUpdateGreenbarV2> {
      @Override
      public OnUpdateGreenbarV2 map(ResponseReader reader) {
        // Reads by the indexes of $responseFields. A null required value is passed on to the
        // constructor, whose null check rejects it.
        final String __typename = reader.readString($responseFields[0]);
        final Integer minStep2CancelPt = reader.readInt($responseFields[1]);
        final String participantId = reader.readString($responseFields[2]);
        final Integer penaltyPoint = reader.readInt($responseFields[3]);
        final Integer penaltyPointWithStepCountDeduction = reader.readInt($responseFields[4]);
        final Integer personalGoal = reader.readInt($responseFields[5]);
        final Integer stepCount = reader.readInt($responseFields[6]);
        final String updatedAt = reader.readString($responseFields[7]);
        return new OnUpdateGreenbarV2(__typename, minStep2CancelPt, participantId, penaltyPoint, penaltyPointWithStepCountDeduction, personalGoal, stepCount, updatedAt);
      }
    }
  }

  public static final class Builder {
    Builder() {
    }
  }
}
