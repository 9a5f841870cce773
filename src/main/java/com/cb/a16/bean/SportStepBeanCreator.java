/*
 * Parcelable factory that rebuilds SportStepBean objects by passing the Parcel to SportStepBean's
 * Parcel constructor, and allocates typed arrays. Both raw Creator methods delegate to those typed
 * helpers.
 */
package com.cb.a16.bean;

import android.os.Parcel;
import android.os.Parcelable;

class SportStepBeanCreator implements Parcelable.Creator
{
    public SportStepBean fromParcel(Parcel parcel)
    {
        return new SportStepBean(parcel);
    }

    public SportStepBean[] newSportStepBeanArray(int size)
    {
        return new SportStepBean[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    /**
     * Returns a real SportStepBean[] typed as Object[], so a cast back to SportStepBean[]
     * succeeds.
     */
    @Override
    public Object[] newArray(int size)
    {
        return newSportStepBeanArray(size);
    }
}
