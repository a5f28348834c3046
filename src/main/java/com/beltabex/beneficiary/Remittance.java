/*
 * Records the outcome of one money transfer as a plain bean of strings filled through setters:
 * sender, account, balances before and after, charge, time and identifiers. Unlike the two
 * Parcelable classes beside it, it cannot be put into a Parcel or Bundle directly.
 */
package com.beltabex.beneficiary;

public class Remittance {
    String userName;
    String accountNumber;
    String accountName;
    String mobile;
    /**
     * Balances, amount and charge are kept as text, so nothing here relates closingBalance to the
     * other amounts; callers that need numbers must parse them.
     */
    String openingBalance;
    String amount;
    String charge;
    String closingBalance;
    /**
     * dateTime is stored as given, with no format imposed.
     */
    String dateTime;
    String receiptId;
    String bankTransactionId;
    /**
     * status is a free-form string; no set of values is enforced here.
     */
    String status;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOpeningBalance() {
        return openingBalance;
    }

    public void setOpeningBalance(String openingBalance) {
        this.openingBalance = openingBalance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getClosingBalance() {
        return closingBalance;
    }

    public void setClosingBalance(String closingBalance) {
        this.closingBalance = closingBalance;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public void setReceiptId(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getBankTransactionId() {
        return bankTransactionId;
    }

    public void setBankTransactionId(String bankTransactionId) {
        this.bankTransactionId = bankTransactionId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status=status;
    }
}
