/*
 * Plain data holder for one beneficiary: name, mobile number, bank name, account number, IFSC,
 * beneficiary id and sender id, all kept as strings with a getter and a setter each. Implementing
 * Serializable lets a whole instance be passed as an Intent extra or stored in a Bundle between
 * screens.
 */
package com.fennotro.banking.dmt.netlink.data;

import java.io.Serializable;

public class NetlinkBeneficiary implements Serializable {

    private String name, mobile, bank_name, account_no, ifsc, beneficiary_id, sender_id;

    /**
     * All seven parameters are Strings, so the compiler cannot catch swapped arguments; callers
     * must pass them in exactly this order: name, mobile, bank name, account number, IFSC,
     * beneficiary id, sender id. Nothing is checked, and null values are stored as given.
     */
    public NetlinkBeneficiary(String name, String mobile, String bank_name, String account_no, String ifsc, String beneficiary_id, String sender_id) {
        this.name = name;
        this.mobile = mobile;
        this.bank_name = bank_name;
        this.account_no = account_no;
        this.ifsc = ifsc;
        this.beneficiary_id = beneficiary_id;
        this.sender_id = sender_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getBeneficiary_id() {
        return beneficiary_id;
    }

    public void setBeneficiary_id(String beneficiary_id) {
        this.beneficiary_id = beneficiary_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }
}
