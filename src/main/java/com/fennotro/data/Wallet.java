/*
 * Serializable record of one wallet ledger entry: date, type and remark as text, credit, debit and
 * balance as BigDecimal, and an optional recharge number. The six-argument constructor leaves the
 * recharge number null and the seven-argument one sets it, so getRechargeNumber can return null.
 * Nothing here ties balance to credit and debit; values are kept exactly as passed, null included.
 */
package com.fennotro.data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * No serialVersionUID is declared, so changing the field set changes the derived one and breaks
 * reading Wallet data serialized earlier.
 */
public class Wallet implements Serializable {
    private String TransactionDate;
    /**
     * BigDecimal keeps amounts exact; compare them with compareTo, because equals also checks
     * scale, so 10.0 and 10.00 are not equal.
     */
    private BigDecimal CreditAmount;
    private BigDecimal DebitAmount;
    private BigDecimal Balance;
    private String CustomerRemark;
    private String TransactionType;
    private String RechargeNumber;

    public Wallet(String transactionDate, BigDecimal creditAmount, BigDecimal debitAmount, BigDecimal balance, String customerRemark, String transactionType) {
        super();
        this.TransactionDate    = transactionDate;
        this.CreditAmount       = creditAmount;
        this.DebitAmount        = debitAmount;
        this.Balance            = balance;
        this.CustomerRemark     = customerRemark;
        this.TransactionType    = transactionType;
        // Explicitly null, so entries built this way have no recharge number, unlike User's
        // empty-string defaults.
        this.RechargeNumber     = null;
    }

    public Wallet(String transactionDate, BigDecimal creditAmount, BigDecimal debitAmount, BigDecimal balance, String customerRemark,
                  String transactionType, String rechargeNumber) {
        super();
        this.TransactionDate    = transactionDate;
        this.CreditAmount       = creditAmount;
        this.DebitAmount        = debitAmount;
        this.Balance            = balance;
        this.CustomerRemark      = customerRemark;
        this.TransactionType    = transactionType;
        this.RechargeNumber     = rechargeNumber;
    }

    public BigDecimal getBalance() {
        return Balance;
    }

    public BigDecimal getCreditAmount() {
        return CreditAmount;
    }

    public String getCustomerRemark() {
        return CustomerRemark;
    }

    public BigDecimal getDebitAmount() {
        return DebitAmount;
    }

    public String getRechargeNumber() {
        return RechargeNumber;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public String getTransactionType() {
        return TransactionType;
    }

    public void setBalance(BigDecimal balance) {
        Balance = balance;
    }

    public void setCreditAmount(BigDecimal creditAmount) {
        CreditAmount = creditAmount;
    }

    public void setCustomerRemark(String customerRemark) {
        CustomerRemark = customerRemark;
    }

    public void setDebitAmount(BigDecimal debitAmount) {
        DebitAmount = debitAmount;
    }

    public void setRechargeNumber(String rechargeNumber) {
        RechargeNumber = rechargeNumber;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public void setTransactionType(String transactionType) {
        TransactionType = transactionType;
    }
}
