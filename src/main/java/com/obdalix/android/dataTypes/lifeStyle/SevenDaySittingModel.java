/*
 * Mutable record of sitting data: position index, step count, goal, penalty, time and steps per
 * bonus point. There is no constructor, so every value starts at 0 until the setters run.
 */
package com.obdalix.android.dataTypes.lifeStyle;

public class SevenDaySittingModel {
    private int index;
    private int stepCount;
    /**
     * A plain int with no link to LifeStylePersonalGoal, and this class does no conversion between
     * them.
     */
    private int personalGoal;
    private int penaltyPoint;

    /**
     * Stored as a long exactly as given; this class applies no unit or time zone.
     */
    private long datetime;
    private int stepsPerBonusPoint;

    public long getDatetime() {
        return datetime;
    }

    public int getIndex() {
        return index;
    }

    public int getPenaltyPoint() {
        return penaltyPoint;
    }

    public int getPersonalGoal() {
        return personalGoal;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getStepsPerBonusPoint() {
        return stepsPerBonusPoint;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPenaltyPoint(int penaltyPoint) {
        this.penaltyPoint = penaltyPoint;
    }

    public void setPersonalGoal(int personalGoal) {
        this.personalGoal = personalGoal;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setStepsPerBonusPoint(int stepsPerBonusPoint) {
        this.stepsPerBonusPoint = stepsPerBonusPoint;
    }
}
