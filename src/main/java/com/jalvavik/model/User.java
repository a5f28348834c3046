/*
 * Holds one account's identity, contact details, balance and status as strings with plain
 * accessors. UserTabFragment fills only userId, name, mobile and balance from the server reply, so
 * the other fields stay null there.
 */
package com.jalvavik.model;

public class User {

    private String userId;
    private String password;
    private String name;
    private String email;
    private String mobile;
    private String refId;
    private String balance;
    /**
     * Unlike the other fields, status starts as "0" rather than null, so getStatus returns null
     * only after null is set explicitly.
     */
    private String status = "0";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
