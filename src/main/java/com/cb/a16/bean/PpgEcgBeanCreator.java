/*
 * Parcelable factory that rebuilds PpgEcgBean objects by passing the Parcel to PpgEcgBean's Parcel
 * constructor, and allocates typed arrays. The raw Creator methods delegate to the typed helpers,
 * so both paths give the same result.
 */
package com.cb.a16.bean;

import android.os.Parcel;
import android.os.Parcelable;

class PpgEcgBeanCreator implements Parcelable.Creator
{
    public PpgEcgBean fromParcel(Parcel parcel)
    {
        return new PpgEcgBean(parcel);
    }

    public PpgEcgBean[] newPpgEcgBeanArray(int size)
    {
        return new PpgEcgBean[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    /**
     * Returns a real PpgEcgBean[] typed as Object[], so a cast back to PpgEcgBean[] succeeds.
     */
    @Override
    public Object[] newArray(int size)
    {
        return newPpgEcgBeanArray(size);
    }
}
