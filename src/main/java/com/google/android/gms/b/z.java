/*
 * Converts y objects to and from a Parcel in the SafeParcelable layout. Writing places ids 1 and 2
 * as ints and id 3 as an Intent inside an object header. Reading walks the field headers up to the
 * recorded end, keeping known ids and skipping others. The Parcelable.Creator methods delegate to
 * the two a overloads.
 */
package com.google.android.gms.b;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class z implements Parcelable.Creator {
    // Writes y in the SafeParcelable layout: field 1 and 2 are ints, field 3 the Intent.
    static void a(y value, Parcel parcel, int flags) {
        // The header gets the object's length once finishObjectHeader runs, which lets a reader
        // find the end and skip fields it does not know.
        int header = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(parcel, 1, value.a);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(parcel, 2, value.b());
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, 3, value.c(), flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    /**
     * Fields may arrive in any order. An absent id keeps its default, 0 or a null Intent, and the
     * values reach the y constructor as version code, code, intent.
     */
    public y a(Parcel parcel) {
        int code = 0;
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        Intent intent = null;
        // Reading stops at the end recorded in the object header.
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            switch (com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    code = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    intent = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    break;
                // Unknown ids are skipped by their recorded size, so a parcel that carries extra
                // fields still reads.
                default:
                    com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Landing exactly on end means every field was consumed within bounds. Otherwise the
        // reader ran past it, and a ParseException is thrown.
        if (parcel.dataPosition() == end) {
            return new y(versionCode, code, intent);
        }
        throw new com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException(new StringBuilder(37).append("Overread allowed size end=").append(end).toString(), parcel);
    }

    /**
     * Backs newArray; every element of the returned array is null.
     */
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
