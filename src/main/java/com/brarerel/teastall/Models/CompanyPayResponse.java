/*
 * Returns a company's account rows as PayData, together with a remaining balance, an error flag
 * and a message.
 */
package com.brarerel.teastall.Models;

import java.util.List;

public class CompanyPayResponse {

    private boolean error;
    private String message;
    /**
     * The balance is a double while each row's amounts are strings, so comparing them needs
     * parsing, and double rounding applies.
     */
    private double remainingbalance;
    private List<PayData> account;

    public CompanyPayResponse(boolean error, String message, double remainingbalance, List<PayData> account) {
        this.error = error;
        this.message = message;
        this.remainingbalance = remainingbalance;
        this.account = account;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public double getRemainingbalance() {
        return remainingbalance;
    }

    public List<PayData> getAccount() {
        return account;
    }
}
