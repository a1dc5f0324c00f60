package com.amazonaws.amplify.generated.graphql;

import c.a.a.f.g;
import c.a.a.f.h;
import c.a.a.f.l;
import c.a.a.f.m;
import c.a.a.f.n;
import c.a.a.f.o;
import c.a.a.f.p;
import c.a.a.f.u;

import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Auto generated GraphQL subscription for OnUpdateGreenbar updates.
 */
public final class OnUpdateGreenbarSubscription implements u<OnUpdateGreenbarSubscription.Data, OnUpdateGreenbarSubscription.Data, g.b_2> {

  public static final class Builder {
    Builder() {
    }
  }

  public static class Data implements g.a  {
    
    static final l[] $responseFields = {
      l.h("onUpdateGreenbar", "onUpdateGreenbar", null, true, Collections.emptyList())
    };

    final @Nullable OnUpdateGreenbar onUpdateGreenbar;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnUpdateGreenbar onUpdateGreenbar) {
      this.onUpdateGreenbar = onUpdateGreenbar;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], onUpdateGreenbar != null ? onUpdateGreenbar.marshaller() : null);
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
        h *= 1000003;
        h ^= (onUpdateGreenbar == null) ? 0 : onUpdateGreenbar.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final OnUpdateGreenbar.Mapper onUpdateGreenbarFieldMapper = new OnUpdateGreenbar.Mapper();

      @Override
      public Data map(o reader) {
        final OnUpdateGreenbar onUpdateGreenbar = reader.e($responseFields[0], new o.c_2<OnUpdateGreenbar>() {
          @Override
          public OnUpdateGreenbar read(o reader) {
            return onUpdateGreenbarFieldMapper.map(reader);
          }
        });
        return new Data(onUpdateGreenbar);
      }
    }
  }

  public static class OnUpdateGreenbar {
    
    static final l[] $responseFields = {
      l.i("__typename", "__typename", null, false, Collections.emptyList()),
      l.f("minStep2CancelPt", "minStep2CancelPt", null, true, Collections.emptyList()),
      l.i("participantId", "participantId", null, false, Collections.emptyList()),
      l.f("penaltyPoint", "penaltyPoint", null, true, Collections.emptyList()),
      l.f("penaltyPointWithStepCountDeduction", "penaltyPointWithStepCountDeduction", null, true, Collections.emptyList()),
      l.f("personalGoal", "personalGoal", null, true, Collections.emptyList()),
      l.f("stepCount", "stepCount", null, true, Collections.emptyList()),
      l.i("updatedAt", "updatedAt", null, true, Collections.emptyList())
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

    public OnUpdateGreenbar(@Nonnull String __typename, @Nullable Integer minStep2CancelPt,
        @Nonnull String participantId, @Nullable Integer penaltyPoint,
        @Nullable Integer penaltyPointWithStepCountDeduction, @Nullable Integer personalGoal,
        @Nullable Integer stepCount, @Nullable String updatedAt) {
      this.__typename = c.a.a.f.w.g.b(__typename, "__typename == null");
      this.minStep2CancelPt = minStep2CancelPt;
      this.participantId = c.a.a.f.w.g.b(participantId, "participantId == null");
      this.penaltyPoint = penaltyPoint;
      this.penaltyPointWithStepCountDeduction = penaltyPointWithStepCountDeduction;
      this.personalGoal = personalGoal;
      this.stepCount = stepCount;
      this.updatedAt = updatedAt;
    }

    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.f($responseFields[0], __typename);
          writer.a($responseFields[1], minStep2CancelPt);
          writer.f($responseFields[2], participantId);
          writer.a($responseFields[3], penaltyPoint);
          writer.a($responseFields[4], penaltyPointWithStepCountDeduction);
          writer.a($responseFields[5], personalGoal);
          writer.a($responseFields[6], stepCount);
          writer.f($responseFields[7], updatedAt);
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

    public static final class Mapper implements m<OnUpdateGreenbar> {
      @Override
      public OnUpdateGreenbar map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final Integer minStep2CancelPt = reader.a($responseFields[1]);
        final String participantId = reader.b($responseFields[2]);
        final Integer penaltyPoint = reader.a($responseFields[3]);
        final Integer penaltyPointWithStepCountDeduction = reader.a($responseFields[4]);
        final Integer personalGoal = reader.a($responseFields[5]);
        final Integer stepCount = reader.a($responseFields[6]);
        final String updatedAt = reader.b($responseFields[7]);
        return new OnUpdateGreenbar(__typename, minStep2CancelPt, participantId, penaltyPoint, penaltyPointWithStepCountDeduction, personalGoal, stepCount, updatedAt);
      }
    }
  }

  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "OnUpdateGreenbar";
    }
  };

  private final g.b_2 variables = g.a;

  @Override
  public String operationId() {
    return "1b8ae843e36b259ed64cca912c37c2c1eff583a26218ed366bd447e7121b985e";
  }

  @Override
  public String queryDocument() {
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
    return data;
  }

  @Override
  public g.b_2 variables() {
    return variables;
  }

  @Override
  public m<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public h name() {
    return OPERATION_NAME;
  }
}
