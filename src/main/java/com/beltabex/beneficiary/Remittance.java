package com.beltabex.beneficiary;

public class Remittance {
    String bankName;
    String accountNumber;
    String accountName;
    String mobile;
    String email;
    String address;
    String city;
    String state;
    String pincode;
    String ifscCode;
    String branchName;
    String remark;

    public String getBankName() {
        return accountNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountNumber() {
        return accountName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountName() {
        return mobile;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getMobile() {
        return email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return pincode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return ifscCode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getIfscCode() {
        return branchName;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getBranchName() {
        return remark;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setRemark(String remark) {
        this.remark=remark;
    }
}
