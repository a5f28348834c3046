/*
 * Holds one payee bank account as plain strings and lets it travel between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the nine fields in the same fixed
 * order. CREATOR connects that constructor to the platform, so PaymentDetails can nest single
 * beneficiaries and typed lists of them.
 */
package com.beltabex.beneficiary;

import android.os.Parcel;
import android.os.Parcelable;

public class Beneficiary implements Parcelable {
    /**
     * All nine fields are package-private, so classes in this package can set them without the
     * setters; none is checked, and any may be null.
     */
    String beneficiaryId;
    String mobile;
    String accountName;
    String name;
    String accountNumber;
    String ifsc;
    String bankName;
    String status;
    String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    public void setBeneficiaryId(String beneficiaryId) {
        this.beneficiaryId = beneficiaryId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The empty constructor leaves every field null until the setters fill it.
     */
    public Beneficiary(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field in one
     * method but not the other shifts every later value, so that, for example, remark would end up
     * holding status.
     */
    public Beneficiary(Parcel in) {
        this.beneficiaryId = in.readString();
        this.mobile = in.readString();
        this.accountName = in.readString();
        this.name = in.readString();
        this.accountNumber = in.readString();
        this.ifsc = in.readString();
        this.bankName = in.readString();
        this.status = in.readString();
        this.remark=in.readString();
    }

    /**
     * Required by the Parcelable contract; PaymentDetails's typed-list reader calls
     * createFromParcel once per element.
     */
    public static final Creator<Beneficiary> CREATOR = new Creator<Beneficiary>() {
        @Override
        public Beneficiary createFromParcel(Parcel in) {
            return new Beneficiary(in);
        }

        @Override
        public Beneficiary[] newArray(int size) {
            return new Beneficiary[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.beneficiaryId);
        dest.writeString(this.mobile);
        dest.writeString(this.accountName);
        dest.writeString(this.name);
        dest.writeString(this.accountNumber);
        dest.writeString(this.ifsc);
        dest.writeString(this.bankName);
        dest.writeString(this.status);
        dest.writeString(this.remark);
    }
}
