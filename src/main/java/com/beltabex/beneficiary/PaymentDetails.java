/*
 * Carries one payment request across Android components as a Parcelable: payer identity, bank
 * details, amount, narration, a source account and a list of beneficiaries. Strings are written
 * one by one and the source account goes through its own Parcelable. The beneficiary list is
 * written as a typed list that Beneficiary.CREATOR rebuilds on the other side. The read
 * constructor mirrors writeToParcel field for field, so the two must be changed together.
 */
package com.beltabex.beneficiary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PaymentDetails implements Parcelable{

    String customerName;
    String consumerId;
    String mobileNumber;
    String accountNumber;
    String ifscCode;
    String bankName;
    String status;
    String bankCode;
    /**
     * sourceBank reuses the Beneficiary type for the paying account; it has a setter but no getter
     * here.
     */
    Beneficiary sourceBank;
    List<Beneficiary> beneficiaries;
    String referenceNumber;

    /**
     * amount stays a string, so no parsing or rounding happens in this class.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBeneficiaries(List<Beneficiary> beneficiaries) {
        this.beneficiaries = beneficiaries;
    }

    String amount;
    String narration;

    public String getNarration() {
        return narration;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public List<Beneficiary> getBeneficiaries() {
        return beneficiaries;
    }

    public void setSourceBank(Beneficiary sourceBank) {
        this.sourceBank = sourceBank;
    }

    /**
     * Writes the same bankCode field as setBankCode, so whichever of the two is called last
     * decides the value that is parceled.
     */
    public void setBranchCode(String bankCode) {
        this.bankCode = bankCode;
    }
    public PaymentDetails() {
    }

    /**
     * Order must match writeToParcel: eight strings, then sourceBank, then the beneficiary list,
     * then referenceNumber, amount and narration.
     */
    public PaymentDetails(Parcel in) {
        this.customerName = in.readString();
        this.consumerId = in.readString();
        this.mobileNumber = in.readString();
        this.accountNumber = in.readString();
        this.ifscCode = in.readString();
        this.bankName = in.readString();
        this.status = in.readString();
        this.bankCode = in.readString();
        // The Beneficiary class loader lets the nested object be rebuilt; a null sourceBank
        // written by writeParcelable comes back as null.
        this.sourceBank = in.readParcelable(Beneficiary.class.getClassLoader());
        // Returns null when a null list was written, and otherwise builds each element through
        // Beneficiary.CREATOR.
        this.beneficiaries = in.createTypedArrayList(Beneficiary.CREATOR);
        this.referenceNumber=in.readString();
        this.amount = in.readString();
        this.narration = in.readString();
    }

    public static final Creator<PaymentDetails> CREATOR = new Creator<PaymentDetails>() {
        @Override
        public PaymentDetails createFromParcel(Parcel in) {
            return new PaymentDetails(in);
        }

        @Override
        public PaymentDetails[] newArray(int size) {
            return new PaymentDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.customerName);
        dest.writeString(this.consumerId);
        dest.writeString(this.mobileNumber);
        dest.writeString(this.accountNumber);
        dest.writeString(this.ifscCode);
        dest.writeString(this.bankName);
        dest.writeString(this.status);
        dest.writeString(this.bankCode);
        // flags are passed on so the nested object is written under the same rules as this one.
        dest.writeParcelable(this.sourceBank,flags);
        dest.writeTypedList(this.beneficiaries);
        dest.writeString(this.referenceNumber);
        dest.writeString(this.amount);
        dest.writeString(this.narration);
    }
}
