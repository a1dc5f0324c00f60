package com.amazonaws.amplify.generated.graphql;

import c.a.a.f.c_2;
import c.a.a.f.d_2;
import c.a.a.f.h;
import c.a.a.f.l;
import c.a.a.f.m;
import c.a.a.f.n;
import c.a.a.f.o;
import c.a.a.f.p;
import c.a.a.f.u;
import c.a.a.f.w.f_2;
import c.a.a.f.w.g;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class OnUpdateGreenbarV2Subscription implements u<OnUpdateGreenbarV2Subscription.Data, OnUpdateGreenbarV2Subscription.Data, OnUpdateGreenbarV2Subscription.Variables> {
  private static final String OPERATION_ID = "d35fe1e8f91a618196385aca544be8004286b25fc4c493386847581033d19345";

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

  private static final h OPERATION_NAME = new h() {
    @Override
    public String name() {
      return "OnUpdateGreenbarV2";
    }
  };

  private Variables variables;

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
  public m<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public h name() {
    return OPERATION_NAME;
  }

  @Override
  public Data wrapData(Data data) {
    return data;
  }

  public static final class Variables extends c.a.a.f.g.b_2 {
    private transient Map<String, Object> valueMap;

    private @Nonnull String participantId;

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public c_2 marshaller() {
      return new c_2() {
        @Override
        public void marshal(d_2 writer) {
          // write the scalar variable value
          writer.d("participantId", participantId);
        }
      };
    }
  }

  public static class Data implements c.a.a.f.g.a {
    static final l[] $responseFields = {
      l.h("onUpdateGreenbarV2", "onUpdateGreenbarV2", new f_2<>(1)
        .b("participantId", new f_2<>(2)
        .b("kind", "Variable")
        .b("variableName", "participantId")
      .a())
      .a(), true, Collections.emptyList())
    };

    final @Nullable OnUpdateGreenbarV2 onUpdateGreenbarV2;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable OnUpdateGreenbarV2 onUpdateGreenbarV2) {
      this.onUpdateGreenbarV2 = onUpdateGreenbarV2;
    }

    @Override
    public n marshaller() {
      return new n() {
        @Override
        public void marshal(p writer) {
          writer.e($responseFields[0], onUpdateGreenbarV2 != null ? onUpdateGreenbarV2.marshaller() : null);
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
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (onUpdateGreenbarV2 == null) ? 0 : onUpdateGreenbarV2.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements m<Data> {
      final OnUpdateGreenbarV2.Mapper onUpdateGreenbarV2FieldMapper = new OnUpdateGreenbarV2.Mapper();

      @Override
      public Data map(o reader) {
        final OnUpdateGreenbarV2 onUpdateGreenbarV2 = reader.e($responseFields[0], new o.c_2<OnUpdateGreenbarV2>() {
          @Override
          public OnUpdateGreenbarV2 read(o reader) {
            return onUpdateGreenbarV2FieldMapper.map(reader);
          }
        });
        return new Data(onUpdateGreenbarV2);
      }
    }
  }

  public static class OnUpdateGreenbarV2 {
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

    public OnUpdateGreenbarV2(@Nonnull String __typename, @Nullable Integer minStep2CancelPt,
        @Nonnull String participantId, @Nullable Integer penaltyPoint,
        @Nullable Integer penaltyPointWithStepCountDeduction, @Nullable Integer personalGoal,
        @Nullable Integer stepCount, @Nullable String updatedAt) {
      this.__typename = g.b(__typename, "__typename == null");
      this.minStep2CancelPt = minStep2CancelPt;
      this.participantId = g.b(participantId, "participantId == null");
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

    public static final class Mapper implements m<OnUpdateGreenbarV2> {
      @Override
      public OnUpdateGreenbarV2 map(o reader) {
        final String __typename = reader.b($responseFields[0]);
        final Integer minStep2CancelPt = reader.a($responseFields[1]);
        final String participantId = reader.b($responseFields[2]);
        final Integer penaltyPoint = reader.a($responseFields[3]);
        final Integer penaltyPointWithStepCountDeduction = reader.a($responseFields[4]);
        final Integer personalGoal = reader.a($responseFields[5]);
        final Integer stepCount = reader.a($responseFields[6]);
        final String updatedAt = reader.b($responseFields[7]);
        return new OnUpdateGreenbarV2(__typename, minStep2CancelPt, participantId, penaltyPoint, penaltyPointWithStepCountDeduction, personalGoal, stepCount, updatedAt);
      }
    }
  }

  public static final class Builder {
    Builder() {
    }
  }
}
