/*
 * Parcelable factory that rebuilds SleepEntity objects by passing the Parcel to SleepEntity's
 * Parcel constructor, and allocates typed arrays. Both raw Creator methods delegate to those typed
 * helpers.
 */
package com.cb.a16.bean;

import android.os.Parcel;
import android.os.Parcelable;

class SleepEntityCreator implements Parcelable.Creator
{
    public SleepEntity fromParcel(Parcel parcel)
    {
        return new SleepEntity(parcel);
    }

    public SleepEntity[] newSleepEntityArray(int size)
    {
        return new SleepEntity[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    /**
     * Returns a real SleepEntity[] typed as Object[], so a cast back to SleepEntity[] succeeds.
     */
    @Override
    public Object[] newArray(int size)
    {
        return newSleepEntityArray(size);
    }
}
