/*
 * Immutable minutes of deep, light and awake sleep that can be placed in a Parcel. Awake minutes
 * have no getter of their own and can only be read through the total.
 */
package com.cb.a16.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Minutes of deep, light and awake sleep of one night or an average of nights.
 */
public class SleepEntity implements Parcelable {

    public static final Parcelable.Creator CREATOR = new SleepEntityCreator();

    private final int deepMinutes;
    private final int lightMinutes;
    private final int wakeMinutes;

    public SleepEntity(int deep, int light, int wake) {
        deepMinutes = deep;
        lightMinutes = light;
        wakeMinutes = wake;
    }

    SleepEntity(Parcel parcel) {
        // Reads deep, light and wake in the same order writeToParcel writes them; the two must
        // change together.
        this(parcel.readInt(), parcel.readInt(), parcel.readInt());
    }

    public int getDeepMinutes() {
        return deepMinutes;
    }

    public int getLightMinutes() {
        return lightMinutes;
    }

    /**
     * Example: 90 deep + 240 light + 30 wake gives 360 minutes, so awake time counts toward the
     * total.
     */
    public int getTotalMinutes() {
        return deepMinutes + lightMinutes + wakeMinutes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deepMinutes);
        dest.writeInt(lightMinutes);
        dest.writeInt(wakeMinutes);
    }
}
