/*
 * Carries a payment outcome between Android components as a Parcelable: a message, account name,
 * account number, IFSC and a list of bank transaction ids. writeToParcel and the Parcel
 * constructor must keep the same field order, because Parcel reads are positional.
 */
package com.beltabex.beneficiary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PaymentResult implements Parcelable {
    String message;
    String accountName;
    String accountNumber;
    String ifsc;
    ArrayList<String> bankTransactionIds;

    /**
     * Only message has a getter. The other fields have setters only and are package-private.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setBankTransactionIds(ArrayList<String> bankTransactionIds) {
        this.bankTransactionIds = bankTransactionIds;
    }

    public PaymentResult() {
    }

    public PaymentResult(Parcel in) {
        this.message = in.readString();
        this.accountName = in.readString();
        this.accountNumber = in.readString();
        this.ifsc = in.readString();
        this.bankTransactionIds = in.createStringArrayList();
    }

    /**
     * Android rebuilds instances through this static CREATOR field, which delegates to the Parcel
     * constructor.
     */
    public static final Creator<PaymentResult> CREATOR = new Creator<PaymentResult>() {
        @Override
        public PaymentResult createFromParcel(Parcel in) {
            return new PaymentResult(in);
        }

        @Override
        public PaymentResult[] newArray(int size) {
            return new PaymentResult[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeString(this.accountName);
        dest.writeString(this.accountNumber);
        dest.writeString(this.ifsc);
        dest.writeStringList(this.bankTransactionIds);
    }
}
