// Stand-in for com.google.android.gms.b.y (an obfuscated Play services value class), written from its
// parceler com.google.android.gms.b.z: a version code, an int code and an Intent.
package com.google.android.gms.b;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class y implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<y> CREATOR = new z();

    final int a;
    private final int code;
    private final Intent intent;

    public y(int versionCode, int code, Intent intent) {
        this.a = versionCode;
        this.code = code;
        this.intent = intent;
    }

    public int b() {
        return code;
    }

    public Intent c() {
        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        z.a(this, parcel, flags);
    }
}
