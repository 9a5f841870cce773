/*
 * Immutable carrier of diastolic, systolic and heart-rate values that can be written into an
 * Intent or Bundle. writeToParcel and the Parcel constructor must use the same field order.
 */
package com.cb.a16.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Live blood pressure and heart rate, broadcast to the home screen.
 */
public class PpgEcgBean implements Parcelable {

    /**
     * Parcelable requires a public static CREATOR; the creator class is expected to call the
     * Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new PpgEcgBeanCreator();

    private final int bloodDia;
    private final int bloodSys;
    private final int heartRate;

    public PpgEcgBean(int dia, int sys, int heartRate) {
        bloodDia = dia;
        bloodSys = sys;
        this.heartRate = heartRate;
    }

    PpgEcgBean(Parcel parcel) {
        // Reads in the order writeToParcel writes, which is dia, sys, heart rate; changing only
        // one side silently swaps the values.
        this(parcel.readInt(), parcel.readInt(), parcel.readInt());
    }

    public int getBloodDia() {
        return bloodDia;
    }

    public int getBloodSys() {
        return bloodSys;
    }

    public int getHeartRate() {
        return heartRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bloodDia);
        dest.writeInt(bloodSys);
        dest.writeInt(heartRate);
    }
}
