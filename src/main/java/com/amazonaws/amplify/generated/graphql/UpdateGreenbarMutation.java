/*
 * Defines a GraphQL mutation that sends one UpdateGreenbarInput as the required $input variable
 * and turns the response's updateGreenbar object into typed Java values. A caller builds the
 * mutation with the constructor or Builder, and the input is stored in a Variables object.
 * Variables exposes the input both as a one-entry value map and as a marshaller that writes it
 * under the key "input". To parse a response, responseFieldMapper() supplies Data.Mapper, which
 * hands the nested object to UpdateGreenbar.Mapper to read eight scalar fields by position in
 * RESPONSE_FIELDS. Data and UpdateGreenbar are immutable and cache their toString and hashCode
 * results in volatile fields.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import com.amazonaws.amplify.generated.graphql.type.UpdateGreenbarInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateGreenbarMutation implements Mutation<UpdateGreenbarMutation.Data, UpdateGreenbarMutation.Data, UpdateGreenbarMutation.Variables> {
  /**
   * Returned as-is by operationId(); it is a constant, so every instance reports the same
   * identifier whatever input it carries.
   */
  private static final String OPERATION_ID = "89e1ad981f372cc7e5897635d9d3b4df9ce99e5a7ba87b46337a76455d53050c";

  /**
   * The selection set names the same eight fields as UpdateGreenbar.RESPONSE_FIELDS, and responses
   * are read by those names. A field added here also needs a RESPONSE_FIELDS entry, a constructor
   * parameter, a read in the mapper and a write in the marshaller. The "!" on $input matches the
   * null check in the constructor.
   */
  private static final String QUERY_DOCUMENT = "mutation UpdateGreenbar($input: UpdateGreenbarInput!) {\n"
      + "  updateGreenbar(input: $input) {\n"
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

  /**
   * One shared anonymous instance, so name() returns the same object for every mutation.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    @Nonnull
    public String name() {
      return "UpdateGreenbar";
    }
  };

  /**
   * Set once in the constructor and never replaced, so an instance is bound to exactly one input
   * for its lifetime.
   */
  private final UpdateGreenbarMutation.Variables variables;

  /**
   * Fails at construction with the message "input == null" rather than later, when the input would
   * be dereferenced during marshalling.
   */
  public UpdateGreenbarMutation(@Nonnull UpdateGreenbarInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new UpdateGreenbarMutation.Variables(input);
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  @Nonnull
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public UpdateGreenbarMutation.Data wrapData(UpdateGreenbarMutation.Data data) {
    return data;
  }

  @Override
  public ResponseFieldMapper<UpdateGreenbarMutation.Data> responseFieldMapper() {
    // Returns a new mapper on each call; each Data.Mapper creates and reuses its own
    // UpdateGreenbar.Mapper.
    return new UpdateGreenbarMutation.Data.Mapper();
  }

  @Override
  public UpdateGreenbarMutation.Variables variables() {
    return variables;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The input field may stay null while the builder is in use; it is checked only when build()
   * runs.
   */
  public static final class Builder {
    private @Nonnull UpdateGreenbarInput input;

    Builder() {
    }

    /**
     * Accepts null without complaint; such a value is rejected by the check in build(), not here.
     */
    public Builder input(@Nonnull UpdateGreenbarInput input) {
      this.input = input;
      return this;
    }

    public UpdateGreenbarMutation build() {
      Utils.checkNotNull(input, "input == null");
      return new UpdateGreenbarMutation(input);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final @Nonnull UpdateGreenbarInput input;

    /**
     * Marked transient, so it is skipped by Java serialization. Its only entry is the "input" key,
     * added in the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nonnull UpdateGreenbarInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot add or remove variables. The view still
      // reflects the underlying map.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Delegates to the input's own marshaller, writing it as a nested object under the same
          // name the query uses for the variable.
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Describes the single response field updateGreenbar. The argument map {input: {kind:
     * Variable, variableName: input}} marks the argument as a reference to $input rather than a
     * literal. The true flag makes the field optional, so a null object in the response is
     * accepted.
     */
    static final ResponseField[] RESPONSE_FIELDS = {
      ResponseField.forObject("updateGreenbar", "updateGreenbar", new UnmodifiableMapBuilder<String, Object>(1)
        .put("input", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "input")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the response carries no updateGreenbar object; readers must check before use.
     */
    final @Nullable UpdateGreenbar updateGreenbar;

    /**
     * Lazily filled cache. Because the fields it depends on are final, two threads racing to fill
     * it build equal strings.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable UpdateGreenbar updateGreenbar) {
      this.updateGreenbar = updateGreenbar;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Passes null instead of calling marshaller() on a missing object, which would throw.
          writer.writeObject(RESPONSE_FIELDS[0], updateGreenbar != null ? updateGreenbar.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = new StringBuilder()
        .append("Data{")
        .append("updateGreenbar=").append(updateGreenbar)
        .append("}")
        .toString();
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
        // Treats two null objects as equal and avoids calling equals on null.
        return ((this.updateGreenbar == null) ? (that.updateGreenbar == null) : this.updateGreenbar.equals(that.updateGreenbar));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        // Starts at 1 and multiplies by 1000003 before XOR-ing in the field hash. With a null
        // updateGreenbar, the result is 1 × 1000003 ^ 0 = 1000003.
        int h = 1;
        h *= 1000003;
        h ^= (updateGreenbar == null) ? 0 : updateGreenbar.hashCode();
        $hashCode = h;
        // Written after $hashCode, so a thread that sees the volatile flag set also sees the
        // stored hash.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final UpdateGreenbar.Mapper updateGreenbarFieldMapper = new UpdateGreenbar.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The anonymous ObjectReader forwards the nested reader to the mapper held in the field,
        // so one UpdateGreenbar.Mapper serves every map call.
        final UpdateGreenbar updateGreenbar = reader.readObject(RESPONSE_FIELDS[0], new ResponseReader.ObjectReader<UpdateGreenbar>() {
          @Override
          public UpdateGreenbar read(ResponseReader reader) {
            return updateGreenbarFieldMapper.map(reader);
          }
        });
        return new Data(updateGreenbar);
      }
    }
  }

  public static class UpdateGreenbar {
    /**
     * Index order is shared between the marshaller, which writes by index, and the Mapper, which
     * reads by index. Only __typename and participantId carry false, which marks them required;
     * the other six fields are optional.
     */
    static final ResponseField[] RESPONSE_FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("minStep2CancelPt", "minStep2CancelPt", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("participantId", "participantId", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("penaltyPoint", "penaltyPoint", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("penaltyPointWithStepCountDeduction", "penaltyPointWithStepCountDeduction", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("personalGoal", "personalGoal", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("stepCount", "stepCount", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("updatedAt", "updatedAt", null, true, Collections.<ResponseField.Condition>emptyList())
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

    public UpdateGreenbar(@Nonnull String __typename, @Nullable Integer minStep2CancelPt,
        @Nonnull String participantId, @Nullable Integer penaltyPoint,
        @Nullable Integer penaltyPointWithStepCountDeduction, @Nullable Integer personalGoal,
        @Nullable Integer stepCount, @Nullable String updatedAt) {
      // Only the two required fields are null-checked. A response missing either one makes
      // construction throw instead of producing a partial object.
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
          // Writes in index order 0 to 7, mirroring RESPONSE_FIELDS. A null optional value is
          // passed straight to the writer.
          writer.writeString(RESPONSE_FIELDS[0], __typename);
          writer.writeInt(RESPONSE_FIELDS[1], minStep2CancelPt);
          writer.writeString(RESPONSE_FIELDS[2], participantId);
          writer.writeInt(RESPONSE_FIELDS[3], penaltyPoint);
          writer.writeInt(RESPONSE_FIELDS[4], penaltyPointWithStepCountDeduction);
          writer.writeInt(RESPONSE_FIELDS[5], personalGoal);
          writer.writeInt(RESPONSE_FIELDS[6], stepCount);
          writer.writeString(RESPONSE_FIELDS[7], updatedAt);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Built once and reused; this is correct because every field is final and set in the
        // constructor.
        $toString = new StringBuilder()
        .append("UpdateGreenbar{")
        .append("__typename=").append(__typename).append(", ")
        .append("minStep2CancelPt=").append(minStep2CancelPt).append(", ")
        .append("participantId=").append(participantId).append(", ")
        .append("penaltyPoint=").append(penaltyPoint).append(", ")
        .append("penaltyPointWithStepCountDeduction=").append(penaltyPointWithStepCountDeduction).append(", ")
        .append("personalGoal=").append(personalGoal).append(", ")
        .append("stepCount=").append(stepCount).append(", ")
        .append("updatedAt=").append(updatedAt)
        .append("}")
        .toString();
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UpdateGreenbar) {
        UpdateGreenbar that = (UpdateGreenbar) o;
        // __typename and participantId are compared with equals directly, since the constructor
        // guarantees they are not null. The other fields use the null-safe pattern.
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
        // Each field is folded in the same way: multiply by 1000003, then XOR in its hash, with a
        // null field adding 0. Because Integer 0 also hashes to 0, instances that differ only by
        // stepCount null versus 0 get the same hash, but equals still tells them apart.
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

    public static final class Mapper implements ResponseFieldMapper<UpdateGreenbar> {
      @Override
      public UpdateGreenbar map(ResponseReader reader) {
        // Reads each value by its index in RESPONSE_FIELDS. A null __typename or participantId
        // read here makes the constructor call below throw.
        final String __typename = reader.readString(RESPONSE_FIELDS[0]);
        final Integer minStep2CancelPt = reader.readInt(RESPONSE_FIELDS[1]);
        final String participantId = reader.readString(RESPONSE_FIELDS[2]);
        final Integer penaltyPoint = reader.readInt(RESPONSE_FIELDS[3]);
        final Integer penaltyPointWithStepCountDeduction = reader.readInt(RESPONSE_FIELDS[4]);
        final Integer personalGoal = reader.readInt(RESPONSE_FIELDS[5]);
        final Integer stepCount = reader.readInt(RESPONSE_FIELDS[6]);
        final String updatedAt = reader.readString(RESPONSE_FIELDS[7]);
        // Arguments must follow the constructor's parameter order. Five of them are Integer, so
        // swapping two would still compile and would silently store the values in the wrong
        // fields.
        return new UpdateGreenbar(__typename, minStep2CancelPt, participantId, penaltyPoint, penaltyPointWithStepCountDeduction, personalGoal, stepCount, updatedAt);
      }
    }
  }
}
