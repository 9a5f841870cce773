/*
 * Immutable step, calorie and distance totals that can be placed in a Parcel. The three ints are
 * written and read in the same fixed order.
 */
package com.cb.a16.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Steps, calories and distance (metres) of a day, week or month.
 */
public class SportStepBean implements Parcelable {

    public static final Parcelable.Creator CREATOR = new SportStepBeanCreator();

    private final int steps;
    private final int calories;
    private final int distance;

    public SportStepBean(int steps, int calories, int distance) {
        this.steps = steps;
        this.calories = calories;
        this.distance = distance;
    }

    SportStepBean(Parcel parcel) {
        // Reads steps, calories, distance in the order writeToParcel writes them; reordering one
        // side without the other mixes the values up.
        this(parcel.readInt(), parcel.readInt(), parcel.readInt());
    }

    public int getSteps() {
        return steps;
    }

    public int getCalories() {
        return calories;
    }

    public int getDistance() {
        return distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(steps);
        dest.writeInt(calories);
        dest.writeInt(distance);
    }
}
