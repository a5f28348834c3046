/*
 * Records one recharge as six strings: operator name and code, date, recharge id, mobile and
 * amount. Date and amount are kept as text, not parsed, so any sorting or arithmetic needs the
 * caller to convert them first, and unset fields read null.
 */
package com.jalvavik.model;

public class RechargeRecord {

    private String operatorName;
    private String operatorCode;
    private String rechargeDate;
    private String rechargeId;
    private String mobile;
    private String amount;

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getRechargeDate() {
        return rechargeDate;
    }

    public void setRechargeDate(String rechargeDate) {
        this.rechargeDate = rechargeDate;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
