package com.google.android.gms.b;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class z implements Parcelable.Creator {
    // Writes y in the SafeParcelable layout: field 1 and 2 are ints, field 3 the Intent.
    static void a(y value, Parcel parcel, int flags) {
        int header = com.google.android.gms.common.internal.safeparcel.c.a(parcel);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 1, value.a);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 2, value.b());
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, 3, value.c(), flags, false);
        com.google.android.gms.common.internal.safeparcel.c.a(parcel, header);
    }

    public y a(Parcel parcel) {
        int code = 0;
        int end = com.google.android.gms.common.internal.safeparcel.b.b(parcel);
        int versionCode = 0;
        Intent intent = null;
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.b.a(parcel);
            switch (com.google.android.gms.common.internal.safeparcel.b.a(header)) {
                case 1:
                    versionCode = com.google.android.gms.common.internal.safeparcel.b.d(parcel, header);
                    break;
                case 2:
                    code = com.google.android.gms.common.internal.safeparcel.b.d(parcel, header);
                    break;
                case 3:
                    intent = com.google.android.gms.common.internal.safeparcel.b.a(parcel, header, Intent.CREATOR);
                    break;
                default:
                    com.google.android.gms.common.internal.safeparcel.b.b(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == end) {
            return new y(versionCode, code, intent);
        }
        throw new com.google.android.gms.common.internal.safeparcel.b.a_2(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    public y[] a(int size) {
        return new y[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
