/*
 * Builds and serializes a GraphQL input that updates penalty points, personal goal, step count and
 * related counters, together with a required updatedAt string. The Builder collects the optional
 * integers as Input values and keeps updatedAt as a plain field. build() refuses to run without
 * updatedAt, then hands all six values to the package-private constructor. Marshal writes each of
 * the five integers only when it is defined, in declaration order, and always ends with updatedAt.
 * An integer left unset is omitted from the request rather than sent as zero or null.
 */
package com.amazonaws.amplify.generated.graphql.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class UpdateGreenbarInput implements InputType {
  private final Input<Integer> penaltyPoint;

  private final Input<Integer> penaltyPointWithStepCountDeduction;

  private final Input<Integer> personalGoal;

  private final Input<Integer> stepCount;

  private final Input<Integer> minStep2CancelPt;

  /**
   * Required and not wrapped, so marshal writes it without a defined check.
   */
  private final @Nonnull String updatedAt;

  UpdateGreenbarInput(Input<Integer> penaltyPoint,
      Input<Integer> penaltyPointWithStepCountDeduction, Input<Integer> personalGoal,
      Input<Integer> stepCount, Input<Integer> minStep2CancelPt, @Nonnull String updatedAt) {
    this.penaltyPoint = penaltyPoint;
    this.penaltyPointWithStepCountDeduction = penaltyPointWithStepCountDeduction;
    this.personalGoal = personalGoal;
    this.stepCount = stepCount;
    this.minStep2CancelPt = minStep2CancelPt;
    this.updatedAt = updatedAt;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Each integer is written only if its setter ran; calling only stepCount(5) and
        // updatedAt(...) produces exactly those two keys.
        if (penaltyPoint.defined) {
          writer.writeInt("penaltyPoint", (Integer) penaltyPoint.value);
        }
        if (penaltyPointWithStepCountDeduction.defined) {
          writer.writeInt("penaltyPointWithStepCountDeduction", (Integer) penaltyPointWithStepCountDeduction.value);
        }
        if (personalGoal.defined) {
          writer.writeInt("personalGoal", (Integer) personalGoal.value);
        }
        if (stepCount.defined) {
          writer.writeInt("stepCount", (Integer) stepCount.value);
        }
        if (minStep2CancelPt.defined) {
          writer.writeInt("minStep2CancelPt", (Integer) minStep2CancelPt.value);
        }
        writer.writeString("updatedAt", updatedAt);
      }
    };
  }

  public static final class Builder {
    private Input<Integer> penaltyPoint = Input.absent();

    private Input<Integer> penaltyPointWithStepCountDeduction = Input.absent();

    private Input<Integer> personalGoal = Input.absent();

    private Input<Integer> stepCount = Input.absent();

    private Input<Integer> minStep2CancelPt = Input.absent();

    /**
     * Starts null; build() checks it, so calling updatedAt(...) is the one step required before
     * build().
     */
    private @Nonnull String updatedAt;

    Builder() {
    }

    public Builder penaltyPoint(@Nullable Integer penaltyPoint) {
      this.penaltyPoint = Input.fromNullable(penaltyPoint);
      return this;
    }

    /**
     * Calling this with null defines the field as an explicit null, unlike never calling it, which
     * leaves the key out.
     */
    public Builder penaltyPointWithStepCountDeduction(
        @Nullable Integer penaltyPointWithStepCountDeduction) {
      this.penaltyPointWithStepCountDeduction = Input.fromNullable(penaltyPointWithStepCountDeduction);
      return this;
    }

    public Builder personalGoal(@Nullable Integer personalGoal) {
      this.personalGoal = Input.fromNullable(personalGoal);
      return this;
    }

    public Builder stepCount(@Nullable Integer stepCount) {
      this.stepCount = Input.fromNullable(stepCount);
      return this;
    }

    public Builder minStep2CancelPt(@Nullable Integer minStep2CancelPt) {
      this.minStep2CancelPt = Input.fromNullable(minStep2CancelPt);
      return this;
    }

    public Builder updatedAt(@Nonnull String updatedAt) {
      this.updatedAt = updatedAt;
      return this;
    }

    public UpdateGreenbarInput build() {
      // Throws NullPointerException with this message if updatedAt was never set or was set to
      // null.
      Utils.checkNotNull(updatedAt, "updatedAt == null");
      return new UpdateGreenbarInput(penaltyPoint, penaltyPointWithStepCountDeduction, personalGoal, stepCount, minStep2CancelPt, updatedAt);
    }
  }
}
