/*
 * Defines a GraphQL subscription with no arguments that receives greenbar updates: variables()
 * returns Operation.EMPTY_VARIABLES and the query document declares no variables. Incoming
 * payloads go through Data.Mapper, which reads the nullable onUpdateGreenbar object and passes it
 * to OnUpdateGreenbar.Mapper. That mapper reads two required strings, five nullable integers and
 * one nullable string in the index order of its $responseFields. Each class's marshaller writes
 * the same fields back in that order, so the array is the shared contract between reading and
 * writing. Both data classes keep only final fields and cache toString and hashCode after first
 * use.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.Subscription;

import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Auto generated GraphQL subscription for OnUpdateGreenbar updates.
 */
public final class OnUpdateGreenbarSubscription implements Subscription<OnUpdateGreenbarSubscription.Data, OnUpdateGreenbarSubscription.Data, Operation.Variables> {

  public static final class Builder {
    Builder() {
    }
  }

  public static class Data implements Operation.Data  {
    
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("onUpdateGreenbar", "onUpdateGreenbar", null, true, Collections.emptyList())
    };

    final @Nullable OnUpdateGreenbar onUpdateGreenbar;

    private volatile String $toString;

    private volatile int $hashCode;

    /**
     * Set only after $hashCode is stored, and both are volatile, so a reader that sees true also
     * sees the hash. Concurrent first calls may compute it twice, which yields the same value from
     * the final fields.
     */
    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnUpdateGreenbar onUpdateGreenbar) {
      this.onUpdateGreenbar = onUpdateGreenbar;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // With no nested object, null is passed in place of its marshaller.
          writer.writeObject($responseFields[0], onUpdateGreenbar != null ? onUpdateGreenbar.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "onUpdateGreenbar=" + onUpdateGreenbar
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
        return ((this.onUpdateGreenbar == null) ? (that.onUpdateGreenbar == null) : this.onUpdateGreenbar.equals(that.onUpdateGreenbar));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        // With onUpdateGreenbar null the result is 1 * 1000003 ^ 0 = 1000003.
        h *= 1000003;
        h ^= (onUpdateGreenbar == null) ? 0 : onUpdateGreenbar.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One nested mapper per Data.Mapper, reused for the nested read.
       */
      final OnUpdateGreenbar.Mapper onUpdateGreenbarFieldMapper = new OnUpdateGreenbar.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The callback runs only when the response holds an object for this field; a null field
        // gives a Data whose onUpdateGreenbar is null.
        final OnUpdateGreenbar onUpdateGreenbar = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<OnUpdateGreenbar>() {
          @Override
          public OnUpdateGreenbar read(ResponseReader reader) {
            return onUpdateGreenbarFieldMapper.map(reader);
          }
        });
        return new Data(onUpdateGreenbar);
      }
    }
  }

  public static class OnUpdateGreenbar {
    
    /**
     * Index order is shared with marshaller() and Mapper: 0 __typename, 1 minStep2CancelPt, 2
     * participantId, 3 penaltyPoint, 4 penaltyPointWithStepCountDeduction, 5 personalGoal, 6
     * stepCount, 7 updatedAt. Only __typename and participantId are marked required.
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

    /**
     * The numeric fields are boxed Integer so an absent value stays null and is not confused with
     * 0.
     */
    final @Nullable Integer minStep2CancelPt;

    final @Nonnull String participantId;

    final @Nullable Integer penaltyPoint;

    final @Nullable Integer penaltyPointWithStepCountDeduction;

    final @Nullable Integer personalGoal;

    final @Nullable Integer stepCount;

    /**
     * Kept as the raw string from the response; no date parsing is done in this class.
     */
    final @Nullable String updatedAt;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public OnUpdateGreenbar(@Nonnull String __typename, @Nullable Integer minStep2CancelPt,
        @Nonnull String participantId, @Nullable Integer penaltyPoint,
        @Nullable Integer penaltyPointWithStepCountDeduction, @Nullable Integer personalGoal,
        @Nullable Integer stepCount, @Nullable String updatedAt) {
      // Only the two required strings are null-checked; every other field may be null, which
      // equals, hashCode and toString handle.
      this.__typename = com.apollographql.apollo.api.internal.Utils.checkNotNull(__typename, "__typename == null");
      this.minStep2CancelPt = minStep2CancelPt;
      this.participantId = com.apollographql.apollo.api.internal.Utils.checkNotNull(participantId, "participantId == null");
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
          // writeInt takes the boxed Integer, so a null count is written as null.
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
        $toString = "OnUpdateGreenbar{"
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
      if (o instanceof OnUpdateGreenbar) {
        OnUpdateGreenbar that = (OnUpdateGreenbar) o;
        // Required strings are compared directly; each nullable field counts as equal when both
        // sides are null or when equals holds.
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
        // Eight rounds of multiply-by-1000003 then XOR with the field hash, null fields giving 0;
        // int overflow wraps, which is acceptable for a hash. After the first round h is 1000003 ^
        // __typename.hashCode().
        int h = 1;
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

    public static final class Mapper implements ResponseFieldMapper<OnUpdateGreenbar> {
      @Override
      public OnUpdateGreenbar map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readInt returns a boxed Integer, null when the value is absent; nothing is unboxed, so
        // null passes straight to the constructor.
        final Integer minStep2CancelPt = reader.readInt($responseFields[1]);
        final String participantId = reader.readString($responseFields[2]);
        final Integer penaltyPoint = reader.readInt($responseFields[3]);
        final Integer penaltyPointWithStepCountDeduction = reader.readInt($responseFields[4]);
        final Integer personalGoal = reader.readInt($responseFields[5]);
        final Integer stepCount = reader.readInt($responseFields[6]);
        final String updatedAt = reader.readString($responseFields[7]);
        // Arguments are positional and five of them are Integer, so swapping two counts here would
        // still compile; keep the order of the constructor parameters.
        return new OnUpdateGreenbar(__typename, minStep2CancelPt, participantId, penaltyPoint, penaltyPointWithStepCountDeduction, personalGoal, stepCount, updatedAt);
      }
    }
  }

  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "OnUpdateGreenbar";
    }
  };

  /**
   * Shared empty-variables instance, since the operation declares no arguments.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  @Override
  public String operationId() {
    // Fixed identifier string for this operation; it does not depend on any variables.
    return "1b8ae843e36b259ed64cca912c37c2c1eff583a26218ed366bd447e7121b985e";
  }

  @Override
  public String queryDocument() {
    // The selection lists the same eight fields as OnUpdateGreenbar.$responseFields; adding or
    // removing one needs matching changes to that array, the marshaller, the Mapper and the
    // constructor.
    return "subscription OnUpdateGreenbar {\n"
      + "  onUpdateGreenbar {\n"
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
  }

  @Override
  public Data wrapData(Data data) {
    // Data is both the raw and the wrapped type, so it is returned unchanged.
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Each call builds a new Data.Mapper with its own nested OnUpdateGreenbar.Mapper.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }
}
