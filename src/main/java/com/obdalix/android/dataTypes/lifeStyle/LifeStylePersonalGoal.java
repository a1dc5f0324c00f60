/*
 * Three sitting-goal lengths; LifeStyleNudgeSitModel maps codes 1, 2 and 4 to them.
 */
package com.obdalix.android.dataTypes.lifeStyle;

public enum LifeStylePersonalGoal {
    LifeStylePersonalGoal4Hrs,
    LifeStylePersonalGoal6Hrs,
    LifeStylePersonalGoal8Hrs
}
