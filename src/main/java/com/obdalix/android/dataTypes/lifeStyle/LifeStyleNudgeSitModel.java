/*
 * Model for a sedentary-nudge message. It records the penalty points, when the nudge happened and
 * the personal sitting goal. Either constructor builds the base id from the nudge timestamp, while
 * the base time is the moment of creation. isMaxPenalty compares the penalty with a fixed cap for
 * each goal.
 */
package com.obdalix.android.dataTypes.lifeStyle;

import com.google.gson.annotations.Expose;
public class LifeStyleNudgeSitModel extends LifeStyleBaseModel {
    /* Properties */

    @Expose
    private int penaltyPoint;
    @Expose
    private long nudgeSitTimestamp;
    @Expose
    private LifeStylePersonalGoal personalGoal;

    /* Constructors */

    public LifeStyleNudgeSitModel(LifeStyleMessageType messageType, int penaltyPoint, long timestamp, int alternatePersonalGoal) {
        // The id is "nudgesit:" plus the timestamp, so timestamp 1000 gives "nudgesit:1000". The
        // base time is the current clock, not the nudge time, and the trailing 0 is passed
        // unchanged.
        super("nudgesit:" + String.valueOf(timestamp), messageType, System.currentTimeMillis(), 0);

        this.penaltyPoint = penaltyPoint;
        this.nudgeSitTimestamp = timestamp;

        // Codes 1, 2 and 4 select the 4-, 6- and 8-hour goals. Any other code, 3 or 0 included,
        // leaves personalGoal null, and isMaxPenalty then returns false.
        switch (alternatePersonalGoal) {
            case 1:
                this.personalGoal = LifeStylePersonalGoal.LifeStylePersonalGoal4Hrs;
                break;
            case 2:
                this.personalGoal = LifeStylePersonalGoal.LifeStylePersonalGoal6Hrs;
                break;
            case 4:
                this.personalGoal = LifeStylePersonalGoal.LifeStylePersonalGoal8Hrs;
                break;
        }
    }

    /**
     * Same id and time as the constructor above, but it stores the goal directly, and null is
     * accepted.
     */
    public LifeStyleNudgeSitModel(LifeStyleMessageType messageType, int penaltyPoint, long timestamp, LifeStylePersonalGoal lifeStylePersonalGoal) {
        super("nudgesit:" + String.valueOf(timestamp), messageType, System.currentTimeMillis(), 0);

        this.penaltyPoint = penaltyPoint;
        this.nudgeSitTimestamp = timestamp;
        this.personalGoal = lifeStylePersonalGoal;
    }

    /* Public methods */

    public long getNudgeSitTimestamp() {
        return nudgeSitTimestamp;
    }

    public int getPenaltyPoint() {
        return penaltyPoint;
    }

    public LifeStylePersonalGoal getPersonalGoal() {
        return personalGoal;
    }

    /**
     * Caps are 8, 12 and 16 points, twice the goal's hours, and reaching a cap counts. With the
     * 6-hour goal, 12 gives true and 11 gives false.
     */
    public boolean isMaxPenalty() {
        // The null check keeps the enum switch from throwing when no goal was set.
        if (personalGoal == null) {
            return false;
        }
        switch (personalGoal) {
            case LifeStylePersonalGoal4Hrs:
                if (penaltyPoint >= 8) {
                    return true;
                }
                break;
            case LifeStylePersonalGoal6Hrs:
                if (penaltyPoint >= 12) {
                    return true;
                }
                break;
            case LifeStylePersonalGoal8Hrs:
                if (penaltyPoint >= 16) {
                    return true;
                }
                break;
        }

        return false;
    }

    public void setNudgeSitTimestamp(long nudgeSitTimestamp) {
        this.nudgeSitTimestamp = nudgeSitTimestamp;
    }

    public void setPenaltyPoint(int penaltyPoint) {
        this.penaltyPoint = penaltyPoint;
    }

    public void setPersonalGoal(LifeStylePersonalGoal personalGoal) {
        this.personalGoal = personalGoal;
    }
}
